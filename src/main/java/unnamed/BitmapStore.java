/*
 * Static fields, so a value stays until another screen overwrites it; CropActivity nulls
 * croppedBitmap only when a read fails.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmaps that one screen hands on to the next: the picked photo and the edited result.
 */
public class BitmapStore {
    public static Bitmap croppedBitmap;
    public static Bitmap editedBitmap;
}
