package ie.zenrivia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see README.md): MainActivity in its host here, Robolectric, against the server
 * that api.server names, as the data file's user whose phone has a location fix. It prints the
 * list the app shows and saves a picture of the screen to target/screen.png. Its name keeps it out
 * of the test run; it is started by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> app = Harness.startApp();
        Harness.fix(0);
        ViewGroup list = app.get().findViewById(R.id.list);
        Harness.waitFor(() -> list.getChildCount() > 0);
        System.out.println(Harness.text(app.get().getWindow().getDecorView(), R.id.fuelTypeDescription));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(String.join("  ", Harness.text(row, R.id.name), Harness.text(row, R.id.activePrice),
                    Harness.text(row, R.id.secondaryPrice), Harness.text(row, R.id.distance),
                    Harness.text(row, R.id.updateTime)));
        }
        View screen = app.get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
