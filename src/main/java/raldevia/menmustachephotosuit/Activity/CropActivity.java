/*
 * Opens the system picker as soon as it is created and finishes itself after any reply, so it
 * never shows a screen of its own. The decoded photo is passed on only through the static
 * BitmapStore field; the Intent that starts the editor carries no data.
 */
package raldevia.menmustachephotosuit.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapStore;

/**
 * The launcher: asks for a photo, decodes it into BitmapStore.croppedBitmap and opens the editor.
 * A cancelled or unreadable pick opens nothing.
 */
public class CropActivity extends AppCompatActivity {
    /**
     * onActivityResult checks this code, so a reply to any other request is ignored.
     */
    public static final int PICK_IMAGE = 1;
    /**
     * Whether ImageEditActivity runs its ad flow; it clears this once an ad is dismissed.
     */
    public static boolean showInterstitial = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // No layout is set, since this activity only waits for the picker's reply.
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream even when decoding fails; openInputStream
            // throws FileNotFoundException, an IOException, for a URI it cannot open.
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null for data that is not an image, and the check below
                // treats that as a failed pick.
                BitmapStore.croppedBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                // Clearing the field on a failed read stops the check below from seeing a photo
                // left by an earlier pick.
                BitmapStore.croppedBitmap = null;
            }
            if (BitmapStore.croppedBitmap != null)
                startActivity(new Intent(this, ImageEditActivity.class));
        }
        // Runs in every case, so leaving the editor never returns to this empty activity.
        finish();
    }
}
