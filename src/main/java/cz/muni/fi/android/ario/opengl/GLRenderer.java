/*
 * Draws every instance of every used model each frame with OpenGL ES 2.0, highlighting the active
 * instance with a second shader program and, on request, copying the finished frame into a bitmap.
 * onSurfaceCreated sets GL state, links two programs that share one vertex shader and loads the
 * model buffers; onSurfaceChanged builds the projection from the lens and the aspect ratio;
 * onDrawFrame rebuilds the view from the camera and then renders. The model manager, instance
 * manager and camera must be set before these callbacks run, since they are dereferenced without
 * checks. The cached shader locations are shared state that change whenever useProgram switches
 * programs.
 */
package cz.muni.fi.android.ario.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.opengl.model.ActiveInstanceSetListener;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;
import cz.muni.fi.android.ario.opengl.model.GLModel;
import cz.muni.fi.android.ario.opengl.model.GLModelManager;
import cz.muni.fi.android.ario.opengl.projection.GLCamera;
import cz.muni.fi.android.ario.opengl.projection.GLLens;
import cz.muni.fi.android.ario.screenshot.OpenglShotTakenListener;

import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class is responsible for high level manipulation with models and their instances.
 * This includes controllig surface creation, model switching, screenshot taking etc.
 */
public class GLRenderer implements GLSurfaceView.Renderer, ActiveInstanceSetListener {

    /** Holds model amd its instances data in buffers */
    private GLModelManager mGLModelManager;
    
    /** Holds information about models and instances */
    private GLInstanceManager mGLInstanceManager;
    
    /** Camera that represenst humans eye */
    private GLCamera mCamera;
    
    /** Camera lens */
    private GLLens mLens;
    
    
    /**
     * Both programs use the same vertex shader; the yellow one differs only in its fragment shader
     * and draws the active instance.
     */
    private int mProgramHandle;
    private int mProgramYellowHandle;

    /**
     * Locations belong to whichever program useProgram made current last, and are queried again on
     * every switch because two programs may place the same name at different locations.
     */
    private int mMVPMatrixHandle;
    private int mMVMatrixHandle;
    private int mLightPosHandle;
    private int mPositionHandle;
    private int mNormalHandle;
    private int mTextureUniformHandle;
    private int mTextureCoordinateHandle;

    /**
     * Scratch matrices reused every frame: the view matrix is rebuilt in onDrawFrame and the
     * projection matrix in onSurfaceChanged.
     */
    private final float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private final float[] mMVMatrix = new float[16];

    /**
     * Compared by reference in renderModels to choose the highlight program; it changes only
     * through activeInstanceSelected.
     */
    private GLInstance mActiveInstance;

    private OpenglShotTakenListener mListener;

    private boolean mCreated = false;
    /**
     * Set by prepareForScreenshot and cleared in takeScreenshot, so one request captures a single
     * rendered frame.
     */
    private boolean mTakeScreenshot = false;

    /**
     * Surface size from onSurfaceChanged; takeScreenshot reads exactly this many pixels.
     */
    private int mHeight;
    private int mWidth;

    /**
     * The lens gets the vertical view angle and the clip range from GLInitHelper now; its aspect
     * ratio arrives later through init in onSurfaceChanged.
     */
    public GLRenderer(float cameraVerticalAngleView) {
        GLLens lens = new GLLens(cameraVerticalAngleView, GLInitHelper.LENS_NEAR, GLInitHelper.LENS_FAR);
        setLens(lens);
    }

    public GLCamera getmCamera() {
        return mCamera;
    }

    public void setmGLModelManager(GLModelManager mGLModelManager) {
        this.mGLModelManager = mGLModelManager;
    }

    public void setmGLInstanceManager(GLInstanceManager mGLInstanceManager) {
        this.mGLInstanceManager = mGLInstanceManager;
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClearDepthf(1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // GL_LEQUAL lets a fragment at the same depth as the stored value pass, and the 1.0 clear
        // depth is the farthest value, so anything in range can draw.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);

        // Set back Faces to be culled out of scene
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);

        // Shader sources come from raw resources; the single vertex shader handle is linked into
        // both programs below.
        String vertexShader = GLShaderUtils.loadShader(R.raw.vertex_shader_fast, ApplicationStatic.mMainContext);		
        int vertexShaderHandle = GLShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER,vertexShader);
        String fragmentShader = GLShaderUtils.loadShader(R.raw.fragment_shader_fast, ApplicationStatic.mMainContext);	
        int fragmentShaderHandle = GLShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER,fragmentShader);
        String fragmentShaderYellow = GLShaderUtils.loadShader(R.raw.fragment_shader_yellow_fast, ApplicationStatic.mMainContext);	
        int fragmentShaderYellowHandle = GLShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER,fragmentShaderYellow);

        // Both programs get the same attribute name list, matching the names useProgram looks up.
        mProgramHandle = GLShaderUtils.createAndLinkProgram(vertexShaderHandle,fragmentShaderHandle,
                new String[] {"a_Position",	"a_Normal", "a_TexCoordinate"});
        mProgramYellowHandle = GLShaderUtils.createAndLinkProgram(vertexShaderHandle,fragmentShaderYellowHandle,
                new String[] {"a_Position",	"a_Normal", "a_TexCoordinate"});
        
        // The normal program is made current and its locations cached before any frame is drawn.
        useProgram(mProgramHandle);

        // Model buffers are loaded here, where the GL context exists, and the progress dialog
        // closes once loading returns.
        mGLModelManager.initModels(ApplicationStatic.mMainContext);
        ApplicationStatic.mProgressDialog.dismiss();
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        mWidth = width;
        mHeight = height;

        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);
        // The float cast avoids integer division: a 1080x1920 surface gives 0.5625 rather than 0,
        // and the lens turns that ratio into the frustum edges used below.
        float ratio = (float) width / height;

        mLens.init(ratio);

        // Set the projection matrix. This defines the frustum that defines our
        // viewable scene.
        Matrix.setIdentityM(mProjectionMatrix, 0);

        // The near and far planes come from GLInitHelper through the lens, so geometry nearer than
        // 0.1 or farther than 1000 units is clipped.
        Matrix.frustumM(mProjectionMatrix, 0, mLens.getLeft(), mLens.getRight(), mLens.getBottom(), mLens.getTop(),
                mLens.getNear(), mLens.getFar());
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        Matrix.setIdentityM(mViewMatrix, 0);
        // The view is rebuilt from the camera every frame, so camera moves made by touch handling
        // appear on the next draw.
        Matrix.setLookAtM(mViewMatrix, 0, 
        		mCamera.getEyeX(),mCamera.getEyeY(),mCamera.getEyeZ(),
        		mCamera.getLookX(), mCamera.getLookY(), mCamera.getLookZ(),
        		mCamera.getUpX(), mCamera.getUpY(), mCamera.getUpZ());

        renderModels(mGLInstanceManager.getUsedModels());
    }

    /**
     * Each model's texture and vertex attributes are bound once, then each of its instances is
     * drawn with its own matrix; a requested screenshot is read only after all models are drawn,
     * so it holds the full frame.
     */
    public void renderModels(List<GLModel> models) {

    	List<GLInstance> instances;
        for(int i = 0 ; i < models.size(); i++) {
            GLModel model = models.get(i);
        	instances = model.getInstances();
            uploadModel(model);

            for(int u = 0 ; u < instances.size(); u++) {
                GLInstance instance = instances.get(u);
                // Reference equality means only the exact active object is highlighted; when no
                // instance is active, every instance takes the plain path.
                if(instance == mActiveInstance) {
                	drawSpecialInstance(model,instance);
                } else {
                	drawPoorInstance(model,instance);
                }
            }
        }

        if(mTakeScreenshot) {
            takeScreenshot();
        }
    }

    private void drawPoorInstance(GLModel model, GLInstance instance) {
    	drawInstance(model, instance);
	}

	/**
	 * Attribute pointers from uploadModel are bound by index rather than by program, so they carry
	 * over to the yellow program; switching back afterwards restores the normal program's
	 * locations for the model's remaining instances.
	 */
	private void drawSpecialInstance(GLModel model, GLInstance instance) {
		useProgram(mProgramYellowHandle);
		drawInstance(model, instance);
		useProgram(mProgramHandle);
	}

	private void drawInstance(GLModel model, GLInstance instance) {
		applyMatrices(instance.getModelMatrix());
		// getIndexArrayLength serves as the vertex count, drawing consecutive triangles straight
		// from the bound buffer.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getIndexArrayLength());		
	}
	
	private void uploadModel(GLModel model) {
		// The model texture goes to unit 0 and the sampler uniform is pointed at unit 0. Position,
		// normal and texture coordinate are interleaved in one buffer, each offset being the byte
		// size of the attributes before it.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, model.getmTextureHandle());
		GLES20.glUniform1i(mTextureUniformHandle, 0);
		
        bindBuffer(model.getModelBufferIdx(),mPositionHandle,GLModel.VERTEX_SIZE,0);
        bindBuffer(model.getModelBufferIdx(),mNormalHandle,GLModel.NORMAL_SIZE,GLModel.VERTEX_SIZE_X_FLOAT_SIZE_BYTES);

        bindBuffer(model.getModelBufferIdx(),mTextureCoordinateHandle,GLModel.TEX_COORD_SIZE,GLModel.VERTEX_SIZE_A_NORMAL_SIZE_X_FLOAT_SIZE_BYTES);        

        // Unbinding the array buffer leaves the attribute pointers valid, because each pointer
        // captured the buffer bound when it was set.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
	}
	
    /**
     * The view*model product is uploaded as MV, then projection*MV as MVP; multiplyMM's result
     * may not share an array with an operand.
     */
    private void applyMatrices(float[] modelMatrix) {
    	Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, modelMatrix, 0);
    	GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVMatrix, 0);		
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);
		GLES20.glUniformMatrix4fv (mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
    }
        
    /**
     * Points the attribute at interleave bytes into each vertex of GLModel.STRIDE bytes, reading
     * attrSize floats.
     */
    private static void bindBuffer(int buffIdx, int handle, int attrSize, int interleave) {        
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffIdx);                
        GLES20.glEnableVertexAttribArray(handle);
        GLES20.glVertexAttribPointer(handle,attrSize,GLES20.GL_FLOAT,false,GLModel.STRIDE,interleave);
    }

    /**
     * A lookup returns -1 for a name the program lacks, and GL ignores uniform writes to location
     * -1.
     */
    private void useProgram(int program) {    	
        GLES20.glUseProgram(program);
        mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        mMVMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVMatrix");
        mLightPosHandle = GLES20.glGetUniformLocation(program, "u_LightPos");
        mTextureUniformHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        mPositionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        mNormalHandle = GLES20.glGetAttribLocation(program, "a_Normal");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_TexCoordinate");  
    }
        
    public void setCamera(GLCamera camera) {
        this.mCamera = camera;
    }
    
    private void setLens(GLLens lens) {
        mLens = lens;
    }

    /**
     * Takes effect on the next frame, when renderModels compares instances against it.
     */
    @Override
    public void activeInstanceSelected(GLInstance instance) {
        mActiveInstance = instance;
    }

    /**
     * The capture happens in the next renderModels call, which then passes the bitmap to this
     * listener.
     */
    public void prepareForScreenshot(OpenglShotTakenListener listener) {
        mListener = listener;
        mTakeScreenshot = true;
    }

    private void takeScreenshot() {
        // Each RGBA pixel fills one int, so only the first width*height entries of each array are
        // read and written.
        IntBuffer pinbuffer = IntBuffer.allocate(mWidth*mHeight*4);
        IntBuffer poutbuffer = IntBuffer.allocate(mWidth*mHeight*4);
        int[] pin = pinbuffer.array();
        int[] pout = poutbuffer.array();

        GLES20.glReadPixels(0, 0, mWidth,mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pinbuffer);

        // Cleared before conversion so the request fires once.
        mTakeScreenshot = false;

        // Flip vertically and swap red and blue channels
        for(int i=0; i < mHeight; i++) {
            for(int j=0; j< mWidth; j++) {
                // GL rows start at the bottom, so output row i takes source row height-1-i. The
                // expression swaps the lowest and third bytes and keeps alpha and green:
                // 0xFF0000FF becomes 0xFFFF0000.
                int z = pin[(mHeight-1-i)*mWidth+j];
                pout[i*mWidth+j] = ((z>>16)&0xff)|(z<<16&0xff0000)|(z&0xff00)|(z&0xff000000);
            }
        }

        Bitmap map = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        map.setPixels(pout, 0, mWidth, 0, 0, mWidth, mHeight);

        // The listener is called from inside the draw pass, on the thread that is rendering.
        mListener.openglShotTaken(map);
    }
}
