precision mediump float;

uniform sampler2D u_Texture;

varying vec2 v_TexCoordinate;
varying float v_Light;

// The active instance: its texture tinted yellow.
void main() {
    vec3 colour = mix(texture2D(u_Texture, v_TexCoordinate).rgb, vec3(1.0, 1.0, 0.0), 0.6);
    gl_FragColor = vec4(colour * v_Light, 1.0);
}
