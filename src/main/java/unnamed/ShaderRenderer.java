/*
 * Compiles a vertex shader and a fragment shader read from raw resources and links them into one
 * program. On each draw it feeds the program the viewport size, the seconds since construction, a
 * frame counter, and one bound texture with its size. A GL context must be current on the calling
 * thread both when the object is built and when draw runs. Both vertex buffers are shared by all
 * instances.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.talvotro.motorcar.free.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// Draws a full-screen quad with the enhanced_spectrum fragment shader
public final class ShaderRenderer {
    public static final FloatBuffer QUAD_TEX_COORDS;
    public static final FloatBuffer QUAD_VERTICES;
    public long startTime;
    /**
     * Stays 0 when either shader fails to compile or no program can be created.
     */
    public final int program;
    public final int textureId;
    public final int textureWidth;

    public int frameCount;

    public ShaderRenderer(Context context, int textureId, int textureWidth) {
        this.frameCount = 0;
        this.startTime = System.currentTimeMillis();
        String vertexShader = ShaderUtils.readRawResource(context, R.raw.vertext);
        String fragmentShader = ShaderUtils.readRawResource(context, R.raw.enhanced_spectrum);
        // 35633 is GL_VERTEX_SHADER and 35632, below, is GL_FRAGMENT_SHADER; the fragment shader
        // is compiled only after the vertex shader succeeds.
        int vertexShaderId = ShaderUtils.compileShader(35633, vertexShader);
        int fragmentShaderId = 0;
        if(vertexShaderId != 0) {
            int shader2 = ShaderUtils.compileShader(35632, fragmentShader);
            if(shader2 != 0) {
                int programId = GLES20.glCreateProgram();
                if(programId != 0) {
                    GLES20.glAttachShader(programId, vertexShaderId);
                    GLES20.glAttachShader(programId, shader2);
                    GLES20.glLinkProgram(programId);
                    fragmentShaderId = programId;
                }
            }
        }
        this.program = fragmentShaderId;
        this.textureId = textureId;
        this.textureWidth = textureWidth;
    }

    public final void draw(int width, int height) {
        int[] viewportSize = new int[]{width, height};
        int[] textureIds = new int[]{this.textureId};
        // The texture is reported to the shader as textureWidth by 2 texels.
        int[][] textureSizes = new int[][]{new int[]{this.textureWidth, 2}};
        int programId = this.program;
        GLES20.glUseProgram(programId);
        int iResolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
        GLES20.glUniform3fv(iResolutionHandle, 1, FloatBuffer.wrap(new float[]{((float)viewportSize[0]), ((float)viewportSize[1]), 1.0f}));
        int iTimeHandle = GLES20.glGetUniformLocation(programId, "iTime");
        // Elapsed milliseconds become seconds, so 2500 ms after construction iTime is 2.5.
        GLES20.glUniform1f(iTimeHandle, (((float)(System.currentTimeMillis() - this.startTime))) / 1000.0f);
        int iFrameHandle = GLES20.glGetUniformLocation(programId, "iFrame");
        GLES20.glUniform1i(iFrameHandle, this.frameCount);
        int positionHandle = GLES20.glGetAttribLocation(programId, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two GL_FLOAT (5126) values per vertex with a stride of 8 bytes, one float pair each.
        GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 8, ShaderRenderer.QUAD_VERTICES);
        int texCoordHandle = GLES20.glGetAttribLocation(programId, "vTexCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 8, ShaderRenderer.QUAD_TEX_COORDS);
        int channelHandle = GLES20.glGetUniformLocation(programId, "iChannel0");
        // Unit GL_TEXTURE0 (33984) takes the GL_TEXTURE_2D (3553) texture, and the sampler uniform
        // is set to 0 to read from that unit.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureIds[0]);
        GLES20.glUniform1i(channelHandle, 0);
        int[] channelSize = textureSizes[0];
        int channelResolutionHandle = GLES20.glGetUniformLocation(programId, "iChannelResolution");
        GLES20.glUniform3fv(channelResolutionHandle, 1, FloatBuffer.wrap(new float[]{((float)channelSize[0]), ((float)channelSize[1]), 1.0f}));
        // Mode 5 is GL_TRIANGLE_STRIP; the four vertices form two triangles covering the screen.
        GLES20.glDrawArrays(5, 0, 4);
        this.frameCount++;
    }

    static {
        // 32 bytes hold 8 floats, which is four vertices of two coordinates each, in native byte
        // order.
        QUAD_VERTICES = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The order bottom-right, bottom-left, top-right, top-left lets the strip cover all of
        // clip space from -1 to 1.
        QUAD_VERTICES.put(new float[]{1.0f, -1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f});
        ((Buffer)QUAD_VERTICES).position(0);
        QUAD_TEX_COORDS = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Texture coordinates follow the vertex order, mapping -1 to 0 and 1 to 1.
        QUAD_TEX_COORDS.put(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});
        ((Buffer)QUAD_TEX_COORDS).position(0);
    }
}
