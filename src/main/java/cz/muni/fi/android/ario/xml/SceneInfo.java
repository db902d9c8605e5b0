/*
 * A plain holder for one saved scene's id, name, save-time text and instance count, filled through
 * its setters and read through its getters; no setter checks the value it is given.
 */
package cz.muni.fi.android.ario.xml;

/**
 * What the saves list shows of one saved scene.
 */
public class SceneInfo {

	private int mId;
	private String mName;
	private String mTime;
	private int mInstanceCount;

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public int getmInstanceCount() {
		return mInstanceCount;
	}

	public void setmInstanceCount(int mInstanceCount) {
		this.mInstanceCount = mInstanceCount;
	}
}
