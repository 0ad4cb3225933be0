// Fragment shader of the spectrum visualiser (ShaderRenderer).
// iChannel0 is a luminance texture iChannelResolution.x texels wide and 2 rows high: row 0 holds
// the spectrum (one byte per band, low frequencies on the left), row 1 the raw waveform.
// Draws one bar per band, coloured from red (bass) through green to blue (treble), with a bright
// cap on each bar, and the waveform as a thin white line over them.
precision mediump float;

uniform vec3 iResolution;
uniform float iTime;
uniform int iFrame;
uniform sampler2D iChannel0;
uniform vec3 iChannelResolution;

varying vec2 texCoord;

// Hue 0..1 to a fully saturated colour.
vec3 hue(float h) {
    vec3 k = abs(fract(vec3(h) + vec3(0.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0) - 1.0;
    return clamp(k, 0.0, 1.0);
}

void main() {
    // texCoord runs from (0,0) at the bottom left to (1,1) at the top right of the view.
    vec2 uv = texCoord;
    float bands = max(iChannelResolution.x, 1.0);

    // Which band this pixel falls in, and where it lies across the band (for the gaps).
    float band = floor(uv.x * bands);
    float across = fract(uv.x * bands);
    float level = texture2D(iChannel0, vec2((band + 0.5) / bands, 0.25)).x;

    vec3 color = vec3(0.0);
    float alpha = 0.0;

    // The bar: a small gap between bands, brighter towards its top.
    if (across > 0.1 && across < 0.9 && uv.y <= level) {
        vec3 barColor = hue(0.66 * band / bands);
        color = barColor * (0.45 + 0.55 * uv.y / max(level, 0.001));
        alpha = 1.0;
        // A white cap on the top 2% of the bar.
        if (level - uv.y < 0.02) {
            color = mix(barColor, vec3(1.0), 0.7);
        }
    }

    // The waveform: bytes are centred on 0.5; a soft line 1.5 pixels thick.
    float wave = texture2D(iChannel0, vec2(uv.x, 0.75)).x;
    float dist = abs(uv.y - wave) * iResolution.y;
    float line = 1.0 - smoothstep(0.5, 1.5, dist);
    // A slow pulse keeps the line alive when the sound is quiet.
    float pulse = 0.75 + 0.25 * sin(iTime * 2.0);
    color = mix(color, vec3(pulse), line);
    alpha = max(alpha, line);

    gl_FragColor = vec4(color, alpha);
}
