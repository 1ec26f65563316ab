/*
 * Robolectric tests that drive the app from its launcher entry through the picker, the editor and
 * the result screen, and check ImageEditActivity only through its fields, views and dialogs. Edit
 * mode is detected by drawing a view and looking for the pure red of the delete control. The
 * helpers idle the main looper after each step, so posted work runs before the next check.
 * StickerViewTest and StartApp reuse them. Each test starts with the static ad flag off, and one
 * test turns it back on.
 */
package raldevia.menmustachephotosuit.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.stream.IntStream;

import raldevia.menmustachephotosuit.R;
import raldevia.menmustachephotosuit.TextDemo.StickerView;
import unnamed.BitmapStore;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {
    /**
     * The flag is static, so without this step it would keep whatever an earlier test left;
     * clearing it keeps the ad dialog and its delay out of tests that do not ask for them.
     */
    @Before
    public void noAd() {
        CropActivity.showInterstitial = false;
    }

    // The activity that the manifest's launcher entry starts.
    static CropActivity launch() {
        // Resolves the manifest's launcher activity instead of naming CropActivity, so the check
        // fails if the launcher entry moves.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("raldevia.menmustachephotosuit");
        assertEquals(CropActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the picker request has already been sent.
        return Robolectric.buildActivity(CropActivity.class, launch).setup().get();
    }

    // Launches the app, answers its photo request with a 200x100 grey picture and opens the editor.
    static ImageEditActivity openEditor() throws IOException {
        // A real file, so CropActivity reads and decodes it through openInputStream like a picked
        // photo.
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A uniform grey, so any sampled pixel, such as (100, 50), should be grey.
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return openEditor(photo);
    }

    /**
     * Takes any image file; StartApp passes a photo from outside the tests.
     */
    static ImageEditActivity openEditor(File photo) {
        CropActivity cropActivity = launch();
        Intent pick = shadowOf(cropActivity).getNextStartedActivity();
        // Delivers the reply straight to onActivityResult, which decodes the file and starts the
        // editor.
        shadowOf(cropActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the editor is built
        // from the very intent CropActivity started.
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        // Runs what the editor posted during setup, so its views are laid out and posted callbacks
        // have run before the test looks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static void touch(View view, int action, float x, float y) {
        // The coordinates are in the target view's own space, because dispatchTouchEvent is called
        // on that view directly.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Lets anything the views posted in reply run before the next event.
        shadowOf(getMainLooper()).idle();
    }

    static void tap(View view, float x, float y) {
        // A DOWN and an UP at one point, which views read as a tap.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    // Taps the thumbnail at position in the strip that is showing and returns the sticker it added.
    static StickerView addSticker(ImageEditActivity activity, int position) {
        // Zero, so any repositioning of the strip's items that the tap causes finishes without a
        // running animation.
        activity.stickerList.setAnimationDuration(0);
        // getChildAt counts only the children on screen, so the adapter position is made relative
        // to the first visible one. For example, position 5 with position 3 first visible is child
        // 2.
        View item = activity.stickerList.getChildAt(position - activity.stickerList.getFirstVisiblePosition());
        tap(activity.stickerList, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        // A new sticker is appended, so it is the last entry of stickerViews.
        return (StickerView) activity.stickerViews.get(activity.stickerViews.size() - 1);
    }

    // The delete control, drawn only in edit mode, is the one pure red thing on the screen.
    static boolean showsRed(Bitmap bitmap) {
        // A pixel counts only if it is exactly Color.RED, so blended edges are ignored and the
        // control's solid middle counts.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return IntStream.of(pixels).anyMatch(pixel -> pixel == Color.RED);
    }

    static boolean isInEdit(View sticker) {
        // Draws only this view onto a bitmap of its size, so only its own frame and controls can
        // show red.
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return showsRed(bitmap);
    }

    @Test
    public void pickedPhotoOpensFullScreenForEditing() throws IOException {
        ImageEditActivity activity = openEditor();
        // The editor's image view holds the full 200-px-wide bitmap, and its middle pixel keeps
        // the grey.
        Bitmap shown = ((BitmapDrawable) activity.cropImage.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(Color.GRAY, shown.getPixel(100, 50));
        // FLAG_FULLSCREEN must be among the window's flags.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void cancelledPickOpensNothing() {
        CropActivity cropActivity = launch();
        Intent pick = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled reply with no data must start nothing and still finish CropActivity.
        shadowOf(cropActivity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cropActivity).getNextStartedActivity());
        assertTrue(cropActivity.isFinishing());
    }

    @Test
    public void adShowsAfterFourSecondsOnlyUntilOneIsDismissed() throws IOException {
        // Turned on only here, after @Before cleared it.
        CropActivity.showInterstitial = true;
        openEditor();
        // Right after the editor opens, its loading dialog is the latest dialog shown.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ads Loading...", shadowOf(dialog).getMessage());
        // 3800 ms on the looper clock: just before four seconds, the dialog must still be up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3800));
        assertTrue(dialog.isShowing());
        // 200 ms more reaches 4000 ms. InterstitialAd here reports the ad dismissed as soon as it
        // is shown, so the dialog closes and the flag is cleared.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertFalse(CropActivity.showInterstitial);
        // With the flag cleared, a second editor shows no dialog, so the latest dialog is still
        // the first one.
        openEditor();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // A screen closed during the wait takes its dialog and its ad with it.
        CropActivity.showInterstitial = true;
        // An editor built without an intent still runs the ad flow; destroying it during the wait
        // must dismiss its dialog.
        Robolectric.buildActivity(ImageEditActivity.class).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The flag is still set after the full delay, so no dismissal reached it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(CropActivity.showInterstitial);
    }

    @Test
    public void eachButtonShowsItsCategoryAndAnyButtonHidesTheStrip() throws IOException {
        ImageEditActivity activity = openEditor();
        int[] buttons = {R.id.stic_1, R.id.stic_2, R.id.stic_3, R.id.stic_4, R.id.stic_5};
        int[] firstIds = {R.drawable.hair_1, R.drawable.beard_1, R.drawable.mustache_1, R.drawable.spec_1, R.drawable.tatoo_1};
        // The number of stickers in each of the five categories, in button order.
        int[] counts = {34, 27, 26, 35, 25};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(View.VISIBLE, activity.stickerList.getVisibility());
            assertEquals(counts[i], activity.stickerList.getAdapter().getCount());
            assertEquals(firstIds[i], activity.stickerList.getAdapter().getItem(0));
            // A click on a different button while the strip is showing hides it rather than
            // switching it; the next round's click on that button shows its category.
            activity.findViewById(buttons[(i + 1) % buttons.length]).performClick();
            assertEquals(View.GONE, activity.stickerList.getVisibility());
        }
    }

    @Test
    public void doneShowsTheTrimmedFrameWithoutEditMarksOnTheNextScreen() throws IOException {
        ImageEditActivity activity = openEditor();
        // stic_3 shows the mustache strip, the third category above.
        activity.findViewById(R.id.stic_3).performClick();
        shadowOf(getMainLooper()).idle();
        // A newly added sticker starts in edit mode, with its red delete control drawn.
        assertTrue(isInEdit(addSticker(activity, 0)));
        activity.findViewById(R.id.done).performClick();
        Bitmap edited = BitmapStore.editedBitmap;
        // The 2:1 photo fills the frame's width; the margins above and below it are trimmed.
        assertEquals(activity.mainFrame.getWidth(), edited.getWidth());
        // For example, a 480-px-wide frame gives a 240-px-high result.
        assertEquals(activity.mainFrame.getWidth() / 2, edited.getHeight());
        // No pure red in the capture, so the delete control was not drawn into it.
        assertFalse(showsRed(edited));
        Intent next = shadowOf(activity).getNextStartedActivity();
        Image_Edit_Activity2 nextScreen = Robolectric.buildActivity(Image_Edit_Activity2.class, next).setup().get();
        // The next screen shows the very same bitmap object, handed over through BitmapStore.
        assertSame(edited, ((BitmapDrawable) nextScreen.editedImage.getDrawable()).getBitmap());
    }

    @Test
    public void cropTransparentBoundsKeepsTheVisiblePixelsOrGivesNull() {
        // Created with new rather than through Robolectric, so only the pixel work runs, with no
        // lifecycle.
        ImageEditActivity activity = new ImageEditActivity();
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is fully transparent, so there is nothing to keep and the result
        // is null.
        assertNull(activity.cropTransparentBounds(bitmap));
        bitmap.setPixel(3, 2, Color.BLACK);
        // Alpha 1 of 255 still counts as visible, so this pixel widens the bounds.
        bitmap.setPixel(7, 5, 0x01000000);
        Bitmap cropped = activity.cropTransparentBounds(bitmap);
        // The bounds run inclusively from (3, 2) to (7, 5): 7 - 3 + 1 = 5 wide and 5 - 2 + 1 = 4
        // high.
        assertEquals(5, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
        // The black pixel becomes the top-left corner of the crop.
        assertEquals(Color.BLACK, cropped.getPixel(0, 0));
    }
}
