/*
 * Drives stickers with real touch events sent to the editor's main frame, which hands them to the
 * sticker views inside it. Results are checked through the editor's stickerViews list, the frame's
 * child order and each sticker's image matrix. Each test starts with a fresh editor that shows the
 * hair strip with the ad flow off, and uses the helpers of ImageEditActivityTest.
 */
package raldevia.menmustachephotosuit.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raldevia.menmustachephotosuit.Activity.ImageEditActivityTest.addSticker;
import static raldevia.menmustachephotosuit.Activity.ImageEditActivityTest.isInEdit;
import static raldevia.menmustachephotosuit.Activity.ImageEditActivityTest.openEditor;
import static raldevia.menmustachephotosuit.Activity.ImageEditActivityTest.tap;
import static raldevia.menmustachephotosuit.Activity.ImageEditActivityTest.touch;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import raldevia.menmustachephotosuit.R;
import raldevia.menmustachephotosuit.TextDemo.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private ImageEditActivity activity;

    @Before
    public void openHairStrip() throws IOException {
        CropActivity.showInterstitial = false;
        this.activity = openEditor();
        this.activity.findViewById(R.id.stic_1).performClick();
        // Lets the strip lay out its thumbnails, so addSticker finds their child views.
        shadowOf(getMainLooper()).idle();
    }

    private static RectF box(StickerView sticker) {
        // The drawable's bounds mapped through the image matrix; once the sticker is turned, this
        // is the axis-aligned box around it.
        RectF box = new RectF(sticker.getDrawable().getBounds());
        sticker.getImageMatrix().mapRect(box);
        return box;
    }

    /**
     * A single MOVE straight to the end point, so the whole offset is applied in one step.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(this.activity.mainFrame, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(this.activity.mainFrame, MotionEvent.ACTION_MOVE, toX, toY);
        touch(this.activity.mainFrame, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void eachThumbnailTapAddsAStickerAndOnlyTheLastIsInEdit() {
        StickerView first = addSticker(this.activity, 0);
        StickerView second = addSticker(this.activity, 0);
        // One entry per tap, in tap order, even when the same thumbnail is tapped twice.
        assertEquals(List.of(first, second), this.activity.stickerViews);
        assertSame(second, this.activity.mainFrame.getChildAt(2));
        // The id of the tapped thumbnail, position 0 of the hair strip.
        assertEquals(R.drawable.hair_1, this.activity.selectedResId.intValue());
        assertFalse(isInEdit(first));
        assertTrue(isInEdit(second));
    }

    @Test
    public void dragsMoveTheStickerAndItsControlScalesAndTurnsIt() {
        StickerView sticker = addSticker(this.activity, 1);
        RectF start = box(sticker);
        drag(start.centerX(), start.centerY(), start.centerX() + 30, start.centerY() + 20);
        RectF moved = box(sticker);
        // The 0.01 tolerance allows for float rounding in the matrix.
        assertEquals(start.centerX() + 30, moved.centerX(), 0.01);
        assertEquals(start.centerY() + 20, moved.centerY(), 0.01);
        // Twice as far from the centre and a quarter turn on: twice the size, turned by 90 degrees.
        float halfWidth = moved.width() / 2;
        float halfHeight = moved.height() / 2;
        // The drag goes from the bottom-right corner, at (hw, hh) from the centre, to (-2hh, 2hw).
        // That is the same vector turned a quarter turn and doubled in length.
        drag(moved.right, moved.bottom, moved.centerX() - 2 * halfHeight, moved.centerY() + 2 * halfWidth);
        float[] values = new float[9];
        sticker.getImageMatrix().getValues(values);
        // The sticker starts with scale 1 and a translation only, so after the drag scale 2 at 90
        // degrees gives 2·cos = 0 here and 2·sin = 2 in MSKEW_Y.
        assertEquals(0, values[Matrix.MSCALE_X], 0.01);
        assertEquals(2, values[Matrix.MSKEW_Y], 0.01);
        // The centre stays where it was, because both the scale and the turn are applied about it.
        assertEquals(moved.centerX(), box(sticker).centerX(), 0.01);
        assertEquals(moved.centerY(), box(sticker).centerY(), 0.01);
    }

    @Test
    public void touchingAStickerSelectsItAndBringsItToTheFront() {
        StickerView first = addSticker(this.activity, 0);
        StickerView second = addSticker(this.activity, 1);
        RectF box = box(second);
        // The second is last already, so touching it to drag it off the first keeps the order.
        drag(box.centerX(), box.centerY(), box.centerX() + box.width() + 10, box.centerY());
        assertEquals(List.of(first, second), this.activity.stickerViews);
        // The second has moved away, so a tap at its old centre hits only the first, which comes
        // to the front and goes into edit.
        tap(this.activity.mainFrame, box.centerX(), box.centerY());
        // The touched sticker moves to the end of stickerViews as well as to the end of the
        // frame's children.
        assertEquals(List.of(second, first), this.activity.stickerViews);
        assertSame(first, this.activity.mainFrame.getChildAt(2));
        // mCurrentView follows the sticker that is in edit.
        assertSame(first, this.activity.mCurrentView);
        assertTrue(isInEdit(first));
        assertFalse(isInEdit(second));
    }

    @Test
    public void theDeleteControlRemovesTheSticker() {
        StickerView first = addSticker(this.activity, 0);
        StickerView second = addSticker(this.activity, 1);
        // The second is in edit since it was added, and its top-left corner is the centre of its
        // delete control.
        tap(this.activity.mainFrame, box(second).left, box(second).top);
        assertEquals(List.of(first), this.activity.stickerViews);
        // -1 means the view is no longer a child of the frame.
        assertEquals(-1, this.activity.mainFrame.indexOfChild(second));
    }

    @Test
    public void aTapOnTheEmptyFrameLeavesNoStickerInEdit() {
        // A tap on the empty frame before any sticker exists must not fail.
        tap(this.activity.mainFrame, 2, 2);
        StickerView sticker = addSticker(this.activity, 0);
        // The tap misses the sticker, whose onTouchEvent returns false, yet it still ends the
        // sticker's edit mode without removing it.
        tap(this.activity.mainFrame, 2, 2);
        assertFalse(isInEdit(sticker));
        assertEquals(List.of(sticker), this.activity.stickerViews);
    }
}
