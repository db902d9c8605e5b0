package cz.muni.fi.android.ario.view;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.log.DebugLog;
import cz.muni.fi.android.ario.opengl.GLRenderer;
import cz.muni.fi.android.ario.opengl.GLView;

/**
 * This class contains utils methods for view container, view positioning and
 * much more.
 * 
 */
public final class ViewUtils {

    /**
     * Reads ApplicationStatic.mCameraViewSize and mCameraViewGravity, which remakeCameraPreview
     * sets, so setCameraView has to run first. Returns null without ES 2.0, but glView is still
     * added with no renderer.
     */
    public static GLRenderer setRendererView(FrameLayout cv, GLView glView, boolean isGLES2Supported,
            float verticalCameraAngle) {

        GLRenderer glRenderer = null;
        
        if (isGLES2Supported) {

            DebugLog.d("SUPPORT OPENGLES 2.0 OK");
            
            // use OpenGL ES 2.0
            glView.setEGLContextClientVersion(2);

            // used for composite transparent camera preview with OpenGL
            // layer
            glView.setZOrderMediaOverlay(true);
            // 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil. The alpha
            // channel lets the camera preview show through transparent pixels.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // The surface format must match the RGBA config chosen above.
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);

            // set our renderer to be used
            glRenderer =  new GLRenderer(verticalCameraAngle);
            glView.setRenderer(glRenderer);
        } else {
            // This is where you could create an OpenGL ES 1.x compatible
            // renderer if you wanted to support both ES 1.x and ES 2.x.
            DebugLog.d("DOES NOT SUPPORT OPENGLES 2.0");
        }

        // set correct params and set view
        FrameLayout.LayoutParams glParams = new FrameLayout.LayoutParams(
                ApplicationStatic.mCameraViewSize[0], ApplicationStatic.mCameraViewSize[1]);
        glParams.gravity = ApplicationStatic.mCameraViewGravity;

        glView.setLayoutParams(glParams);
        // FrameLayout draws later children on top, so the order in which views are added sets
        // their layering.
        cv.addView(glView);
        
        return glRenderer;
    }

    public static void setCameraView(View preview, FrameLayout cv) {
        // The size is computed before adding the view and stored for setRendererView.
        remakeCameraPreview(preview, ApplicationStatic.mFittingPreviewSize,
                ApplicationStatic.mScreenSize[0], ApplicationStatic.mScreenSize[1]);

        cv.addView(preview);
    }

    public static void setInterfaceView(FrameLayout cv, LayoutInflater layoutInflater,
            ViewGroup container) {
        // set info overlay on top of camera preview or gl view
        View info = layoutInflater.inflate(R.layout.part_overlay, container, false);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        info.setLayoutParams(infoParams);
        cv.addView(info);
    }

    /**
     * Resizes the camera preview to fit the screen while keeping its aspect
     * ratio and stores the resulting size and gravity.
     * 
     * @param previewSize the received preview size of camera view.
     * @param screenWidth width of screen.
     * @param screenHeight height of screen.
     */
    private static void remakeCameraPreview(View preview, Camera.Size previewSize, int screenWidth,
            int screenHeight) {

        // Gravity stays 0 when the aspect ratios are equal.
        int gravity = 0;

        FrameLayout.LayoutParams previewParams = null;

        // A preview height of zero makes this ratio infinite.
        float previewRatio = (float) previewSize.width / (float) previewSize.height;
        float screenRatio = (float) screenWidth / (float) screenHeight;

        int h = 0, w = 0;

        // Fits the preview inside the screen. For a 1280x720 preview on an 800x480 screen, 1.778 >
        // 1.667, the scale is 0.625, h = 450, w = 800, centered vertically. The int cast rounds
        // down.
        if (previewRatio > screenRatio) {
            float ratioIndex = (float) screenWidth / (float) previewSize.width;
            h = (int) (previewSize.height * ratioIndex);
            w = screenWidth;

            gravity = Gravity.CENTER_VERTICAL;
        } else if (previewRatio < screenRatio) {
            // For a 640x480 preview on 800x480, 1.333 < 1.667, the scale is 1, so w = 640, h =
            // 480, centered horizontally.
            float ratioIndex = (float) screenHeight / (float) previewSize.height;
            w = (int) (previewSize.width * ratioIndex);
            h = screenHeight;

            gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            h = screenHeight;
            w = screenWidth;
        }

        previewParams = new FrameLayout.LayoutParams(w, h);
        // A new array is stored, so earlier references to the old one keep the old size.
        ApplicationStatic.mCameraViewSize = new int[] { w, h };
        ApplicationStatic.mCameraViewGravity = gravity;
        previewParams.gravity = gravity;

        preview.setLayoutParams(previewParams);
    }
}
