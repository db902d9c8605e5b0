package cz.muni.fi.android.ario.host;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GL thread and the GPU, which the Robolectric host lacks. It keeps the renderer
 * that setRenderer gets instead of starting a GL thread; on resume it creates the surface, sizes it
 * to the view (its layout params before the first layout) and draws a frame, and it draws a further
 * frame when the run asks for the display's next one. GLES20 calls go to Robolectric's no-op natives.
 * Registered in robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class GLThreadShadow extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView mView;

    private GLSurfaceView.Renderer mRenderer;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    @Implementation
    @Override
    protected void onResume() {
        if (mRenderer == null) {
            return;
        }
        mRenderer.onSurfaceCreated(null, null);
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        int width = mView.getWidth() > 0 ? mView.getWidth() : params.width;
        int height = mView.getHeight() > 0 ? mView.getHeight() : params.height;
        mRenderer.onSurfaceChanged(null, width, height);
        drawFrame();
    }

    /**
     * The display's next frame.
     */
    public void drawFrame() {
        mRenderer.onDrawFrame(null);
    }
}
