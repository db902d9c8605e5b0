package cz.muni.fi.android.ario.opengl.model.primitive;

/**
 * Three float components: a vertex, a normal or a texture coordinate of an OBJ file.
 */
public class Vector3D {

	private final float mX;
	private final float mY;
	private final float mZ;

	public Vector3D(float x, float y, float z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}
}
