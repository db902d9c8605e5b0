/*
 * Holds one loadable mesh and its texture as GPU handles, together with the scene instances that
 * draw it. initialize loads both from the GLResource ids. initMesh packs the arrays into one
 * interleaved buffer and records its handle and index count, and release deletes both handles.
 * addModelInstance and deleteModelInstance keep the instance list, the layout of instance labels
 * and two count labels in step. The class also numbers instance names and stores the origin
 * correction and safe distance used to place and draw instances.
 */
package cz.muni.fi.android.ario.opengl.model;

import android.content.Context;
import android.opengl.GLES20;
import android.widget.TextView;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.opengl.model.primitive.GLModelUtils;
import cz.muni.fi.android.ario.opengl.model.primitive.GLTextureUtils;
import cz.muni.fi.android.ario.view.Item;
import cz.muni.fi.android.ario.view.ListLinearLayout;
import cz.muni.fi.android.ario.view.gui.ClickListener;
import cz.muni.fi.android.ario.view.gui.ClickSender;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GLModel implements ClickSender {

    /**
     * Per vertex: 3 position, 3 normal and 2 texture floats of 4 bytes each. That gives 12 bytes
     * of position, 24 bytes of position plus normal, and a stride of 32 bytes.
     */
    public static final int VERTEX_SIZE = 3;
    public static final int FLOAT_SIZE_BYTES = 4;
    public static final int VERTEX_SIZE_X_FLOAT_SIZE_BYTES = VERTEX_SIZE * FLOAT_SIZE_BYTES;
    public static final int NORMAL_SIZE = 3;
    public static final int TEX_COORD_SIZE = 2;
    public static final int VERTEX_SIZE_A_NORMAL_SIZE_X_FLOAT_SIZE_BYTES = (VERTEX_SIZE + NORMAL_SIZE) * FLOAT_SIZE_BYTES;
    public static final int STRIDE = (VERTEX_SIZE + NORMAL_SIZE + TEX_COORD_SIZE) * FLOAT_SIZE_BYTES;
    private final GLResource mResource;
    private final List<GLInstance> mModelInstances = new ArrayList<>();
    /**
     * Stored negated: setOriginCorrection(2,0,1) keeps (-2,0,-1), so the mesh point at (2,0,1)
     * lands on the instance position.
     */
    private final float[] mOriginCorrection = new float[3];
    private int mId;
    private int mModelBufferIdx;
    private int mIndexArrayLength;
    private int mTextureHandle;
    private ListLinearLayout mListLinearLayout = new ListLinearLayout(ApplicationStatic.mMainContext);
    private TextView mItemTextView;
    private TextView mUsedItemTextView;
    /**
     * Stays 0 until setSafeDistance is called; at 0, addInstance would place a new instance at the
     * camera eye.
     */
    private float mSafeDistance = 0.0F;
    private int mCounter = 0;

    public GLModel(GLResource resource, ClickListener listener) {
        // Two separate labels are needed because an Android view can have only one parent.
        // GLModelManager puts one in the all-models layout and the other in the used-models
        // layout.
        mItemTextView = Item.getSpecificInstance(ApplicationStatic.mMainContext, this, listener);
        mUsedItemTextView = Item.getSpecificInstance(ApplicationStatic.mMainContext, this, listener);
        this.mResource = resource;
        setText();
    }

    public void setOriginCorrection(float dcx, float dcy, float dcz) {
        mOriginCorrection[0] = -dcx;
        mOriginCorrection[1] = -dcy;
        mOriginCorrection[2] = -dcz;
    }

    public float getSafeDistance() {
        return mSafeDistance;
    }

    public void setSafeDistance(float safeDistance) {
        mSafeDistance = safeDistance;
    }

    public float getOriginCorrectionX() {
        return mOriginCorrection[0];
    }

    public float getOriginCorrectionY() {
        return mOriginCorrection[1];
    }

    public float getOriginCorrectionZ() {
        return mOriginCorrection[2];
    }

    /**
     * Pre-increments, so the first call returns 1. destroyScene resets the count through
     * setCounter(0).
     */
    public int genCount() {
        return ++mCounter;
    }

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int mCounter) {
        this.mCounter = mCounter;
    }

    public ListLinearLayout getListLinearLayout() {
        return mListLinearLayout;
    }

    public TextView getItemTextView() {
        return mItemTextView;
    }

    public TextView getUsedItemTextView() {
        return mUsedItemTextView;
    }

    public String getResourceName() {
        return mResource.getName();
    }

    public int getId() {
        return mId;
    }

    public void setmId(int id) {
        mId = id;
    }

    /**
     * The text of both count labels follows the instance count, for example "(2) name" after the
     * second instance.
     */
    public void addModelInstance(GLInstance instance) {
        mModelInstances.add(instance);
        mListLinearLayout.addView(instance.getItemTextView());
        setText();
    }

    public void deleteModelInstance(GLInstance instance) {
        mListLinearLayout.removeView(instance.getItemTextView());
        mModelInstances.remove(instance);
        setText();
    }

    /**
     * Gives the instance count in brackets followed by the resource name, for example "(0) name"
     * for a new model.
     */
    private String generateText() {
        return String.format("(%d) %s", mModelInstances.size(), mResource.getName());
    }

    private void setText() {
        String text = generateText();
        mItemTextView.setText(text);
        mUsedItemTextView.setText(text);
    }

    public List<GLInstance> getInstances() {
        return Collections.unmodifiableList(mModelInstances);
    }

    /**
     * The interleaved buffer is sized by the index count, and that count is kept for drawing.
     */
    public void initMesh(float[] vertexArray, float[] normalArray, float[] texturePairArray, short[] indexArray) {
        mIndexArrayLength = indexArray.length;
        FloatBuffer modelBuffer = GLModelUtils.getInterleavedBuffer(vertexArray, normalArray, texturePairArray, indexArray.length);
        mModelBufferIdx = GLModelUtils.genIdxAndBindBuffer(modelBuffer);
        ((Buffer) modelBuffer).limit(0);
    }

    public void initialize(Context context) {
        GLModelUtils.initModelFromOBJ(mResource.getMesh(), context, this);
        mTextureHandle = GLTextureUtils.loadTexture(mResource.getTexture(), context);
    }

    /**
     * GLES20 calls need a current GL context on the GL thread. The handle fields keep their old
     * values, so the model must be initialized again before it is drawn.
     */
    public void release() {
        int buffers[] = {mModelBufferIdx};
        GLES20.glDeleteBuffers(buffers.length, buffers, 0);
        int textures[] = {mTextureHandle};
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    public int getModelBufferIdx() {
        return mModelBufferIdx;
    }

    public int getIndexArrayLength() {
        return mIndexArrayLength;
    }

    public int getmTextureHandle() {
        return mTextureHandle;
    }
}
