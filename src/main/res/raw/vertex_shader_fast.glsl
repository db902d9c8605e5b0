uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
uniform vec3 u_LightPos;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoordinate;
varying float v_Light;

// Per-vertex diffuse light from u_LightPos (eye space; the eye itself while unset).
void main() {
    vec3 position = vec3(u_MVMatrix * a_Position);
    vec3 normal = normalize(vec3(u_MVMatrix * vec4(a_Normal, 0.0)));
    v_Light = 0.3 + 0.7 * max(dot(normal, normalize(u_LightPos - position)), 0.0);
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * a_Position;
}
