// Vertex shader of the spectrum visualiser (ShaderRenderer): passes the full-screen quad through
// unchanged and hands its texture coordinate to the fragment shader.
attribute vec4 vPosition;
attribute vec2 vTexCoord;
varying vec2 texCoord;

void main() {
    texCoord = vTexCoord;
    gl_Position = vPosition;
}
