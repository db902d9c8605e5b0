/*
 * Turns GLSL source into a linked GL program in steps a caller runs in order: loadShader reads a
 * raw resource as text, compileShader compiles that text into a shader of the given type, and
 * createAndLinkProgram attaches one vertex and one fragment shader, fixes the attribute locations
 * and links them. Every GL call acts on the GL context current on the calling thread. Failures to
 * create, compile or link end in a RuntimeException that carries GL's info log.
 */
package cz.muni.fi.android.ario.opengl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Loading, compiling and linking of the GLSL shaders.
 */
public final class GLShaderUtils {

	/**
	 * @return text of the raw resource
	 */
	public static String loadShader(int resourceId, Context context) {
		InputStream inputStream = context.getResources().openRawResource(resourceId);
		// The delimiter \A matches only at the start of the input, so next() returns the whole
		// stream as one token; an empty resource has no token and gives "".
		Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
		String result = scanner.hasNext() ? scanner.next() : "";
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return handle of the compiled shader
	 */
	public static int compileShader(int shaderType, String shaderSource) {
		int shaderHandle = GLES20.glCreateShader(shaderType);
		if (shaderHandle == 0) {
			throw new RuntimeException("Error creating shader.");
		}
		GLES20.glShaderSource(shaderHandle, shaderSource);
		GLES20.glCompileShader(shaderHandle);

		final int[] compileStatus = new int[1];
		GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		// The info log is read before the shader is deleted, because the handle is no longer valid
		// afterwards.
		if (compileStatus[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shaderHandle);
			GLES20.glDeleteShader(shaderHandle);
			throw new RuntimeException("Error compiling shader: " + log);
		}
		return shaderHandle;
	}

	/**
	 * Binds the attributes to locations 0, 1, 2... in their order and links the program.
	 *
	 * @return handle of the linked program
	 */
	public static int createAndLinkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes) {
		int programHandle = GLES20.glCreateProgram();
		if (programHandle == 0) {
			throw new RuntimeException("Error creating program.");
		}
		GLES20.glAttachShader(programHandle, vertexShaderHandle);
		GLES20.glAttachShader(programHandle, fragmentShaderHandle);
		// Array index i becomes attribute location i, for example {"a_Position", "a_Normal"} puts
		// the normal at 1; the bindings take effect only because they come before glLinkProgram.
		for (int i = 0; i < attributes.length; i++) {
			GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
		}
		GLES20.glLinkProgram(programHandle);

		final int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(programHandle);
			GLES20.glDeleteProgram(programHandle);
			throw new RuntimeException("Error linking program: " + log);
		}
		return programHandle;
	}
}
