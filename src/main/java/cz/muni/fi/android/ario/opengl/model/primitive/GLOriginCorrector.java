/*
 * Collects a model's extreme vertices along each axis and derives the bounding-box centre and a
 * radius around it. Every vertex goes through all six setters. Then computeXYZMiddles must run
 * before computeSafeDistance, and at least one vertex is needed, or the extremes stay null.
 */
package cz.muni.fi.android.ario.opengl.model.primitive;

public class GLOriginCorrector {
	
	private float mMiddleX = 0.0f;
	private float mMiddleY = 0.0f;
	private float mMiddleZ = 0.0f;
	private float mSafeDistance = 0.0f;
	
	private Vector3D mMaxX;
	private Vector3D mMinX;
	private Vector3D mMaxY;
	private Vector3D mMinY;
	private Vector3D mMaxZ;
	private Vector3D mMinZ;
	
	public void setMaxX(Vector3D maxX) {
		// The comparison is strict, so on a tie the first vertex seen is kept. The whole vector is
		// stored.
		if (mMaxX == null || mMaxX.getX() < maxX.getX())
			mMaxX = maxX;
	}
	
	public void setMinX(Vector3D minX) {
		if (mMinX == null || mMinX.getX() > minX.getX())
			mMinX = minX;
	}

	public void setMaxY(Vector3D maxY) {
		if (mMaxY == null || mMaxY.getY() < maxY.getY())
			mMaxY = maxY;
	}

	public void setMinY(Vector3D minY) {
		if (mMinY == null || mMinY.getY() > minY.getY())
			mMinY = minY;
	}

	public void setMaxZ(Vector3D maxZ) {
		if (mMaxZ == null || mMaxZ.getZ() < maxZ.getZ())
			mMaxZ = maxZ;
	}

	public void setMinZ(Vector3D minZ) {
		if (mMinZ == null || mMinZ.getZ() > minZ.getZ())
			mMinZ = minZ;
	}
	
	private void computeX() {
		// Middle of the axis range: x from -1 to 3 gives 1.
		mMiddleX = (mMinX.getX() + mMaxX.getX()) / 2;
	}
	
	private void computeY() {
		mMiddleY = (mMinY.getY() + mMaxY.getY()) / 2;
	}
	
	private void computeZ() {
		mMiddleZ = (mMinZ.getZ() + mMaxZ.getZ()) / 2;
	}

	public float getMiddleX() {
		return mMiddleX;
	}

	public float getMiddleY() {
		return mMiddleY;
	}

	public float getMiddleZ() {
		return mMiddleZ;
	}
	
	public void computeXYZMiddles() {
		computeX();
		computeY();
		computeZ();
	}
	
	public void computeSafeDistance() {
		analyzeSafeDistance(mMaxX);
		analyzeSafeDistance(mMaxY);
		analyzeSafeDistance(mMaxZ);
		analyzeSafeDistance(mMinX);
		analyzeSafeDistance(mMinY);
		analyzeSafeDistance(mMinZ);
	}
	
	// keeps the largest distance of the extreme vertices from the model middle
	private void analyzeSafeDistance(Vector3D vector) {
		// Only the six extremes are measured: an extreme at (4,1,1) with middle (1,1,1) gives 3.
		float realX = vector.getX() - mMiddleX;
		float realY = vector.getY() - mMiddleY;
		float realZ = vector.getZ() - mMiddleZ;
		float length = (float) Math.sqrt((realX * realX) + (realY * realY) + (realZ * realZ));
		mSafeDistance = (length > mSafeDistance) ? length : mSafeDistance;
	}
	
	public float getSafeDistance() {
		return mSafeDistance;
	}

}
