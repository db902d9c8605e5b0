/*
 * Drives the running app through Robolectric, from the main screen into the options screen and on
 * to the clear, save, load and help screens. Each test starts MainActivity with ArioDevice.start
 * and adds instances there. It then reaches each further screen with follow, which presses a
 * button, checks the queued intent and builds the target activity from it. Every screen acts on
 * the one GLInstanceManager held in ApplicationStatic, so clearing or loading in one screen shows
 * in the instances that the test reads from mManager. Actions that ask first only take effect once
 * confirm presses OK in the open "DialogOkOrCancel" dialog.
 */
package cz.muni.fi.android.ario;

import static cz.muni.fi.android.ario.ArioDevice.add;
import static cz.muni.fi.android.ario.ArioDevice.click;
import static cz.muni.fi.android.ario.ArioDevice.clickItem;
import static cz.muni.fi.android.ario.ArioDevice.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cz.muni.fi.android.ario.activity.ControlsHelpActivity;
import cz.muni.fi.android.ario.activity.GlossaryHelpActivity;
import cz.muni.fi.android.ario.activity.HelpActivity;
import cz.muni.fi.android.ario.activity.IconsHelpActivity;
import cz.muni.fi.android.ario.activity.LoadActivity;
import cz.muni.fi.android.ario.activity.MainActivity;
import cz.muni.fi.android.ario.activity.OptionsActivity;
import cz.muni.fi.android.ario.activity.SaveActivity;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;
import cz.muni.fi.android.ario.view.HelpItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 16 to 20: options, clear, save, load and help, reached from the main screen's help button.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Fragment tag of the yes/no confirmation dialog, used both to press its OK button and to
     * check whether it is showing.
     */
    private static final String YES_NO = "DialogOkOrCancel";

    private MainActivity mMain;
    /**
     * Read from ApplicationStatic only after ArioDevice.start, so it holds whatever manager is set
     * once the main screen is running.
     */
    private GLInstanceManager mManager;

    @Before
    public void start() {
        mMain = ArioDevice.start();
        mManager = ApplicationStatic.mInstanceManager;
    }

    /** Starts the activity that the click asked for, and checks that it is the expected one. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, int button, Class<T> expected) {
        // If the click starts no activity, getNextStartedActivity gives null and the next line
        // fails the test with an exception rather than an assertion.
        click(from, button);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands the started screen whatever extras the click put in;
        // setup takes it through create, start and resume.
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets tasks posted to the main looper during startup run before the caller inspects the
        // screen.
        ArioDevice.idle();
        return started;
    }

    private OptionsActivity options() {
        return follow(mMain, R.id.help, OptionsActivity.class);
    }

    private static void confirm(FragmentActivity activity) {
        // The dialog must already be open from a clear, overwrite, delete or load click; idling
        // afterwards runs the work that the OK handler posts.
        dialog(activity, YES_NO).findViewById(R.id.b_ok).performClick();
        ArioDevice.idle();
    }

    /**
     * Each child of the saves container is either a bare TextView, the "NO SAVE FILES"
     * placeholder, or a row whose scene_name text is read, so an empty list gives ["NO SAVE
     * FILES"] and two saves give ["SCENE NAME: one", "SCENE NAME: two"].
     */
    private static String[] saves(Activity activity) {
        ViewGroup saves = (ViewGroup) activity.findViewById(R.id.saves);
        String[] texts = new String[saves.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            View item = saves.getChildAt(i);
            texts[i] = item instanceof TextView ? ((TextView) item).getText().toString()
                    : ((TextView) item.findViewById(R.id.scene_name)).getText().toString();
        }
        return texts;
    }

    /**
     * Clicks a button inside the row at index, idles so the confirmation appears, then confirms
     * it; the same helper deletes in SaveActivity and loads in LoadActivity through scene_save.
     */
    private static void pressInSave(FragmentActivity activity, int index, int button) {
        ((ViewGroup) activity.findViewById(R.id.saves)).getChildAt(index).findViewById(button).performClick();
        ArioDevice.idle();
        confirm(activity);
    }

    /**
     * A new name is saved without a confirmation, since the tests find the new row right after
     * this click.
     */
    private static void saveAs(SaveActivity save, String name) {
        ((EditText) save.findViewById(R.id.edit_scene_name)).setText(name);
        click(save, R.id.save_button);
    }

    @Test
    public void helpButtonOpensOptionsAndBackReturnsWithLoading() {
        OptionsActivity options = options();
        assertEquals("HELP", ((TextView) options.findViewById(R.id.help)).getText().toString());
        assertEquals("CLEAR", ((TextView) options.findViewById(R.id.clear)).getText().toString());

        // Back is sent straight to onKeyDown; the screen must finish and swap its layout for one
        // showing "LOADING", which is why R.id.help is no longer found.
        options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(options.isFinishing());
        assertNull(options.findViewById(R.id.help));
        assertTrue(ArioDevice.texts(options.findViewById(android.R.id.content)).contains("LOADING"));
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void clearRemovesEveryInstanceAfterConfirmation() {
        add(mMain, 0);
        add(mMain, 1);
        OptionsActivity options = options();
        click(options, R.id.clear);
        // The clear click only opens the confirmation, so both instances are still there until OK
        // is pressed.
        assertEquals(2, mManager.getAllInstances().size());
        confirm(options);
        assertTrue(mManager.getAllInstances().isEmpty());
        assertTrue(mManager.getUsedModels().isEmpty());
        assertEquals("SCENE SUCCESSFULLY CLEARED", ShadowToast.getTextOfLatestToast());
        // After a clear, naming and ids start over: the next cube is Cube_1x1_1 and becomes active
        // with id 1.
        assertEquals("Cube_1x1_1", add(mMain, 0).getName());
        assertEquals(1, mManager.getActiveInstance().getId());
    }

    @Test
    public void aRestartWithTheClearConfirmationOpenDoesNotShowItEmpty() {
        OptionsActivity options = options();
        click(options, R.id.clear);
        // Recreates the screen from the state saved while the confirmation was open; the dialog
        // must not come back with the new activity.
        OptionsActivity restarted =
                Robolectric.buildActivity(OptionsActivity.class).setup(ArioDevice.saved(options)).get();
        ArioDevice.idle();
        assertNull(dialog(restarted, YES_NO));
    }

    @Test
    public void saveWritesTheSceneAndListsOverwritesAndDeletesIt() {
        add(mMain, 0);
        add(mMain, 2);
        SaveActivity save = follow(options(), R.id.save, SaveActivity.class);
        assertEquals("NO SAVE FILES", saves(save)[0]);

        saveAs(save, "scene A");
        // The save is written as ario_scenes.xml in the app's private files directory.
        assertTrue(new File(save.getFilesDir(), "ario_scenes.xml").exists());
        View item = ((ViewGroup) save.findViewById(R.id.saves)).getChildAt(0);
        assertEquals("SCENE NAME: scene A", ((TextView) item.findViewById(R.id.scene_name)).getText().toString());
        // The time line must begin with a four-digit year after "TIME: ".
        assertTrue(((TextView) item.findViewById(R.id.scene_time)).getText().toString().matches("TIME: \\d{4}-.*"));
        assertEquals("NUMBER OF INSTANCES IN SCENE: 2",
                ((TextView) item.findViewById(R.id.instance_count)).getText().toString());

        // A third instance makes the overwrite visible, as the row's count must go from 2 to 3
        // while the name stays.
        add(mMain, 3);
        ((ViewGroup) save.findViewById(R.id.saves)).getChildAt(0).findViewById(R.id.scene_save).performClick();
        ArioDevice.idle();
        assertEquals("Rewrite existing scene save with current scene?",
                ((TextView) dialog(save, YES_NO).findViewById(R.id.text)).getText().toString());
        confirm(save);
        item = ((ViewGroup) save.findViewById(R.id.saves)).getChildAt(0);
        assertEquals("SCENE NAME: scene A", ((TextView) item.findViewById(R.id.scene_name)).getText().toString());
        assertEquals("NUMBER OF INSTANCES IN SCENE: 3",
                ((TextView) item.findViewById(R.id.instance_count)).getText().toString());

        pressInSave(save, 0, R.id.delete_save);
        assertEquals("NO SAVE FILES", saves(save)[0]);
    }

    @Test
    public void loadRebuildsTheSavedScene() {
        // Builds a scene with a moved and rotated cube, and a second instance made its child
        // through the master dialog by picking the first model and its first instance, then
        // renamed and given a camera position.
        GLInstance top = add(mMain, 0);
        top.move(1.5f, 0.25f, 0f);
        top.rotateY(30f);
        GLInstance sub = add(mMain, 1);
        click(mMain, R.id.set_master_instance);
        clickItem(mMain, "DialogSelectInstance", R.id.models, 0);
        clickItem(mMain, "DialogSelectInstance", R.id.instances, 0);
        sub.setName("porch");
        mManager.getmCamera().setPosition(2f, 1f, -3f);
        mManager.getmCamera().recalculateCamera();
        // The child's world coordinates are captured here, as they depend on its master, and are
        // compared after loading instead of fixed numbers.
        float subX = sub.getCoordX(), subZ = sub.getCoordZ();

        OptionsActivity options = options();
        SaveActivity save = follow(options, R.id.save, SaveActivity.class);
        saveAs(save, "scene A");
        // The clear runs on the options screen while the save screen is still alive, emptying the
        // scene that the load must rebuild.
        click(options, R.id.clear);
        confirm(options);
        // Zeroing the camera makes the eye checks below pass only if loading restores the saved
        // position.
        mManager.getmCamera().setPosition(0f, 0f, 0f);

        LoadActivity load = follow(options, R.id.load, LoadActivity.class);
        assertEquals("SCENE NAME: scene A", saves(load)[0]);
        // In LoadActivity the scene_save button of a row loads that save, after confirmation.
        pressInSave(load, 0, R.id.scene_save);
        assertEquals("SUCCESSFULLY LOADED", ShadowToast.getTextOfLatestToast());

        assertEquals(2, mManager.getAllInstances().size());
        // The saved ids 1 and 2 are kept, so each instance can be found by its old id.
        GLInstance cube = mManager.getGLInstanceById(1);
        GLInstance porch = mManager.getGLInstanceById(2);
        assertEquals("Cube_1x1_1", cube.getName());
        assertEquals("porch", porch.getName());
        assertEquals(1.5f, cube.getCoordX(), 1e-5f);
        assertEquals(0.25f, cube.getCoordY(), 1e-5f);
        assertEquals(30f, cube.getRotationY(), 1e-5f);
        assertEquals(subX, porch.getCoordX(), 1e-5f);
        assertEquals(subZ, porch.getCoordZ(), 1e-5f);
        // The child-to-master link is rebuilt onto the loaded cube object itself.
        assertSame(cube, porch.getMasterInstance());
        assertEquals(2, mManager.getUsedModels().size());
        // The eye values are recomputed from the restored position before they are read.
        mManager.getmCamera().recalculateCamera();
        assertEquals(2f, mManager.getmCamera().getEyeX(), 1e-5f);
        assertEquals(-3f, mManager.getmCamera().getEyeZ(), 1e-5f);
        // The counters go on where the saved scene left them.
        assertEquals("Cube_1x1_2", add(mMain, 0).getName());
        assertEquals(3, mManager.getActiveInstance().getId());
    }

    @Test
    public void eachSaveStaysItselfAfterAnotherIsDeleted() {
        // Saves "one", "two" and "three" hold 1, 2 and 3 instances, as one cube is added before
        // each save.
        OptionsActivity options = options();
        SaveActivity save = follow(options, R.id.save, SaveActivity.class);
        add(mMain, 0);
        saveAs(save, "one");
        add(mMain, 0);
        saveAs(save, "two");
        add(mMain, 0);
        saveAs(save, "three");
        // Deleting index 0 removes "one"; "four", saved next, must be appended after the others
        // with no name moved onto another entry.
        pressInSave(save, 0, R.id.delete_save);
        add(mMain, 0);
        saveAs(save, "four");
        assertEquals("[SCENE NAME: two, SCENE NAME: three, SCENE NAME: four]",
                java.util.Arrays.toString(saves(save)));

        // Deleting the last row leaves the first two untouched.
        pressInSave(save, 2, R.id.delete_save);
        assertEquals("[SCENE NAME: two, SCENE NAME: three]", java.util.Arrays.toString(saves(save)));

        LoadActivity load = follow(options, R.id.load, LoadActivity.class);
        // Index 1 is now "three", saved with 3 instances, so loading it must give exactly 3.
        pressInSave(load, 1, R.id.scene_save);
        assertEquals(3, mManager.getAllInstances().size());
    }

    @Test
    public void helpButtonsOpenTheThreeHelpLists() {
        // The options screen has its own R.id.help button, which opens HelpActivity.
        HelpActivity help = follow(options(), R.id.help, HelpActivity.class);
        Class<?>[] screens = {IconsHelpActivity.class, ControlsHelpActivity.class, GlossaryHelpActivity.class};
        int[] buttons = {R.id.icons_help, R.id.controls_help, R.id.glossary_help};
        for (int i = 0; i < 3; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = follow(help, buttons[i], (Class<Activity>) screens[i]);
            // Each help screen keeps its item list as the first child of the first child of its
            // content view.
            ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content))
                    .getChildAt(0)).getChildAt(0);
            assertTrue(list.getChildCount() >= 5);
            for (int j = 0; j < list.getChildCount(); j++) {
                HelpItem item = (HelpItem) list.getChildAt(j);
                // Every HelpItem has an ImageView with a drawable as child 0 and non-empty text as
                // child 1.
                assertTrue(((ImageView) item.getChildAt(0)).getDrawable() != null);
                assertFalse(((TextView) item.getChildAt(1)).getText().toString().isEmpty());
            }
        }
    }
}
