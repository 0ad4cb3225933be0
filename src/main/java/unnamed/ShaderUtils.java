/*
 * Loads shader source from a raw resource and compiles it with OpenGL ES 2.0. Both methods log a
 * failure and return a neutral value ("" or 0), so a caller can chain them and test only the final
 * shader id. GLES20 calls need a current GL context on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** GL shader helpers of the spectrum view (ShaderRenderer). */
public final class ShaderUtils {
    private ShaderUtils() {
    }

    /** The text of a raw resource (UTF-8), or "" when it cannot be read. */
    public static String readRawResource(Context context, int resId) {
        // try-with-resources closes the stream on both paths. An unknown resId throws
        // Resources.NotFoundException, which is unchecked and is not caught here.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("ShaderUtils", "Could not read shader " + resId, e);
            return "";
        }
    }

    /** The id of the compiled shader of the given type, or 0 when it does not compile. */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 (GL_FALSE) means the compile failed. The info log is read before the
        // shader is deleted, and deleting it keeps the failed shader object from lingering.
        if (status[0] == 0) {
            Log.e("ShaderUtils", GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
