/*
 * Lets the user lay movable stickers over a cropped photo and then saves the combined result for
 * the next screen. onCreate loads the layout and calls bindViews, which shows
 * BitmapStore.croppedBitmap and routes the done button, the photo frame and the five category
 * buttons to onClick. A category button fills the one shared horizontal list with that category's
 * drawables and replaces its item listener. Each tapped item becomes a new StickerView in
 * mainFrame, recorded in stickerViews, with mCurrentView marking the single sticker in edit mode.
 * Done renders mainFrame, trims it to its visible pixels, stores that in BitmapStore.editedBitmap
 * and opens Image_Edit_Activity2; a static flag in CropActivity decides whether a delayed
 * interstitial ad runs first.
 */
package raldevia.menmustachephotosuit.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import raldevia.menmustachephotosuit.Constant_pack.HorizontalListView;
import raldevia.menmustachephotosuit.R;
import raldevia.menmustachephotosuit.TextDemo.StickerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import unnamed.BitmapStore;
import unnamed.DeselectListener;
import unnamed.StickerAdapter;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stickers in the order they were added; onDelete removes an entry and onTop moves an entry to
     * the end of this list.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    public ImageView cropImage;
    public FrameLayout mainFrame;
    public ImageView stickerButton1;
    public ImageView stickerButton2;
    public ImageView stickerButton3;
    public ImageView stickerButton4;
    public ImageView stickerButton5;
    /**
     * Drawable id of the sticker picked most recently from any category; every item tap overwrites
     * it before the new sticker's image is set.
     */
    public Integer selectedResId;
    public HorizontalListView stickerList;
    public StickerAdapter stickerAdapter;
    public ImageView doneButton;
    /**
     * One id list per category, each rebuilt from scratch by its load method every time that
     * category is opened.
     */
    public ArrayList<Integer> hairIds;
    public ArrayList<Integer> beardIds;
    public ArrayList<Integer> mustacheIds;
    public ArrayList<Integer> specIds;
    public ArrayList<Integer> tattooIds;
    /**
     * The sticker in edit mode, or null until the first sticker is added; selectSticker and onEdit
     * switch the old one off before taking the new one.
     */
    public StickerView mCurrentView;
    /**
     * The ad flow's wait, dialog and ad; onDestroy cancels and releases them with the screen.
     */
    public Handler adHandler = new Handler();
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;

    /**
     * Only takes edit mode off the current sticker and leaves mCurrentView pointing at it, so a
     * second call in a row sets the same sticker out of edit mode again.
     */
    public DeselectListener deselectListener = new DeselectListener() {

        @Override
        public void onDeselect() {
            if (ImageEditActivity.this.mCurrentView != null)
                ImageEditActivity.this.mCurrentView.setInEdit(false);
        }
    };

    // Crops the bitmap to the bounding box of its non-transparent pixels; null if there are none.
    public Bitmap cropTransparentBounds(Bitmap bitmap) {
        // The minimums start at the size and the maximums at -1, so the first visible pixel sets
        // all four bounds and a bitmap without one leaves max below min.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 0xFF gives the alpha byte;
                // any alpha above zero counts, even a pixel that is nearly transparent.
                if ((bitmap.getPixel(x, y) >> 24 & 0xFF) > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // Example: in a 100x50 bitmap whose only visible pixels are (10,5) and (20,8), the bounds
        // end as x 10..20 and y 5..8; with no visible pixel, maxX stays -1 against minX 100 and
        // null is returned.
        if (maxX < minX || maxY < minY)
            return null;
        // The bounds are inclusive, hence the +1: the example above gives an 11 by 4 bitmap
        // starting at (10,5).
        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * Must run after setContentView, because every lookup here searches the inflated layout; the
     * activity itself handles all the clicks, sorted by view id in onClick.
     */
    public final void bindViews() {
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setOnClickListener(this);
        this.mainFrame = findViewById(R.id.main_frm);
        // A tap on the frame outside any sticker reaches onClick and takes the current sticker out
        // of edit mode.
        this.mainFrame.setOnClickListener(this);
        this.cropImage = findViewById(R.id.crop_image);
        this.cropImage.setImageBitmap(BitmapStore.croppedBitmap);
        // The list gets no adapter or item listener here; it stays empty until one of the five
        // load methods runs.
        this.stickerList = findViewById(R.id.sticker_list);
        this.stickerButton1 = findViewById(R.id.stic_1);
        this.stickerButton1.setOnClickListener(this);
        this.stickerButton2 = findViewById(R.id.stic_2);
        this.stickerButton2.setOnClickListener(this);
        this.stickerButton3 = findViewById(R.id.stic_3);
        this.stickerButton3.setOnClickListener(this);
        this.stickerButton4 = findViewById(R.id.stic_4);
        this.stickerButton4.setOnClickListener(this);
        this.stickerButton5 = findViewById(R.id.stic_5);
        this.stickerButton5.setOnClickListener(this);
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for a width or height
     * of zero; the result is null when nothing visible is drawn.
     */
    public final Bitmap captureCroppedView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the frame draws its children too, so the photo and every sticker on top of it
        // end up in the one ARGB bitmap.
        view.draw(new Canvas(bitmap));
        return cropTransparentBounds(bitmap);
    }

    /**
     * Shows the 27 beard drawables in the shared list and makes a tap there add a beard sticker;
     * the hair, mustache, spec and tattoo loaders repeat this same shape with their own lists.
     */
    public final void loadBeardStickers() {
        this.beardIds = new ArrayList<>();
        this.beardIds.add(Integer.valueOf(R.drawable.beard_1));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_2));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_3));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_4));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_5));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_6));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_7));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_8));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_9));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_10));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_11));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_12));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_13));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_14));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_15));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_16));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_17));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_18));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_19));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_20));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_21));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_22));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_23));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_24));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_25));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_26));
        this.beardIds.add(Integer.valueOf(R.drawable.beard_27));
        // A new adapter replaces whatever category was in the list before, and the listener below
        // is replaced at the same time, so a list position always indexes the id list the adapter
        // shows.
        this.stickerAdapter = new StickerAdapter(this, this.beardIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Turns edit mode off on the old current sticker before making the given one current,
            // so at most one sticker is in edit mode.
            public final void selectSticker(StickerView stickerView) {
                if (ImageEditActivity.this.mCurrentView != null)
                    ImageEditActivity.this.mCurrentView.setInEdit(false);
                ImageEditActivity.this.mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Each tap builds a new StickerView, so tapping the same item twice puts two
                // copies of that sticker on the frame.
                final StickerView iv = new StickerView(ImageEditActivity.this);
                ImageEditActivity.this.selectedResId = ImageEditActivity.this.beardIds.get(position);
                iv.setImageResource(ImageEditActivity.this.selectedResId.intValue());
                // These callbacks close over this sticker, so onDelete always acts on the sticker
                // whose listener fired.
                iv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Removing from both the list and the frame keeps stickerViews in step
                        // with the frame's sticker children.
                        ImageEditActivity.this.stickerViews.remove(iv);
                        ImageEditActivity.this.mainFrame.removeView(iv);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView has no null check here; it is set by selectSticker as each
                        // sticker is added, before that sticker is on screen to be touched.
                        ImageEditActivity.this.mCurrentView.setInEdit(false);
                        ImageEditActivity.this.mCurrentView = stickerView;
                        ImageEditActivity.this.mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // Example: with stickerViews [a, b, c], onTop(a) finds index 0, removes a
                        // to get [b, c] and appends it to give [b, c, a]; onTop(c) returns at once
                        // because c is already last.
                        int i = ImageEditActivity.this.stickerViews.indexOf(stickerView);
                        if (i == ImageEditActivity.this.stickerViews.size() - 1)
                            return;
                        View removed = ImageEditActivity.this.stickerViews.remove(i);
                        ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.size(), removed);
                    }
                });
                // Each sticker view spans the whole frame.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Added after the existing children, so the new sticker draws above the photo and
                // every earlier sticker.
                ImageEditActivity.this.mainFrame.addView(iv, layoutParams);
                // The new sticker is recorded and then made current, which puts it in edit mode as
                // soon as it appears.
                ImageEditActivity.this.stickerViews.add(iv);
                selectSticker(iv);
            }
        });
    }

    /**
     * Same flow as loadBeardStickers, but with 34 hair drawables held in hairIds.
     */
    public final void loadHairStickers() {
        this.hairIds = new ArrayList<>();
        this.hairIds.add(Integer.valueOf(R.drawable.hair_1));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_2));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_3));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_4));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_5));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_6));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_7));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_8));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_9));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_10));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_11));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_12));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_13));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_14));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_15));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_16));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_17));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_18));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_19));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_20));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_21));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_22));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_23));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_24));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_25));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_26));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_27));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_28));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_29));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_30));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_31));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_32));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_33));
        this.hairIds.add(Integer.valueOf(R.drawable.hair_34));
        this.stickerAdapter = new StickerAdapter(this, this.hairIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void selectSticker(StickerView stickerView) {
                if (ImageEditActivity.this.mCurrentView != null)
                    ImageEditActivity.this.mCurrentView.setInEdit(false);
                ImageEditActivity.this.mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                final StickerView iv = new StickerView(ImageEditActivity.this);
                // The position comes from the adapter built on hairIds, so it indexes that list.
                ImageEditActivity.this.selectedResId = ImageEditActivity.this.hairIds.get(position);
                iv.setImageResource(ImageEditActivity.this.selectedResId.intValue());
                iv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        ImageEditActivity.this.stickerViews.remove(iv);
                        ImageEditActivity.this.mainFrame.removeView(iv);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        ImageEditActivity.this.mCurrentView.setInEdit(false);
                        ImageEditActivity.this.mCurrentView = stickerView;
                        ImageEditActivity.this.mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int i = ImageEditActivity.this.stickerViews.indexOf(stickerView);
                        if (i == ImageEditActivity.this.stickerViews.size() - 1)
                            return;
                        View removed = ImageEditActivity.this.stickerViews.remove(i);
                        ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.size(), removed);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageEditActivity.this.mainFrame.addView(iv, layoutParams);
                ImageEditActivity.this.stickerViews.add(iv);
                selectSticker(iv);
            }
        });
    }

    /**
     * Same flow as loadBeardStickers, but with 26 mustache drawables held in mustacheIds.
     */
    public final void loadMustacheStickers() {
        this.mustacheIds = new ArrayList<>();
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_1));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_2));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_3));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_4));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_5));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_6));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_7));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_8));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_9));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_10));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_11));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_12));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_13));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_14));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_15));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_16));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_17));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_18));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_19));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_20));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_21));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_22));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_23));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_24));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_25));
        this.mustacheIds.add(Integer.valueOf(R.drawable.mustache_26));
        this.stickerAdapter = new StickerAdapter(this, this.mustacheIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void selectSticker(StickerView stickerView) {
                if (ImageEditActivity.this.mCurrentView != null)
                    ImageEditActivity.this.mCurrentView.setInEdit(false);
                ImageEditActivity.this.mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                final StickerView iv = new StickerView(ImageEditActivity.this);
                // The position comes from the adapter built on mustacheIds, so it indexes that
                // list.
                ImageEditActivity.this.selectedResId = ImageEditActivity.this.mustacheIds.get(position);
                iv.setImageResource(ImageEditActivity.this.selectedResId.intValue());
                iv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        ImageEditActivity.this.stickerViews.remove(iv);
                        ImageEditActivity.this.mainFrame.removeView(iv);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        ImageEditActivity.this.mCurrentView.setInEdit(false);
                        ImageEditActivity.this.mCurrentView = stickerView;
                        ImageEditActivity.this.mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int i = ImageEditActivity.this.stickerViews.indexOf(stickerView);
                        if (i == ImageEditActivity.this.stickerViews.size() - 1)
                            return;
                        View removed = ImageEditActivity.this.stickerViews.remove(i);
                        ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.size(), removed);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageEditActivity.this.mainFrame.addView(iv, layoutParams);
                ImageEditActivity.this.stickerViews.add(iv);
                selectSticker(iv);
            }
        });
    }

    /**
     * Same flow as loadBeardStickers, but with 35 drawables held in specIds.
     */
    public final void loadSpecStickers() {
        this.specIds = new ArrayList<>();
        this.specIds.add(Integer.valueOf(R.drawable.spec_1));
        this.specIds.add(Integer.valueOf(R.drawable.spec_2));
        this.specIds.add(Integer.valueOf(R.drawable.spec_3));
        this.specIds.add(Integer.valueOf(R.drawable.spec_4));
        this.specIds.add(Integer.valueOf(R.drawable.spec_5));
        this.specIds.add(Integer.valueOf(R.drawable.spec_6));
        this.specIds.add(Integer.valueOf(R.drawable.spec_7));
        this.specIds.add(Integer.valueOf(R.drawable.spec_8));
        this.specIds.add(Integer.valueOf(R.drawable.spec_9));
        this.specIds.add(Integer.valueOf(R.drawable.spec_10));
        this.specIds.add(Integer.valueOf(R.drawable.spec_11));
        this.specIds.add(Integer.valueOf(R.drawable.spec_12));
        this.specIds.add(Integer.valueOf(R.drawable.spec_13));
        this.specIds.add(Integer.valueOf(R.drawable.spec_14));
        this.specIds.add(Integer.valueOf(R.drawable.spec_15));
        this.specIds.add(Integer.valueOf(R.drawable.spec_16));
        this.specIds.add(Integer.valueOf(R.drawable.spec_17));
        this.specIds.add(Integer.valueOf(R.drawable.spec_18));
        this.specIds.add(Integer.valueOf(R.drawable.spec_19));
        this.specIds.add(Integer.valueOf(R.drawable.spec_20));
        this.specIds.add(Integer.valueOf(R.drawable.spec_21));
        this.specIds.add(Integer.valueOf(R.drawable.spec_22));
        this.specIds.add(Integer.valueOf(R.drawable.spec_23));
        this.specIds.add(Integer.valueOf(R.drawable.spec_24));
        this.specIds.add(Integer.valueOf(R.drawable.spec_25));
        this.specIds.add(Integer.valueOf(R.drawable.spec_26));
        this.specIds.add(Integer.valueOf(R.drawable.spec_27));
        this.specIds.add(Integer.valueOf(R.drawable.spec_28));
        this.specIds.add(Integer.valueOf(R.drawable.spec_29));
        this.specIds.add(Integer.valueOf(R.drawable.spec_30));
        this.specIds.add(Integer.valueOf(R.drawable.spec_31));
        this.specIds.add(Integer.valueOf(R.drawable.spec_32));
        this.specIds.add(Integer.valueOf(R.drawable.spec_33));
        this.specIds.add(Integer.valueOf(R.drawable.spec_34));
        this.specIds.add(Integer.valueOf(R.drawable.spec_35));
        this.stickerAdapter = new StickerAdapter(this, this.specIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void selectSticker(StickerView stickerView) {
                if (ImageEditActivity.this.mCurrentView != null)
                    ImageEditActivity.this.mCurrentView.setInEdit(false);
                ImageEditActivity.this.mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                final StickerView iv = new StickerView(ImageEditActivity.this);
                // The position comes from the adapter built on specIds, so it indexes that list.
                ImageEditActivity.this.selectedResId = ImageEditActivity.this.specIds.get(position);
                iv.setImageResource(ImageEditActivity.this.selectedResId.intValue());
                iv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        ImageEditActivity.this.stickerViews.remove(iv);
                        ImageEditActivity.this.mainFrame.removeView(iv);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        ImageEditActivity.this.mCurrentView.setInEdit(false);
                        ImageEditActivity.this.mCurrentView = stickerView;
                        ImageEditActivity.this.mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int i = ImageEditActivity.this.stickerViews.indexOf(stickerView);
                        if (i == ImageEditActivity.this.stickerViews.size() - 1)
                            return;
                        View removed = ImageEditActivity.this.stickerViews.remove(i);
                        ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.size(), removed);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageEditActivity.this.mainFrame.addView(iv, layoutParams);
                ImageEditActivity.this.stickerViews.add(iv);
                selectSticker(iv);
            }
        });
    }

    /**
     * Same flow as loadBeardStickers, but with 25 drawables named tatoo held in tattooIds.
     */
    public final void loadTattooStickers() {
        this.tattooIds = new ArrayList<>();
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_1));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_2));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_3));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_4));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_5));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_6));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_7));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_8));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_9));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_10));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_11));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_12));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_13));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_14));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_15));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_16));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_17));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_18));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_19));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_20));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_21));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_22));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_23));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_24));
        this.tattooIds.add(Integer.valueOf(R.drawable.tatoo_25));
        this.stickerAdapter = new StickerAdapter(this, this.tattooIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void selectSticker(StickerView stickerView) {
                if (ImageEditActivity.this.mCurrentView != null)
                    ImageEditActivity.this.mCurrentView.setInEdit(false);
                ImageEditActivity.this.mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                final StickerView iv = new StickerView(ImageEditActivity.this);
                // The position comes from the adapter built on tattooIds, so it indexes that list.
                ImageEditActivity.this.selectedResId = ImageEditActivity.this.tattooIds.get(position);
                iv.setImageResource(ImageEditActivity.this.selectedResId.intValue());
                iv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        ImageEditActivity.this.stickerViews.remove(iv);
                        ImageEditActivity.this.mainFrame.removeView(iv);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        ImageEditActivity.this.mCurrentView.setInEdit(false);
                        ImageEditActivity.this.mCurrentView = stickerView;
                        ImageEditActivity.this.mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int i = ImageEditActivity.this.stickerViews.indexOf(stickerView);
                        if (i == ImageEditActivity.this.stickerViews.size() - 1)
                            return;
                        View removed = ImageEditActivity.this.stickerViews.remove(i);
                        ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.size(), removed);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageEditActivity.this.mainFrame.addView(iv, layoutParams);
                ImageEditActivity.this.stickerViews.add(iv);
                selectSticker(iv);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch below first takes the current sticker out of edit mode, so no sticker stays
        // in edit mode after any click handled here.
        switch (view.getId()) {
            case R.id.done:
            // Deselecting before the capture means the frame is rendered with no sticker in edit
            // mode.
            this.deselectListener.onDeselect();
            // The stored bitmap holds the trimmed frame, and it is null when the frame drew no
            // visible pixel; the next activity reads it from BitmapStore, not from the Intent.
            BitmapStore.editedBitmap = captureCroppedView(this.mainFrame);
            startActivity(new Intent(this, Image_Edit_Activity2.class));
            break;
            case R.id.main_frm:
            this.deselectListener.onDeselect();
            break;
            // Every category button toggles the one shared list: if the list is showing, any
            // button hides it without loading anything; if it is hidden, the button shows it and
            // loads its own category.
            case R.id.stic_1:
            this.deselectListener.onDeselect();
            // Example: tapping stic_1 shows the hair stickers; tapping stic_2 then only hides the
            // list, and a second tap on stic_2 shows the beard stickers.
            if (this.stickerList.getVisibility() == View.VISIBLE) {
                this.stickerList.setVisibility(View.GONE);
                break;
            }
            this.stickerList.setVisibility(View.VISIBLE);
            loadHairStickers();
            break;
            case R.id.stic_2:
            this.deselectListener.onDeselect();
            if (this.stickerList.getVisibility() == View.VISIBLE) {
                this.stickerList.setVisibility(View.GONE);
                break;
            }
            this.stickerList.setVisibility(View.VISIBLE);
            loadBeardStickers();
            break;
            case R.id.stic_3:
            this.deselectListener.onDeselect();
            if (this.stickerList.getVisibility() == View.VISIBLE) {
                this.stickerList.setVisibility(View.GONE);
                break;
            }
            this.stickerList.setVisibility(View.VISIBLE);
            loadMustacheStickers();
            break;
            case R.id.stic_4:
            this.deselectListener.onDeselect();
            if (this.stickerList.getVisibility() == View.VISIBLE) {
                this.stickerList.setVisibility(View.GONE);
                break;
            }
            this.stickerList.setVisibility(View.VISIBLE);
            loadSpecStickers();
            break;
            case R.id.stic_5:
            this.deselectListener.onDeselect();
            if (this.stickerList.getVisibility() == View.VISIBLE) {
                this.stickerList.setVisibility(View.GONE);
                break;
            }
            this.stickerList.setVisibility(View.VISIBLE);
            loadTattooStickers();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // The flag is a static field of CropActivity, so its value carries across activity
        // instances; only onInterstitialDismissed below clears it.
        if (CropActivity.showInterstitial) {
            // The dialog is kept in a final local so the delayed runnable can dismiss it, and in
            // the field so onDestroy can dismiss it if the activity ends first.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Ads Loading...");
            // Not cancelable, so the user cannot close the dialog during the 4000 ms wait; only
            // the runnable or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            this.progressDialog = progressDialog;
            this.adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 4000 ms after onCreate, on the thread that created the Handler, which
                    // is the main thread here, unless onDestroy has cancelled it first.
                    progressDialog.dismiss();
                    // The ad placement id comes from a string resource; the ad is built only once
                    // the wait ends.
                    final InterstitialAd interstitialAd = new InterstitialAd(ImageEditActivity.this, ImageEditActivity.this.getResources().getString(R.string.fb_interstitial));
                    // Kept in the field so onDestroy can destroy the ad.
                    ImageEditActivity.this.interstitialAd = interstitialAd;
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The ad is shown as soon as it loads; if it never loads, nothing is
                            // shown and the screen carries on without it.
                            interstitialAd.show();
                        }

                        // Errors are ignored, so the flag stays true and the next instance of this
                        // activity tries the ad again.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Cleared only after the ad is closed, so later instances of this
                            // screen skip both the dialog and the ad.
                            CropActivity.showInterstitial = false;
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    // The listener goes into the load config, so every callback above applies to
                    // this load.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                }
            }, 4000L);
        }
        // The window is set to full screen after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // bindViews runs whether or not the ad path was taken, so the editor is ready under the
        // dialog during the wait.
        bindViews();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // ad runnable if the 4000 ms have not yet passed.
        this.adHandler.removeCallbacksAndMessages(null);
        // The field is non-null only when the ad path ran; a dialog still showing when its
        // activity is destroyed leaks its window.
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        // Set only once the delayed runnable has run, so a screen closed earlier has no ad to
        // destroy.
        if (this.interstitialAd != null)
            this.interstitialAd.destroy();
        super.onDestroy();
    }
}
