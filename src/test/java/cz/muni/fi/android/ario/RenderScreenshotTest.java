/*
 * Checks rendering and screenshots through the running app. The first test swaps GLES20 for
 * RecordingGLES20, which hands out increasing handles, reports every shader and program status as
 * GL_TRUE and records attribute bindings, created programs and each draw. That test can then tell
 * which program drew how many vertices in one frame. The second test runs with native graphics,
 * feeds the camera one solid red NV21 preview frame and draws one GL frame. It then idles until
 * the progress dialog closes and decodes the image file that was written.
 */
package cz.muni.fi.android.ario;

import static cz.muni.fi.android.ario.ArioDevice.add;
import static cz.muni.fi.android.ario.ArioDevice.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Environment;

import cz.muni.fi.android.ario.activity.MainActivity;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 13 and 15: the screenshot and the rendering, through the running app and the GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderScreenshotTest {

    /** GLES20 that keeps what the renderer asks of it. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 {
        /**
         * Programs in creation order; the test takes the first as the normal program and the
         * second as the one that draws the active instance.
         */
        static final List<Integer> programs = new ArrayList<>();
        /**
         * Each binding as "index=name", in call order.
         */
        static final List<String> attributes = new ArrayList<>();
        /** The program in use and the vertex count of each draw. */
        static final List<int[]> draws = new ArrayList<>();
        /**
         * The program last passed to glUseProgram, paired with each draw's vertex count.
         */
        static int current;
        /**
         * One counter for shaders, programs and textures, so each gets its own nonzero handle; the
         * first call returns 1.
         */
        static int handles;

        @Implementation
        protected static int glCreateShader(int type) {
            return ++handles;
        }

        @Implementation
        protected static int glCreateProgram() {
            programs.add(++handles);
            return handles;
        }

        @Implementation
        protected static void glGenTextures(int n, int[] textures, int offset) {
            textures[offset] = ++handles;
        }

        @Implementation
        protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
            // Reporting success for every status query lets shader compile and program link checks
            // pass without a GPU.
            params[offset] = GLES20.GL_TRUE;
        }

        @Implementation
        protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
            params[offset] = GLES20.GL_TRUE;
        }

        @Implementation
        protected static void glBindAttribLocation(int program, int index, String name) {
            attributes.add(index + "=" + name);
        }

        @Implementation
        protected static void glUseProgram(int program) {
            current = program;
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            draws.add(new int[] {current, count});
        }
    }

    @Test
    @Config(shadows = RecordingGLES20.class)
    public void eachUsedModelIsDrawnPerInstanceTheActiveOneYellow() {
        MainActivity activity = ArioDevice.start();
        // Both programs bind the same three attributes at indices 0 to 2.
        assertEquals(Arrays.asList("0=a_Position", "1=a_Normal", "2=a_TexCoordinate",
                "0=a_Position", "1=a_Normal", "2=a_TexCoordinate"), RecordingGLES20.attributes);
        int main = RecordingGLES20.programs.get(0);
        int yellow = RecordingGLES20.programs.get(1);
        GLInstanceManager manager = ApplicationStatic.mInstanceManager;

        // Adds cube, cone (model 3), cube; the last added instance is the active one.
        add(activity, 0);
        add(activity, 3);
        add(activity, 0);
        RecordingGLES20.draws.clear();
        ArioDevice.drawFrame(activity);
        // Each draw's count must equal the model's index array length: 36 for the cube, 48 for the
        // cone.
        int cube = manager.getModels().get(0).getIndexArrayLength();
        int cone = manager.getModels().get(3).getIndexArrayLength();
        assertEquals(36, cube);
        assertEquals(48, cone);
        // Used models in the order of first use, each with its instances; the active one is the
        // second cube.
        assertArrayEquals(new int[][] {{main, cube}, {yellow, cube}, {main, cone}},
                RecordingGLES20.draws.toArray(new int[0][]));

        // With no active instance, every draw uses the normal program.
        click(activity, R.id.deselect_instance);
        RecordingGLES20.draws.clear();
        ArioDevice.drawFrame(activity);
        assertArrayEquals(new int[][] {{main, cube}, {main, cube}, {main, cone}},
                RecordingGLES20.draws.toArray(new int[0][]));
    }

    @Test
    public void screenshotCombinesTheCameraFrameAndTheGlFrameIntoAnImageFile() throws Exception {
        MainActivity activity = ArioDevice.start();
        click(activity, R.id.screenshot);
        // The progress dialog stays up until the screenshot is saved, and the loop below waits for
        // it to close.
        assertTrue(ApplicationStatic.mProgressDialog.isShowing());

        // A red NV21 frame of the fitting preview size: Y 82, U 90, V 241.
        int width = ApplicationStatic.mFittingPreviewSize.width;
        int height = ApplicationStatic.mFittingPreviewSize.height;
        // NV21 is a full Y plane of width*height bytes followed by one interleaved V,U pair per
        // 2x2 block, width*height/2 bytes more; 640x480 gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 82);
        for (int i = width * height; i < frame.length; i += 2) {
            // NV21 puts V before U in each pair.
            frame[i] = (byte) 241;
            frame[i + 1] = (byte) 90;
        }
        // Hands the frame to the preview callback that the app registered on its camera.
        shadowOf(ApplicationStatic.mCamera).invokePreviewCallback(frame);
        ArioDevice.drawFrame(activity);
        // Polls for up to 400 x 25 ms = 10 s, idling each time so results posted back to the main
        // looper are handled.
        for (int i = 0; i < 400 && ApplicationStatic.mProgressDialog.isShowing(); i++) {
            Thread.sleep(25);
            ArioDevice.idle();
        }

        assertFalse(ApplicationStatic.mProgressDialog.isShowing());
        assertEquals("Screenshot saved on SD card in 'ario' folder.", ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "ario").listFiles();
        assertEquals(1, files.length);
        Bitmap shot;
        try (FileInputStream in = new FileInputStream(files[0])) {
            shot = BitmapFactory.decodeStream(in);
        }
        assertNotNull(shot);
        // The image takes the camera view's size, not the preview frame's size.
        assertEquals(ApplicationStatic.mCameraViewSize[0], shot.getWidth());
        assertEquals(ApplicationStatic.mCameraViewSize[1], shot.getHeight());
        // The no-op GL frame is transparent, so the camera's colour shows through.
        assertEquals(0xFFFF0000, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }
}
