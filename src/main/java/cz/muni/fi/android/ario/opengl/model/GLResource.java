/*
 * Holds a model's display name and two int resource ids, one for the mesh and one for the texture,
 * which GLModel reads to label and load itself.
 */
package cz.muni.fi.android.ario.opengl.model;

public class GLResource {

    private int mMesh;
    private int mTexture;
    private String mName;

    public int getTexture() {
        return mTexture;
    }

    public void setTexture(int textureResourceId) {
        this.mTexture = textureResourceId;
    }

    public int getMesh() {
        return mMesh;
    }

    public void setMesh(int objResourceId) {
        this.mMesh = objResourceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
