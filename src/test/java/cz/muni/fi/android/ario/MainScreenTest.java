/*
 * Drives MainActivity through ArioDevice the way a user would and checks what the overlay, the
 * dialogs and the shared instance manager show afterwards. Each test starts a fresh activity in
 * start() and reads instances through ApplicationStatic.mInstanceManager, the same static object
 * that the dialogs change. Helpers build common scenes: pick chooses a used model and one of its
 * instances in the select dialog, hierarchy chains three instances through set-master, pose
 * repeats steady sensor readings, and fix builds GPS locations. Dialogs are looked up by the
 * fragment tags held in the constants.
 */
package cz.muni.fi.android.ario;

import static cz.muni.fi.android.ario.ArioDevice.add;
import static cz.muni.fi.android.ario.ArioDevice.click;
import static cz.muni.fi.android.ario.ArioDevice.clickItem;
import static cz.muni.fi.android.ario.ArioDevice.dialog;
import static cz.muni.fi.android.ario.ArioDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.muni.fi.android.ario.activity.MainActivity;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;
import cz.muni.fi.android.ario.opengl.model.GLModel;
import cz.muni.fi.android.ario.opengl.projection.GLCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1 to 12 and 14: the main screen, driven as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Tags under which the main screen adds its dialogs; both the select and the set-master
     * buttons open their dialog under the SELECT tag.
     */
    private static final String ADD = "DialogAddModelInstance";
    private static final String SELECT = "DialogSelectInstance";
    private static final String EDIT = "DialogEditInstanceName";
    private static final String YES_NO = "DialogOkOrCancel";

    /**
     * Buttons that act on the active instance: all of them are disabled when no instance is active
     * and enabled once one is active.
     */
    private static final int[] NEED_INSTANCE = {R.id.set_master_instance, R.id.deselect_instance,
        R.id.delete_instance_starter, R.id.release_instance_starter, R.id.set_instance_name};

    private MainActivity mActivity;
    private GLInstanceManager mManager;

    @Before
    public void start() {
        mActivity = ArioDevice.start();
        mManager = ApplicationStatic.mInstanceManager;
    }

    /** Picks, in a select or master dialog, a used model and one of its instances. */
    private void pick(int button, int usedModel, int instance) {
        // usedModel indexes the dialog's list of models that already have instances, not the full
        // model list; instance indexes that model's instances.
        click(mActivity, button);
        clickItem(mActivity, SELECT, R.id.models, usedModel);
        clickItem(mActivity, SELECT, R.id.instances, instance);
    }

    /** Cube_1x1_1 on top, House_1 under it, Church_1 under the house; the church is active. */
    private GLInstance[] hierarchy() {
        // Add-list indices 0, 1 and 2 are the cube, the house and the church. Each add makes the
        // new instance active, so the first set-master puts the house under used model 0's first
        // instance, the cube, and the second puts the church under used model 1's, the house.
        GLInstance top = add(mActivity, 0);
        GLInstance middle = add(mActivity, 1);
        pick(R.id.set_master_instance, 0, 0);
        GLInstance bottom = add(mActivity, 2);
        pick(R.id.set_master_instance, 1, 0);
        return new GLInstance[] {top, middle, bottom};
    }

    private void assertInstanceButtonsEnabled(boolean enabled) {
        // Checks every button in the list, so a single button in the wrong state fails the test.
        for (int id : NEED_INSTANCE) {
            assertEquals(enabled, mActivity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void startShowsTheOverlayOnceTheModelsAreLoaded() {
        assertEquals("NONE", text(mActivity, R.id.active_instance));
        assertEquals("NOT INTERESTED", text(mActivity, R.id.gps_status));
        assertEquals("0", text(mActivity, R.id.finger_count));
        assertFalse(ApplicationStatic.mProgressDialog.isShowing());
        assertInstanceButtonsEnabled(false);
        // Nine loaded models, each with index data and a texture handle other than 0, a value that
        // loadTexture never returns since it throws instead.
        assertEquals(9, mManager.getModels().size());
        for (GLModel model : mManager.getModels()) {
            assertTrue(model.getIndexArrayLength() > 0);
            assertNotEquals(0, model.getmTextureHandle());
        }
        assertTrue(mActivity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE);
    }

    @Test
    public void aRestartWithADialogOpenStartsANewSceneWithoutIt() {
        // Each round opens a dialog, saves the state and starts a new activity from that bundle;
        // the new screen shows no active instance, and the next cube added is numbered 1 again, so
        // neither the scene nor the dialog carries over.
        MainActivity activity = mActivity;
        add(activity, 0);
        for (int button : new int[] {R.id.add_instance, R.id.select_instance, R.id.set_instance_name}) {
            click(activity, button);
            activity = ArioDevice.start(ArioDevice.saved(activity));
            assertEquals("NONE", text(activity, R.id.active_instance));
            assertEquals("Cube_1x1_1", add(activity, 0).getName());
        }
    }

    @Test
    public void addPutsTheChosenModelInFrontOfTheCamera() {
        click(mActivity, R.id.add_instance);
        // The third item, index 2, is the church; its label shows the model's instance count in
        // parentheses, (0) before the click and (1) after it.
        TextView third = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) dialog(mActivity, ADD)
                .findViewById(R.id.models)).getChildAt(0)).getChildAt(2);
        assertEquals("(0) Church", third.getText().toString());
        third.performClick();
        ArioDevice.idle();

        GLInstance church = mManager.getActiveInstance();
        assertEquals("Church_1", text(mActivity, R.id.active_instance));
        assertEquals("(1) Church", third.getText().toString());
        assertInstanceButtonsEnabled(true);
        // Picking a model closes the add dialog, so the tag no longer finds a showing dialog.
        assertNull(dialog(mActivity, ADD));
        // The church is a 2 x 6 x 2 box: 2 x its safe distance sqrt(11) down the look vector -Z.
        assertEquals(0f, church.getCoordX(), 1e-4f);
        assertEquals(0f, church.getCoordY(), 1e-4f);
        // sqrt(11) is about 3.3166, the half-diagonal of the box (1 squared + 3 squared + 1
        // squared = 11), so the expected Z is about -6.633.
        assertEquals(-2 * (float) Math.sqrt(11), church.getCoordZ(), 1e-4f);
    }

    @Test
    public void selectMakesThePickedInstanceActiveAndColoursTheList() {
        // The second cube is active after its add, so the pick makes the first cube its master.
        GLInstance first = add(mActivity, 0);
        GLInstance second = add(mActivity, 0);
        pick(R.id.set_master_instance, 0, 0);

        click(mActivity, R.id.select_instance);
        clickItem(mActivity, SELECT, R.id.models, 0);
        // Opening the cube model's instances colours the active instance as selected and its
        // master as master; once the first cube is selected, the second is shown as normal, and on
        // reopening the list it is shown as a sub-instance of the active one.
        assertEquals(R.drawable.item_selected, shadowOf(second.getItemTextView().getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.item_master, shadowOf(first.getItemTextView().getBackground()).getCreatedFromResId());
        clickItem(mActivity, SELECT, R.id.instances, 0);
        assertSame(first, mManager.getActiveInstance());
        assertEquals("Cube_1x1_1", text(mActivity, R.id.active_instance));
        assertEquals(R.drawable.item_normal, shadowOf(second.getItemTextView().getBackground()).getCreatedFromResId());

        click(mActivity, R.id.select_instance);
        clickItem(mActivity, SELECT, R.id.models, 0);
        assertEquals(R.drawable.item_subinstance, shadowOf(second.getItemTextView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void deselectLeavesNoActiveInstance() {
        // Model index 3 is arbitrary; any added instance becomes active, which deselect then
        // clears.
        add(mActivity, 3);
        click(mActivity, R.id.deselect_instance);
        assertNull(mManager.getActiveInstance());
        assertEquals("NONE", text(mActivity, R.id.active_instance));
        assertInstanceButtonsEnabled(false);
    }

    @Test
    public void setMasterBindsTheActiveInstanceUnderThePickedOne() {
        GLInstance[] tree = hierarchy();
        assertSame(tree[0], tree[1].getMasterInstance());
        assertSame(tree[1], tree[2].getMasterInstance());
        // getSubInstances holds direct children only, so the church, which sits under the house,
        // is not in the cube's list.
        assertEquals(java.util.Arrays.asList(tree[1]), tree[0].getSubInstances());
    }

    @Test
    public void editNameRenamesOnOkAndKeepsTheNameOnCancel() {
        GLInstance cube = add(mActivity, 0);
        click(mActivity, R.id.set_instance_name);
        EditText name = (EditText) dialog(mActivity, EDIT).findViewById(R.id.edit_name);
        // The edit dialog opens pre-filled with the current name; OK applies the typed text to the
        // instance, its list item and the overlay, while Cancel discards "Other".
        assertEquals("Cube_1x1_1", name.getText().toString());
        name.setText("Box");
        dialog(mActivity, EDIT).findViewById(R.id.b_ok).performClick();
        ArioDevice.idle();
        assertEquals("Box", cube.getName());
        assertEquals("Box", cube.getItemTextView().getText().toString());
        assertEquals("Box", text(mActivity, R.id.active_instance));

        click(mActivity, R.id.set_instance_name);
        ((EditText) dialog(mActivity, EDIT).findViewById(R.id.edit_name)).setText("Other");
        dialog(mActivity, EDIT).findViewById(R.id.b_cancel).performClick();
        ArioDevice.idle();
        assertEquals("Box", cube.getName());
        assertEquals("Box", text(mActivity, R.id.active_instance));
    }

    private void selectMiddleAndPress(int starter, int button) {
        // Used model 1's first instance is the house, the middle of the chain built by
        // hierarchy(); the starter must show the variant button before that button is clicked.
        pick(R.id.select_instance, 1, 0);
        click(mActivity, starter);
        assertEquals(View.VISIBLE, mActivity.findViewById(button).getVisibility());
        click(mActivity, button);
    }

    /** The instance-only and hierarchy variants' rules are in InstanceHierarchyTest. */
    @Test
    public void deletePreserveHandsTheChildrenToTheMaster() {
        GLInstance[] tree = hierarchy();
        // Deleting the house with preserve leaves two instances, moves the church under the cube
        // and clears the active instance; the house model's count drops to (0), it leaves the used
        // models, and the starter is visible again.
        selectMiddleAndPress(R.id.delete_instance_starter, R.id.delete_instance_preserve);
        assertEquals(2, mManager.getAllInstances().size());
        assertEquals("NONE", text(mActivity, R.id.active_instance));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.delete_instance_starter).getVisibility());
        assertSame(tree[0], tree[2].getMasterInstance());
        assertEquals(1, tree[0].getSubInstances().size());
        assertEquals("(0) House", mManager.getModels().get(1).getItemTextView().getText().toString());
        assertFalse(mManager.getUsedModels().contains(mManager.getModels().get(1)));
    }

    @Test
    public void releaseVariantsDetachInsteadOfDeleting() {
        GLInstance[] tree = hierarchy();
        // release_instance_preserve detaches the house, moves the church under the cube and keeps
        // the house active; no variant deletes anything, so the instance count stays at 3.
        selectMiddleAndPress(R.id.release_instance_starter, R.id.release_instance_preserve);
        assertNull(tree[1].getMasterInstance());
        assertSame(tree[0], tree[2].getMasterInstance());
        assertEquals(3, mManager.getAllInstances().size());
        assertSame(tree[1], mManager.getActiveInstance());

        // Rebuilds the chain: the house under the cube again, then the church (used model 2) under
        // the house (used model 1).
        pick(R.id.set_master_instance, 0, 0);
        pick(R.id.select_instance, 2, 0);
        pick(R.id.set_master_instance, 1, 0);
        // release_hierarchy detaches the house but keeps the church under it.
        selectMiddleAndPress(R.id.release_instance_starter, R.id.release_hierarchy);
        assertNull(tree[1].getMasterInstance());
        assertSame(tree[1], tree[2].getMasterInstance());

        // release_instance then frees the church as well, leaving the house with no sub-instances.
        selectMiddleAndPress(R.id.release_instance_starter, R.id.release_instance);
        assertNull(tree[2].getMasterInstance());
        assertTrue(tree[1].getSubInstances().isEmpty());
        assertEquals(3, mManager.getAllInstances().size());
    }

    @Test
    public void interactivityModeShowsItsIconAndDrivesTheGpsButton() {
        // Choosing a mode closes the selection and puts that mode's icon into the button;
        // model-absolute shows the world_wrapper view, camera-free-move hides it and disables the
        // GPS button, and camera-vertical enables that button again.
        click(mActivity, R.id.i_mode);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.i_mode_selection).getVisibility());
        click(mActivity, R.id.i_mode_model_absolute);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.world_wrapper).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.i_mode_selection).getVisibility());
        android.widget.ImageView icon = mActivity.findViewById(R.id.i_mode).findViewById(R.id.content);
        assertEquals(R.drawable.icon_imode_model_absolute, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(mActivity, R.id.i_mode);
        click(mActivity, R.id.i_mode_camera_free_move);
        assertEquals(View.GONE, mActivity.findViewById(R.id.world_wrapper).getVisibility());
        assertFalse(mActivity.findViewById(R.id.gps_usage).isEnabled());

        click(mActivity, R.id.i_mode);
        click(mActivity, R.id.i_mode_camera_vertical);
        assertTrue(mActivity.findViewById(R.id.gps_usage).isEnabled());
        assertEquals(R.drawable.icon_imode_camera_vertical, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static MotionEvent event(int action, float[][] pointers) {
        // Pointer ids equal their array index, with pressure 1 at time 0; 1 <<
        // ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the one going down or up.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][0];
            coords[i].y = pointers[i][1];
            coords[i].pressure = 1f;
        }
        return MotionEvent.obtain(0, 0, action, pointers.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void touchMovesRotatesAndZoomsTheActiveInstance() {
        GLInstance cube = add(mActivity, 0);
        float z = cube.getCoordZ();
        View gl = mActivity.findViewById(R.id.container);
        View glView = null;
        // The GLView is searched only among the container's direct children, and the last match
        // wins.
        for (int i = 0; i < ((android.view.ViewGroup) gl).getChildCount(); i++) {
            if (((android.view.ViewGroup) gl).getChildAt(i) instanceof cz.muni.fi.android.ario.opengl.GLView) {
                glView = ((android.view.ViewGroup) gl).getChildAt(i);
            }
        }
        // One finger 30 px to the right: one unit along the camera's side vector (+X).
        glView.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] {{100, 100}}));
        assertEquals("1", text(mActivity, R.id.finger_count));
        glView.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{130, 100}}));
        assertEquals(1f, cube.getCoordX(), 1e-4f);

        // A second finger circling the first: rotation by the distance it moved.
        glView.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] {{130, 100}, {230, 100}}));
        assertEquals("2", text(mActivity, R.id.finger_count));
        // The second finger moves 30 px (from y 100 to y 130); only the size of the rotation is
        // checked, not its sign.
        glView.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{130, 100}, {230, 130}}));
        assertEquals(30f, Math.abs(cube.getRotationY()), 1e-3f);

        // The second finger moving away from the first: zoom pulls the instance a tenth of the way to the eye.
        glView.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{130, 100}, {233, 130}}));
        assertEquals(z * 0.9f, cube.getCoordZ(), 1e-3f);

        // Lifting both fingers, the second first, brings the overlay's finger count back to 0.
        glView.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] {{130, 100}, {233, 130}}));
        glView.onTouchEvent(event(MotionEvent.ACTION_UP, new float[][] {{130, 100}}));
        assertEquals("0", text(mActivity, R.id.finger_count));

        // A gesture that the system cancels leaves no finger behind.
        glView.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] {{100, 100}}));
        glView.onTouchEvent(event(MotionEvent.ACTION_CANCEL, new float[][] {{100, 100}}));
        assertEquals("0", text(mActivity, R.id.finger_count));
    }

    /** The device held still, giving the same accelerometer and magnetometer readings. */
    private void pose(float[] gravity, float[] magnetic) {
        // Sixty identical pairs of readings, so that anything computed over several readings
        // settles on this pose alone.
        for (int i = 0; i < 60; i++) {
            ArioDevice.sense(mActivity, ArioDevice.ACCELEROMETER, gravity[0], gravity[1], gravity[2]);
            ArioDevice.sense(mActivity, ArioDevice.MAGNETOMETER, magnetic[0], magnetic[1], magnetic[2]);
        }
    }

    @Test
    public void orientationTurnsTheCameraAndWarnsWhenTilted() {
        GLCamera camera = mManager.getmCamera();
        // Gravity along +X holds the device in landscape; with this field the heading reads N, no
        // warning shows, and the look vector is level (Y near 0) and turned away from straight -Z.
        pose(new float[] {9.81f, 0f, 0f}, new float[] {-40f, 0f, -20f});
        assertEquals("N", text(mActivity, R.id.heading));
        assertEquals(View.GONE, mActivity.findViewById(R.id.warning).getVisibility());
        assertEquals(0f, camera.getLookVecY(), 0.05f);
        assertNotEquals(-1f, camera.getLookVecZ(), 0.05f);

        // Gravity along Z, the device lying flat, shows the tilt warning; going back to the first
        // pose hides it again.
        pose(new float[] {0f, 0f, 9.81f}, new float[] {0f, 20f, -40f});
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.warning).getVisibility());
        pose(new float[] {9.81f, 0f, 0f}, new float[] {-40f, 0f, -20f});
        assertEquals(View.GONE, mActivity.findViewById(R.id.warning).getVisibility());
    }

    @Test
    public void headingIsSetByTheFirstReadingsWhenStartedFacingEast() {
        // Landscape, camera to the horizon, north to the left.
        pose(new float[] {9.81f, 0f, 0f}, new float[] {-40f, 20f, 0f});
        assertEquals("E", text(mActivity, R.id.heading));
    }

    /**
     * A GPS location at the given longitude and latitude, altitude 200 and accuracy 5, stamped
     * with the current wall-clock time and elapsed-realtime.
     */
    private Location fix(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAltitude(200);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        location.setAccuracy(5f);
        return location;
    }

    @Test
    public void gpsButtonTurnsUpdatesOnAndOffAndFixesMoveTheCamera() {
        LocationManager locations = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        click(mActivity, R.id.gps_usage);
        // Switching GPS on shows CATCHING SIGNAL, and ten identical locations bring it to
        // UPDATING.
        assertEquals("CATCHING SIGNAL", text(mActivity, R.id.gps_status));
        for (int i = 0; i < 10; i++) {
            shadowOf(locations).simulateLocation(fix(16.6, 49.2));
            ArioDevice.idle();
        }
        assertEquals("UPDATING", text(mActivity, R.id.gps_status));
        GLCamera camera = mManager.getmCamera();
        float eyeZ = camera.getEyeZ();
        // Moves 0.001 degree east, about 111.3 km times cos(49.2 degrees), roughly 73 m on the
        // ground; the eye's Z must then differ by more than 1.
        shadowOf(locations).simulateLocation(fix(16.6 + 0.001, 49.2));
        ArioDevice.idle();
        // The moved eye shows with the next orientation reading.
        pose(new float[] {9.81f, 0f, 0f}, new float[] {-40f, 0f, -20f});
        assertNotEquals(eyeZ, camera.getEyeZ(), 1f);

        // Disabling the provider shows OFF; a second click on the button stops the updates and
        // shows NOT INTERESTED.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ArioDevice.idle();
        assertEquals("OFF", text(mActivity, R.id.gps_status));

        click(mActivity, R.id.gps_usage);
        assertEquals("NOT INTERESTED", text(mActivity, R.id.gps_status));
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        // Back opens a yes/no dialog with this question; Cancel keeps the activity running, and OK
        // finishes it.
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ArioDevice.idle();
        View question = dialog(mActivity, YES_NO);
        assertEquals("Exit ARIO? Unsaved scene will be lost!",
                ((TextView) question.findViewById(R.id.text)).getText().toString());
        question.findViewById(R.id.b_cancel).performClick();
        ArioDevice.idle();
        assertFalse(mActivity.isFinishing());

        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ArioDevice.idle();
        dialog(mActivity, YES_NO).findViewById(R.id.b_ok).performClick();
        ArioDevice.idle();
        assertTrue(mActivity.isFinishing());
    }
}
