/*
 * Holds one polygon face as three parallel lists: positions, normals and texture coordinates,
 * where index i in every list belongs to the same corner.
 */
package cz.muni.fi.android.ario.opengl.model.primitive;

import java.util.List;

public class GLFace {
	
	private List<Vector3D> mVertices;
	private List<Vector3D> mNormals;
	private List<Vector3D> mUvws;
	
	public List<Vector3D> getVertices() {
		return mVertices;
	}
	public void setVertices(List<Vector3D> vertices) {
		this.mVertices = vertices;
	}
	public List<Vector3D> getNormals() {
		return mNormals;
	}
	public void setNormals(List<Vector3D> normals) {
		this.mNormals = normals;
	}
	public List<Vector3D> getUvws() {
		return mUvws;
	}
	public void setUvws(List<Vector3D> uvws) {
		this.mUvws = uvws;
	}

}
