/*
 * Builds its only view in code, with no layout, and shows whatever BitmapStore.editedBitmap holds
 * when it is created; if that is null, the view is empty.
 */
package raldevia.menmustachephotosuit.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.BitmapStore;

/**
 * Shows the edited photo that ImageEditActivity captured into BitmapStore.editedBitmap.
 */
public class Image_Edit_Activity2 extends AppCompatActivity {
    /**
     * Public, so ImageEditActivityTest can check the bitmap it shows.
     */
    public ImageView editedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.editedImage = new ImageView(this);
        this.editedImage.setImageBitmap(BitmapStore.editedBitmap);
        setContentView(this.editedImage);
    }
}
