/*
 * Reuses openEditor from ImageEditActivityTest, so the same launcher, picker reply and setup run
 * as in the tests. It leaves CropActivity.showInterstitial as it is, so the ad flow runs as it
 * does in the app.
 */
package raldevia.menmustachephotosuit.Activity;


import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as its host (not part of the test run): the launcher's photo
 * request is answered with the picture named by -Dphoto, and the edit screen that opens is written
 * to target/edit-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws IOException {
        // Without -Dphoto, getProperty returns null and new File(null) throws
        // NullPointerException.
        ImageEditActivity activity = ImageEditActivityTest.openEditor(new File(System.getProperty("photo")));
        // The window's decor view covers the whole screen, so the image shows the full layout as
        // Robolectric laid it out.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if the target folder is
        // missing, FileOutputStream throws.
        File file = new File("target/edit-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The edit screen: " + file.getAbsolutePath());
    }
}
