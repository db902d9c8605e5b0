/*
 * Places one copy of a GLModel in the scene and links it into a tree of master and sub instances.
 * Position and Y rotation are stored and rebuilt into a 4x4 model matrix after each change. move
 * and rotateY carry every descendant along, and rotateY also orbits the descendants about this
 * instance. The destroy and release variants differ only in what happens to the sub-instances:
 * they are cut loose, handed to this instance's master, or destroyed along with it.
 */
package cz.muni.fi.android.ario.opengl.model;

import android.opengl.Matrix;
import android.widget.TextView;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.utils.MathUtils;
import cz.muni.fi.android.ario.utils.MatrixHelper;
import cz.muni.fi.android.ario.view.Item;
import cz.muni.fi.android.ario.view.gui.ClickListener;
import cz.muni.fi.android.ario.view.gui.ClickSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GLInstance implements ClickSender {

    /**
     * Static scratch space shared by every instance for MatrixHelper.rotateM, so matrix rebuilds
     * must not run on two threads at once.
     */
    private static final float[] mHelperRotationMatrix = new float[32];
    /**
     * Receives the rotated x/z offset from vectorRotate2D in circleRotateY.
     */
    private final float[] mCircleRotationHelper = new float[]{0.0F, 0.0F};
    private final float[] mCoords;
    private final float[] mModelMatrix = new float[16];
    /**
     * getModelMatrix hands out this same array on each call, and every transform change overwrites
     * it in place.
     */
    private final float[] mPublicModelMatrix = new float[16];
    private GLModel mGLModel;
    private float mRotationY;
    private TextView mItemTextView;
    private String mName;
    /**
     * bindToMaster adds this instance to the master's list and releaseFromMaster removes it. The
     * loops that unbind subs set only each sub's link to null and then clear this list in one
     * step.
     */
    private GLInstance mMasterInstance;
    private List<GLInstance> mSubInstances = new ArrayList<>();
    /**
     * Set by GLInstanceManager and used as the key of this instance in the hasher's map.
     */
    private int mId;
    private GLInstanceHasher mHasher;

    /**
     * The label is built with this instance as sender, so a click on it reaches clickListener
     * carrying this instance. The model stays null until addToModel.
     */
    public GLInstance(ClickListener clickListener) {
        mItemTextView = Item.getSpecificInstance(ApplicationStatic.mMainContext, this, clickListener);
        mCoords = new float[]{0.0F, 0.0F, 0.0F};
        mRotationY = 0.0F;
    }

    /**
     * Detaches from the model and drops the map entry, but leaves the master link and the subs
     * alone; callers handle those first. Afterwards the instance must not be used, since the
     * methods that loop over mSubInstances would hit null.
     */
    private void destroy() {
        deleteFromModel();
        mHasher.deleteInstanceById(mId);
        mSubInstances = null;
        mItemTextView = null;
    }

    /**
     * Works like destroyCutHierarchy but skips the hasher, so destroyScene can loop over the map's
     * values without changing the map and then clear it.
     */
    public void destroySpecial() {
        for (GLInstance sub : mSubInstances) {
            sub.bindToMaster(null);
        }
        mSubInstances.clear();
        releaseFromMaster();

        deleteFromModel();
        mSubInstances = null;
        mItemTextView = null;
    }

    /**
     * Besides keeping the model, this adds this instance's label to the model's layout and
     * refreshes the model's count text.
     */
    public void addToModel(GLModel model) {
        mGLModel = model;
        mGLModel.addModelInstance(this);
    }

    public GLModel getGLModel() {
        return mGLModel;
    }

    public void setHasher(GLInstanceHasher hasher) {
        mHasher = hasher;
    }

    public TextView getItemTextView() {
        return mItemTextView;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
        mItemTextView.setText(mName);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public GLInstance getMasterInstance() {
        return mMasterInstance;
    }

    /**
     * Destroys every descendant depth-first and then this instance. It does not leave its own
     * master; deleteActiveHierarchy calls releaseFromMaster first.
     */
    public void destroyHierarchy() {
        for (GLInstance sub : mSubInstances) {
            // Only the sub's own link is cleared. Calling the sub's releaseFromMaster here would
            // remove it from mSubInstances while this loop walks that list, which throws
            // ConcurrentModificationException.
            sub.bindToMaster(null);
            sub.destroyHierarchy();
        }
        mSubInstances.clear();
        destroy();
    }

    /**
     * The subs stay in the scene as roots of their own subtrees.
     */
    public void destroyCutHierarchy() {
        for (GLInstance sub : mSubInstances) {
            sub.bindToMaster(null);
        }
        mSubInstances.clear();
        releaseFromMaster();
        destroy();
    }

    /**
     * The subs move to this instance's master, or become roots if it has none. For a tree A > B >
     * C, destroying B leaves A > C.
     */
    public void destroyBindHierarchy() {
        for (GLInstance sub : mSubInstances) {
            // This must run before releaseFromMaster below, because that call nulls
            // mMasterInstance.
            sub.bindToMaster(mMasterInstance);
        }
        mSubInstances.clear();
        releaseFromMaster();
        destroy();
    }

    /**
     * Same tree change as destroyCutHierarchy, but the instance itself stays alive.
     */
    public void releaseFromHierarchy() {
        for (GLInstance sub : mSubInstances) {
            sub.bindToMaster(null);
        }
        mSubInstances.clear();
        releaseFromMaster();
    }

    /**
     * The whole subtree stays under this instance, which becomes a root.
     */
    public void releaseWithHierarchy() {
        releaseFromMaster();
    }

    /**
     * A > B > C becomes A > C, with B left standing alone.
     */
    public void releaseBindHierarchy() {
        for (GLInstance sub : mSubInstances) {
            sub.bindToMaster(mMasterInstance);
        }
        mSubInstances.clear();
        releaseFromMaster();
    }

    /**
     * After this, getGLModel returns null, and any transform call fails because
     * calculateModelMatrix reads the model.
     */
    public void deleteFromModel() {
        mGLModel.deleteModelInstance(this);
        mGLModel = null;
    }

    public void addSubInstance(GLInstance instance) {
        mSubInstances.add(instance);
    }

    public void deleteSubInstance(GLInstance instance) {
        mSubInstances.remove(instance);
    }

    /**
     * This does not leave a previous master, so callers release first, as
     * setMasterToActiveInstance does. Passing null only clears the link.
     */
    public void bindToMaster(GLInstance masterInstance) {
        mMasterInstance = masterInstance;
        if (mMasterInstance != null)
            mMasterInstance.addSubInstance(this);
    }

    public void releaseFromMaster() {
        if (mMasterInstance != null) {
            mMasterInstance.deleteSubInstance(this);
            mMasterInstance = null;
        }
    }

    /**
     * A read-only view over the live list, so it shows later changes.
     */
    public List<GLInstance> getSubInstances() {
        return Collections.unmodifiableList(mSubInstances);
    }

    /**
     * Appends all direct subs and then recurses into each one; this instance itself is never
     * added. For A with subs B and C, where B has D, the list gains B, C, D.
     */
    public void addSubInstancesSomewhere(List<GLInstance> masterInstanceAllInstances) {
        if (!mSubInstances.isEmpty()) {
            masterInstanceAllInstances.addAll(mSubInstances);
            for (GLInstance sub : mSubInstances) {
                sub.addSubInstancesSomewhere(masterInstanceAllInstances);
            }
        }
    }

    /**
     * Only this instance moves; unlike move, the subs do not follow.
     */
    public void setPosition(float x, float y, float z) {
        mCoords[0] = x;
        mCoords[1] = y;
        mCoords[2] = z;
        calculateModelMatrix(mModelMatrix, mPublicModelMatrix, mCoords, mRotationY);
    }

    /**
     * Shifts this instance and, through recursion, every descendant by the same delta, so the tree
     * keeps its shape.
     */
    public void move(float dx, float dy, float dz) {
        mCoords[0] += dx;
        mCoords[1] += dy;
        mCoords[2] += dz;
        calculateModelMatrix(mModelMatrix, mPublicModelMatrix, mCoords, mRotationY);
        for (int i = 0; i < mSubInstances.size(); i++) {
            mSubInstances.get(i).move(dx, dy, dz);
        }
    }

    public float getRotationY() {
        return mRotationY;
    }

    public void setRotationY(float degrees) {
        mRotationY = degrees;
        calculateModelMatrix(mModelMatrix, mPublicModelMatrix, mCoords, mRotationY);
    }

    /**
     * Each descendant's heading turns by the same degrees, and its position orbits this instance's
     * x/z.
     */
    public void rotateY(float degrees) {
        mRotationY += degrees;
        calculateModelMatrix(mModelMatrix, mPublicModelMatrix, mCoords, mRotationY);
        for (int i = 0; i < mSubInstances.size(); i++) {
            // The angle is passed on as radians with its sign flipped. The center is this
            // instance's position, which its own rotation leaves unchanged.
            mSubInstances.get(i).circleRotateAllY(degrees, -MathUtils.degToRad(degrees), mCoords[0], mCoords[2]);
        }
    }

    /**
     * The whole subtree uses one center, so grandchildren orbit the instance that was rotated, not
     * their own master.
     */
    public void circleRotateAllY(float degrees, float radians, float centerX, float centerZ) {
        circleRotateY(degrees, radians, centerX, centerZ);
        for (int i = 0; i < mSubInstances.size(); i++) {
            mSubInstances.get(i).circleRotateAllY(degrees, radians, centerX, centerZ);
        }
    }

    /**
     * Y is unchanged. For x=3, z=0 and center (1,0), the offset is (2,0); the new x is 3 + (rx -
     * 2) = 1 + rx, which is the center plus the rotated offset.
     */
    public void circleRotateY(float degrees, float radians, float centerX, float centerZ) {
        mRotationY += degrees;
        float centeredX = mCoords[0] - centerX;
        float centeredZ = mCoords[2] - centerZ;
        MathUtils.vectorRotate2D(mCircleRotationHelper, centeredX, centeredZ, radians);
        mCoords[0] += mCircleRotationHelper[0] - centeredX;
        mCoords[2] += mCircleRotationHelper[1] - centeredZ;
        calculateModelMatrix(mModelMatrix, mPublicModelMatrix, mCoords, mRotationY);
    }

    public float[] getModelMatrix() {
        return mPublicModelMatrix;
    }

    /**
     * translateM multiplies on the right, so the last translation acts on mesh vertices first.
     * With rotation 0, correction (-2,0,0) and coords (5,0,0), a vertex at x=2 lands at x=5, which
     * puts the mesh pivot on the instance position.
     */
    private void calculateModelMatrix(float[] modelMatrix, float[] returnMatrix, float[] coords, float rotationY) {
        // Set identity
        Matrix.setIdentityM(modelMatrix, 0);
        // Translate
        Matrix.translateM(modelMatrix, 0, coords[0], coords[1], coords[2]);
        // Rotate
        MatrixHelper.rotateM(modelMatrix, mHelperRotationMatrix, rotationY, 0.0F, 1.0F, 0.0F);
        // Fix object origin
        Matrix.translateM(modelMatrix, 0, mGLModel.getOriginCorrectionX(), mGLModel.getOriginCorrectionY(), mGLModel.getOriginCorrectionZ());
        // Copy
        System.arraycopy(modelMatrix, 0, returnMatrix, 0, 16);
    }

    public float getCoordX() {
        return mCoords[0];
    }

    public float getCoordY() {
        return mCoords[1];
    }

    public float getCoordZ() {
        return mCoords[2];
    }
}
