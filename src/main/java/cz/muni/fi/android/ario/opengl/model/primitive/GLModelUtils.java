/*
 * Turns a Wavefront OBJ raw resource into data for a GLModel, with helpers for that data.
 * initModelFromOBJ reads v, vt, vn and f lines into lists and resolves each face's indices into
 * vectors. It then flattens every face into separate position, normal and texture arrays plus an
 * index array, and hands them to the model with a bounding-box centre and radius from
 * GLOriginCorrector. getInterleavedBuffer and getFloatBuffer pack arrays into direct buffers, and
 * genIdxAndBindBuffer uploads one into a new GL array buffer.
 */
package cz.muni.fi.android.ario.opengl.model.primitive;

import android.content.Context;
import android.opengl.GLES20;

import cz.muni.fi.android.ario.log.DebugLog;
import cz.muni.fi.android.ario.opengl.model.GLModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLModelUtils {

	/**
	 * Faces can only reference vertices, texture coordinates and normals that appear earlier in
	 * the file, because indices are looked up in the lists built so far.
	 */
	public static void initModelFromOBJ(int resourceId, Context context, GLModel model) {
		
		// individual commands
		List<Vector3D> vertices = new ArrayList<Vector3D>();
		List<Vector3D> vertexTexture = new ArrayList<Vector3D>();
		List<Vector3D> vertexNormal = new ArrayList<Vector3D>();
		List<GLFace> faces = new ArrayList<GLFace>();
		
		// origin corrector
		GLOriginCorrector originCorrector = new GLOriginCorrector();
		
		// initialize resource input stream
		InputStream inputStream = context.getResources().openRawResource(resourceId);
		
		// iterate through file line by line and get vertices, normals,
		// texture coords and face data
		BufferedReader in =	new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		while (true) {
			try {
				line = in.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (line == null) break;
			
			String[] blocks = line.split(" ");
			
			if (blocks.length > 0) {
				
				// obtain current command
				String commandBlock = blocks[0];
				
				// vertices
				if (commandBlock.equals("v")) {
					Vector3D vertex = new Vector3D(Float.parseFloat(blocks[1]),
							Float.parseFloat(blocks[2]),
							Float.parseFloat(blocks[3]));
					vertices.add(vertex);
					// Every position updates the six axis extremes, so the bounding box also
					// covers vertices that no face uses.
					originCorrector.setMaxX(vertex);
					originCorrector.setMinX(vertex);
					originCorrector.setMaxY(vertex);
					originCorrector.setMinY(vertex);
					originCorrector.setMaxZ(vertex);
					originCorrector.setMinZ(vertex);
				}
				
				// texture
				if (commandBlock.equals("vt")) {
					// Only u and v are read; z is fixed at zero and is dropped when the arrays are
					// flattened.
					Vector3D vertexTex = new Vector3D(Float.parseFloat(blocks[1]),
							Float.parseFloat(blocks[2]),
							0.0f);
					vertexTexture.add(vertexTex);
				}
				
				// normals
				if (commandBlock.equals("vn")) {
					Vector3D vertexNorm = new Vector3D(Float.parseFloat(blocks[1]),
							Float.parseFloat(blocks[2]),
							Float.parseFloat(blocks[3]));
					vertexNormal.add(vertexNorm);
				}
				
				// face data
				if (commandBlock.equals("f")) {
					GLFace face = new GLFace();
					List<Vector3D> faceVertices = new ArrayList<Vector3D>();
					List<Vector3D> faceNormals = new ArrayList<Vector3D>();
					List<Vector3D> faceUvws = new ArrayList<Vector3D>();
					for (int i = 1; i < blocks.length; i++) {
						String[] faceParams = blocks[i].split("/");
						// OBJ indices start at 1, so a block like 5/2/7 picks vertex element 4,
						// texture element 1 and normal element 6.
						faceVertices.add(vertices.get(Integer.parseInt(faceParams[0])-1));
						// Each block is read as vertex/texture/normal. A texture or normal index that
						// is left out or empty gives zeros, so every corner has both.
						if (faceParams.length > 1 && !faceParams[1].equals("")) {
							faceUvws.add(vertexTexture.get(Integer.parseInt(faceParams[1])-1));
						} else {
							faceUvws.add(new Vector3D(0f, 0f, 0f));
						}
						if (faceParams.length > 2) {
							faceNormals.add(vertexNormal.get(Integer.parseInt(faceParams[2])-1));
						} else {
							faceNormals.add(new Vector3D(0f, 0f, 0f));
						}
					}
					face.setVertices(faceVertices);
					face.setNormals(faceNormals);
					face.setUvws(faceUvws);
					faces.add(face);
				}
			}
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// create coordinates arrays (vertices, normals, texture coords) and index array
		float[] tempV = new float[faces.size() * 3 * 3];
		float[] tempVt = new float[faces.size() * 2 * 3];
		float[] tempVn = new float[faces.size() * 3 * 3];
		
		short[] indices = new short[faces.size() * 3];
		
		// fill arrays with data
		for (int i = 0; i < faces.size(); i++) {
			
			GLFace face = faces.get(i);
			
			// Only corners 0 to 2 are copied, so every face is handled as a triangle and written
			// at offset i*9, or i*6 for texture.
			tempV[i*9] = face.getVertices().get(0).getX();
			tempV[(i*9)+1] = face.getVertices().get(0).getY();
			tempV[(i*9)+2] = face.getVertices().get(0).getZ();
			tempV[(i*9)+3] = face.getVertices().get(1).getX();
			tempV[(i*9)+4] = face.getVertices().get(1).getY();
			tempV[(i*9)+5] = face.getVertices().get(1).getZ();
			tempV[(i*9)+6] = face.getVertices().get(2).getX();
			tempV[(i*9)+7] = face.getVertices().get(2).getY();
			tempV[(i*9)+8] = face.getVertices().get(2).getZ();
			
			tempVn[i*9] = face.getNormals().get(0).getX();
			tempVn[(i*9)+1] = face.getNormals().get(0).getY();
			tempVn[(i*9)+2] = face.getNormals().get(0).getZ();
			tempVn[(i*9)+3] = face.getNormals().get(1).getX();
			tempVn[(i*9)+4] = face.getNormals().get(1).getY();
			tempVn[(i*9)+5] = face.getNormals().get(1).getZ();
			tempVn[(i*9)+6] = face.getNormals().get(2).getX();
			tempVn[(i*9)+7] = face.getNormals().get(2).getY();
			tempVn[(i*9)+8] = face.getNormals().get(2).getZ();
			
			tempVt[i*6] = face.getUvws().get(0).getX();
			tempVt[(i*6)+1] = face.getUvws().get(0).getY();
			tempVt[(i*6)+2] = face.getUvws().get(1).getX();
			tempVt[(i*6)+3] = face.getUvws().get(1).getY();
			tempVt[(i*6)+4] = face.getUvws().get(2).getX();
			tempVt[(i*6)+5] = face.getUvws().get(2).getY();

			// Corners are not shared between faces, so the index array just counts upward: face 2
			// gets indices 6, 7 and 8.
			indices[i*3] = (short) (i*3);
			indices[(i*3)+1] = (short) ((i*3)+1);
			indices[(i*3)+2] = (short) ((i*3)+2);
		}
		
		// initiate loaded model
		model.initMesh(tempV, tempVn, tempVt, indices);
		
		// set model origin correction
		originCorrector.computeXYZMiddles();
		// The middles have to exist first, because the safe distance is measured from them.
		originCorrector.computeSafeDistance();
		DebugLog.d("TRUE MODEL ORIGIN: X="+originCorrector.getMiddleX()+" Y="+originCorrector.getMiddleY()+" Z="+originCorrector.getMiddleZ());
		DebugLog.d("SAFE DISTANCE: "+originCorrector.getSafeDistance());
		model.setOriginCorrection(originCorrector.getMiddleX(),
				originCorrector.getMiddleY(),
				originCorrector.getMiddleZ());
		model.setSafeDistance(originCorrector.getSafeDistance());
	}
	
	/**
	 * Returns buffer with data interleaved (vertex - normal - uvw sequence)
	 */
	public static FloatBuffer getInterleavedBuffer(float[] vertexArray, float[] normalArray
			,float[] texCoordArray, int indexLength) {

		// data counters
		int modelDataLength = vertexArray.length + normalArray.length + texCoordArray.length;
		int modelPositionOffset = 0;
		int modelNormalOffset = 0;
		int modelTextureOffset = 0;
		
		// create and fill the buffer
		FloatBuffer modelBuffer	= ByteBuffer.allocateDirect(modelDataLength * GLModel.FLOAT_SIZE_BYTES).
				order(ByteOrder.nativeOrder()).asFloatBuffer();
		// indexLength counts corners, and each one writes 3 position, 3 normal and 2 texture
		// floats, an 8-float stride, so 3 corners fill 24 floats. indexLength times 8 must fit
		// within the summed array lengths.
		for (int i = 0; i < indexLength; i++) {
			modelBuffer.put(vertexArray, modelPositionOffset, 3);
			modelPositionOffset += 3;
			modelBuffer.put(normalArray, modelNormalOffset, 3);
			modelNormalOffset += 3;
			modelBuffer.put(texCoordArray, modelTextureOffset, 2);
			modelTextureOffset += 2;
		}
		// Rewinding lets GL read from the first float instead of from where the puts stopped.
		modelBuffer.position(0);
		
		return (modelBuffer);
	}
	
	/**
	 * Converts float array to float buffer.
	 */
	public static FloatBuffer getFloatBuffer(float[] array) {
		// GL reads a direct buffer in native byte order, and the allocation is in bytes, hence the
		// multiplication by FLOAT_SIZE_BYTES.
		FloatBuffer result = ByteBuffer.allocateDirect(array.length * GLModel.FLOAT_SIZE_BYTES).
				order(ByteOrder.nativeOrder()).asFloatBuffer().put(array);
		result.position(0);
		return result;
	}
	
	/**
	 * Generates a GL array buffer filled with the given data and returns its index.
	 */
	public static int genIdxAndBindBuffer(FloatBuffer buffer) {
		final int index[] = new int[1];
		GLES20.glGenBuffers(1, index, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, index[0]);
		// The upload covers the buffer's full capacity in bytes, starting at its position, so a
		// buffer rewound to 0 is copied whole.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * GLModel.FLOAT_SIZE_BYTES, buffer, GLES20.GL_STATIC_DRAW);
		// Unbinding keeps later array-buffer calls from changing this buffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		return index[0];
	}
	
}
