package cz.muni.fi.android.ario;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cz.muni.fi.android.ario.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on the Robolectric host: prints what the main screen shows and writes a picture
 * of it to target/ario-start.png. Run by name (see README); the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArioStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = ArioDevice.start();
        System.out.println("HEADING:         " + ArioDevice.text(activity, R.id.heading));
        System.out.println("GPS STATUS:      " + ArioDevice.text(activity, R.id.gps_status));
        System.out.println("ACTIVE INSTANCE: " + ArioDevice.text(activity, R.id.active_instance));
        System.out.println("FINGER COUNT:    " + ArioDevice.text(activity, R.id.finger_count));
        System.out.println("LOADING DIALOG:  "
                + (ApplicationStatic.mProgressDialog.isShowing() ? "showing" : "closed"));

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/ario-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN:          " + file.getAbsolutePath());
    }
}
