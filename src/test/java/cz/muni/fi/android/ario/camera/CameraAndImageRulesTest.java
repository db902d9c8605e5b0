/*
 * Tests the rules behind camera and screenshot work, each through its own helper. best fills a
 * Robolectric camera with chosen preview sizes and asks HWCameraUtils.getBestPreviewSize for a
 * screen size. decode and the block test feed hand-built NV21 bytes to
 * ProcessCameraShotTask.decodeNV21 and compare ARGB pixels. load and the inline OBJ test run
 * GLModelUtils.initModelFromOBJ into a GLModel, checking its origin correction, safe distance,
 * index count and the normals passed to initMesh.
 */
package cz.muni.fi.android.ario.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.hardware.Camera;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.opengl.model.GLModel;
import cz.muni.fi.android.ario.opengl.model.GLResource;
import cz.muni.fi.android.ario.opengl.model.primitive.GLModelUtils;
import cz.muni.fi.android.ario.screenshot.ProcessCameraShotTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Preview size choice, NV21 colour decoding and OBJ bounds and faces: the rules under camera and screenshot. */
@RunWith(RobolectricTestRunner.class)
public class CameraAndImageRulesTest {

    /** The preview size chosen for a screen from the supported sizes, given as w,h pairs in order. */
    private static String best(int screenWidth, int screenHeight, int... sizes) {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters shadow = shadowOf(parameters);
        // Resetting the supported list leaves only the sizes given here, and setParameters stores
        // them on the camera that the chooser reads; best(1280, 720, 1920, 1080, 1280, 720) gives
        // "1280x720".
        shadow.initSupportedPreviewSizes();
        for (int i = 0; i < sizes.length; i += 2) {
            shadow.addSupportedPreviewSize(sizes[i], sizes[i + 1]);
        }
        camera.setParameters(parameters);
        Camera.Size size = HWCameraUtils.getBestPreviewSize(camera, screenWidth, screenHeight);
        camera.release();
        return size.width + "x" + size.height;
    }

    @Test
    public void sameRatioSizesGoExactThenSmallestAboveThenLargestBelow() {
        // All three lists have 16:9 sizes: an exact match wins; with none, 1600x900 is the
        // smallest above 1280x720; with none above, 1024x576 is the largest below.
        assertEquals("1280x720", best(1280, 720, 1920, 1080, 640, 360, 1280, 720, 800, 600));
        assertEquals("1600x900", best(1280, 720, 1920, 1080, 640, 360, 1600, 900, 800, 600, 3840, 2160));
        assertEquals("1024x576", best(1280, 720, 640, 360, 1024, 576, 854, 480, 800, 600, 960, 540));
    }

    @Test
    public void otherwiseTheClosestRatioWinsAndTiesPreferTheClosestAreaAboveTheScreen() {
        // With no 16:9 size, 1920x1200 (1.6) is closer to 1.78 than 720x480 (1.5) or 800x600
        // (1.33).
        assertEquals("1920x1200", best(1280, 720, 800, 600, 1920, 1200, 720, 480));
        // All 4:3: 1440x1080 is the smallest area above 1280x720; with none above, the largest.
        assertEquals("1440x1080", best(1280, 720, 640, 480, 1600, 1200, 1440, 1080, 800, 600));
        assertEquals("800x600", best(1280, 720, 640, 480, 800, 600, 320, 240));
    }

    private static int decode(int y, int u, int v) {
        int[] argb = new int[4];
        // A 2x2 image of one colour: four equal Y bytes, then its single V,U pair; the first
        // decoded pixel stands for all four.
        byte[] nv21 = {(byte) y, (byte) y, (byte) y, (byte) y, (byte) v, (byte) u};
        ProcessCameraShotTask.decodeNV21(argb, nv21, 2, 2);
        return argb[0];
    }

    @Test
    public void nv21DecodesBt601ColoursAndSharesOneVuPairPer2x2Block() {
        // BT.601 studio range: Y 16 is black and 235 white when both chroma values are the neutral
        // 128.
        assertEquals(0xFF000000, decode(16, 128, 128));
        assertEquals(0xFFFFFFFF, decode(235, 128, 128));
        assertEquals(0xFFFF0000, decode(82, 90, 241));
        assertEquals(0xFF00FF00, decode(145, 53, 34));
        assertEquals(0xFF0000FF, decode(41, 240, 110));

        // 4x4 of 2x2 blocks red, blue over blue, red: Y 82 with red V/U, Y 41 with blue V/U.
        byte[] nv21 = {82, 82, 41, 41, 82, 82, 41, 41, 41, 41, 82, 82, 41, 41, 82, 82,
                (byte) 241, 90, 110, (byte) 240, 110, (byte) 240, (byte) 241, 90};
        // The 16 Y bytes are followed by four V,U pairs, one per 2x2 block in row order: top-left
        // red, top-right blue, bottom-left blue, bottom-right red.
        int[] argb = new int[16];
        ProcessCameraShotTask.decodeNV21(argb, nv21, 4, 4);
        int r = 0xFFFF0000, b = 0xFF0000FF;
        assertArrayEquals(new int[] {r, r, b, b, r, r, b, b, b, b, r, r, b, b, r, r}, argb);
    }

    private static GLModel load(int mesh) {
        ApplicationStatic.mMainContext = RuntimeEnvironment.getApplication();
        GLResource resource = new GLResource();
        resource.setMesh(mesh);
        resource.setName("m");
        // The listener ignores every callback; only the parsed mesh data is checked.
        GLModel model = new GLModel(resource, sender -> { });
        GLModelUtils.initModelFromOBJ(mesh, RuntimeEnvironment.getApplication(), model);
        return model;
    }

    @Test
    public void objBoundsGiveTheNegatedMiddleAndTheFarthestExtremeVertex() {
        GLModel cube = load(R.raw.m_cube);
        // The unit cube's middle is at y 0.5, so the correction is (0, -0.5, 0), and its farthest
        // vertex, a corner, is sqrt(3 x 0.25) = 0.866 away; 36 indices make 12 triangles.
        assertArrayEquals(new float[] {0f, -0.5f, 0f, (float) Math.sqrt(0.75)}, new float[] {
                cube.getOriginCorrectionX(), cube.getOriginCorrectionY(), cube.getOriginCorrectionZ(),
                cube.getSafeDistance()}, 1e-6f);
        assertEquals(36, cube.getIndexArrayLength());
        // The cone's middle is its bounding box centre (y 0.5), not its vertex mean (y 0.1); its
        // safe distance reaches the base rim, not a bounding box corner.
        GLModel cone = load(R.raw.m_cone);
        // The base rim lies 0.5 below the middle at radius 0.5, giving sqrt(0.25 + 0.25) = 0.707;
        // 48 indices make 16 triangles.
        assertArrayEquals(new float[] {0f, -0.5f, 0f, (float) Math.sqrt(0.5)}, new float[] {
                cone.getOriginCorrectionX(), cone.getOriginCorrectionY(), cone.getOriginCorrectionZ(),
                cone.getSafeDistance()}, 1e-6f);
        assertEquals(48, cone.getIndexArrayLength());
    }

    @Test
    public void objFacesWithoutTextureOrNormalIndicesGetZerosForWhatIsLeftOut() {
        final Context app = RuntimeEnvironment.getApplication();
        ApplicationStatic.mMainContext = app;
        // Returns the same inline OBJ for any raw resource id, so the parser reads it through the
        // wrapper's getResources whatever id is passed.
        final Resources obj = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Three vertices and one normal, then the same triangle twice: once as
                // vertex//normal, once with vertex indices only.
                return new ByteArrayInputStream("v 0 0 0\nv 1 0 0\nv 0 1 0\nvn 0 0 1\nf 1//1 2//1 3//1\nf 1 2 3\n"
                        .getBytes());
            }
        };
        final float[][] normals = new float[1][];
        GLResource resource = new GLResource();
        resource.setName("m");
        // Catches the normal array handed to initMesh, which the model exposes no other way.
        GLModel model = new GLModel(resource, sender -> { }) {
            @Override
            public void initMesh(float[] vertexArray, float[] normalArray, float[] texturePairArray,
                    short[] indexArray) {
                normals[0] = normalArray;
                super.initMesh(vertexArray, normalArray, texturePairArray, indexArray);
            }
        };
        GLModelUtils.initModelFromOBJ(0, new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return obj;
            }
        }, model);
        // Six vertices of three floats each: the first face's three take normal (0,0,1) and the
        // second face's three get zeros.
        assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, normals[0], 0f);
        assertEquals(6, model.getIndexArrayLength());
    }
}
