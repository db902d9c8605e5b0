/*
 * Prepares a Robolectric device for the app's tests and gives them a user's actions. start writes
 * the camera's view angles, registers an accelerometer and a magnetometer, reports OpenGL ES 2.0,
 * launches the manifest's launcher activity, and then calls the camera surface's callbacks as a
 * created surface would. The acting helpers (click, clickItem, sense, drawFrame, add) drain the
 * main looper afterwards, so their effects are visible to the assertions that follow. text, texts,
 * dialog and saved only read state.
 */
package cz.muni.fi.android.ario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.muni.fi.android.ario.activity.MainActivity;
import cz.muni.fi.android.ario.camera.CameraView;
import cz.muni.fi.android.ario.host.GLThreadShadow;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.GLView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part that Robolectric lacks (camera view angles, OpenGL ES 2.0, accelerometer and
 * magnetometer, the camera surface) and the app's start on it.
 */
public final class ArioDevice {

    /**
     * Static, so every start within one test registers these same two objects, and sense addresses
     * its readings to them.
     */
    public static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    public static final Sensor MAGNETOMETER = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    /** Starts the manifest's launcher activity, MainActivity, as the device would. */
    public static MainActivity start() {
        return start(null);
    }

    /** The same start; with a saved state, the activity is re-created as after the process died. */
    public static MainActivity start(Bundle saved) {
        // The angles go into the camera parameters before the activity is built, so they are
        // already in place when the activity is set up.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("vertical-view-angle", "42.5");
        parameters.set("horizontal-view-angle", "54.8");
        camera.setParameters(parameters);
        camera.release();

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ACCELEROMETER);
        shadowOf(sensors).addSensor(MAGNETOMETER);

        Context app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the manifest's launch intent; it must be MainActivity
        // or a subclass of it, or asSubclass throws ClassCastException, and a class that cannot be
        // found fails the test through an AssertionError.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ConfigurationInfo info = new ConfigurationInfo();
        // 0x20000 carries major version 2 in the upper 16 bits and minor 0 in the lower ones; it
        // is set before setup runs onCreate, so the value is already there when onCreate runs.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
        // setup runs the lifecycle through create, start, resume and visible; with a bundle it
        // also restores that state, as after the process was killed.
        MainActivity activity = (saved == null ? controller.setup() : controller.setup(saved)).get();

        // The surface view never gets a real surface, so each registered callback is called by
        // hand, created before changed, with the view's own width and height.
        View cameraView = find(activity.findViewById(R.id.container), CameraView.class);
        SurfaceHolder holder = ((CameraView) cameraView).getHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, cameraView.getWidth(), cameraView.getHeight());
        }
        // Runs whatever setup and the surface callbacks posted to the main thread before the
        // activity is handed back.
        idle();
        return activity;
    }

    /** What the activity saves when the system may kill its process. */
    public static Bundle saved(Activity activity) {
        Bundle saved = new Bundle();
        // Calls onSaveInstanceState the way the system does; the resulting bundle can be passed to
        // start(Bundle).
        new Instrumentation().callActivityOnSaveInstanceState(activity, saved);
        return saved;
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        // Posted work runs only when the looper is drained, which is why each acting helper calls
        // this after its action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sensor reading, delivered to the app's listeners. */
    public static void sense(Activity activity, Sensor sensor, float x, float y, float z) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The event carries this sensor and the three values and goes to every listener registered
        // for it; the looper is drained afterwards so that posted updates land.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build());
        idle();
    }

    /** The display's next GL frame. */
    public static void drawFrame(Activity activity) {
        GLView glView = (GLView) find(activity.findViewById(R.id.container), GLView.class);
        ((GLThreadShadow) Shadow.extract(glView)).drawFrame();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Adds an instance of the model at this index of the add dialog's list; it becomes active. */
    public static GLInstance add(FragmentActivity activity, int model) {
        click(activity, R.id.add_instance);
        clickItem(activity, "DialogAddModelInstance", R.id.models, model);
        // Read back through the static manager, so the result is whatever instance is active after
        // the click.
        return ApplicationStatic.mInstanceManager.getActiveInstance();
    }

    /** The view of the dialog that the main screen shows under this tag. */
    public static View dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null both when no fragment has the tag and when the fragment holds no dialog, for
        // example after it was dismissed.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(android.R.id.content);
    }

    /** Clicks the item at this index of a dialog's list (R.id.models or R.id.instances). */
    public static void clickItem(FragmentActivity activity, String tag, int list, int index) {
        // The list view's first child is the group that holds one view per item, so index counts
        // items; the dialog must be showing, or dialog() returns null and this line throws
        // NullPointerException.
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog(activity, tag).findViewById(list)).getChildAt(0);
        items.getChildAt(index).performClick();
        idle();
    }

    /** Every text that the view and its children show. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Depth first, in child order; EditText and Button views count as well, since both are
        // TextViews.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Pre-order search: the root itself wins, then the first match in child order; it returns null
     * when no view in the tree matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
