/*
 * Touches go through onTouchEvent. It picks a mode on ACTION_DOWN and applies each later
 * ACTION_MOVE step to the shared matrix, measured from the previous point. corners() maps the
 * drawable's bounds through that matrix, so drawing, hit tests and the controls all follow every
 * move, scale and turn. The holder learns of touches through an OperationListener, which must be
 * set before the first touch on the sticker or a control. A drawable must be set before layout,
 * drawing or touch, because all of these read its intrinsic size.
 */
package raldevia.menmustachephotosuit.TextDemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker laid over the photo. The view spans the whole frame and draws its drawable through a
 * matrix, at first at the drawable's own size in the middle. In edit mode it also draws a frame
 * around the sticker, a delete control on its top-left corner and a scale/rotate control on its
 * bottom-right corner.
 */
public class StickerView extends ImageView {
    /**
     * Every action other than DOWN and MOVE returns the mode to MODE_NONE, so a stray MOVE after
     * UP changes nothing.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /**
     * The one transform from drawable to view coordinates. It is changed in place, and each change
     * is followed by setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, for example 36 px at density 3. It is also the touch radius of each
     * control, the text size of its sign and six times the line width.
     */
    private final float controlRadius;
    private boolean isInEdit;
    private OperationListener operationListener;
    private int mode = MODE_NONE;
    /**
     * Holds the point of the previous event, so each MOVE applies only the step since that point.
     */
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        this.controlRadius = 12 * getResources().getDisplayMetrics().density;
        this.paint.setStrokeWidth(this.controlRadius / 6);
        this.paint.setTextSize(this.controlRadius);
        this.paint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.MATRIX);
    }

    public void setInEdit(boolean isInEdit) {
        // Invalidating makes the frame and the controls appear or disappear at once.
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        // Must be set before any touch that lands on the sticker or a control, because
        // onTouchEvent calls it directly.
        this.operationListener = operationListener;
    }

    // The sticker's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        // Order matters here. onDraw joins each point to the next one and wraps back to the first,
        // and indices 0-1 and 4-5 are the centres of the delete control and the scale/rotate
        // control.
        float[] points = {0, 0, width, 0, width, height, 0, height};
        this.matrix.mapPoints(points);
        return points;
    }

    private boolean isOnSticker(float x, float y) {
        // Maps the touch back into drawable coordinates, so a turned sticker is hit-tested by its
        // real shape rather than by a box around it. For example, at scale 2 a point 150 px right
        // of the left edge becomes 75.
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getDrawable().getIntrinsicWidth() && point[1] <= getDrawable().getIntrinsicHeight();
    }

    private boolean isOnControl(float controlX, float controlY, float x, float y) {
        // A circle around the control's centre, so a control can be hit outside the sticker's
        // frame.
        return Math.hypot(x - controlX, y - controlY) <= this.controlRadius;
    }

    private void drawControl(Canvas canvas, float x, float y, int color, String sign) {
        // The paint's default FILL style gives a solid disc. The white sign is centred
        // horizontally by the paint's CENTER alignment and moved down a third of the radius so
        // that it sits near the middle.
        this.paint.setColor(color);
        canvas.drawCircle(x, y, this.controlRadius, this.paint);
        this.paint.setColor(Color.WHITE);
        canvas.drawText(sign, x, y + this.controlRadius / 3, this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout places the sticker; later ones keep what the user did with it.
        if (oldw == 0 && oldh == 0) {
            // Uses 2f to avoid integer halving. For example, a 100x60 drawable in a 400x300 view
            // is translated by (150, 120).
            this.matrix.setTranslate((w - getDrawable().getIntrinsicWidth()) / 2f, (h - getDrawable().getIntrinsicHeight()) / 2f);
            setImageMatrix(this.matrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the drawable through the image matrix; the edit marks are drawn on top of
        // it.
        super.onDraw(canvas);
        if (!this.isInEdit)
            return;
        float[] corners = corners();
        this.paint.setColor(Color.WHITE);
        // (i + 2) % 8 closes the last edge, from bottom-left back to top-left.
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], this.paint);
        // The controls are drawn after the lines, so they cover the corners.
        drawControl(canvas, corners[0], corners[1], Color.RED, "X");
        drawControl(canvas, corners[4], corners[5], Color.BLUE, "+");
    }

    /**
     * A touch on neither the sticker nor one of its controls returns false, so it reaches the views
     * below. Dragging the sticker moves it; dragging the scale/rotate control scales and turns it
     * about its centre, following the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Computed before this event changes the matrix, so the centre used for scaling is where
        // the sticker was at the previous event.
        float[] corners = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first, so it wins where both controls overlap on a tiny
                // sticker. This branch returns before a mode or a last point is set.
                if (this.isInEdit && isOnControl(corners[0], corners[1], x, y)) {
                    this.operationListener.onDelete();
                    return true;
                }
                // Controls count only in edit mode; outside it, a touch on a corner is handled by
                // the sticker test.
                if (this.isInEdit && isOnControl(corners[4], corners[5], x, y)) {
                    this.mode = MODE_SCALE_ROTATE;
                } else if (isOnSticker(x, y)) {
                    // bringToFront moves this view to the end of its parent's children, so it
                    // draws over the other stickers and gets touches before them.
                    bringToFront();
                    this.operationListener.onTop(this);
                    // onEdit is not called again when the sticker is already in edit.
                    if (!this.isInEdit)
                        this.operationListener.onEdit(this);
                    this.mode = MODE_MOVE;
                } else {
                    // Returning false on DOWN means this view gets no further events of the
                    // gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_MOVE) {
                    // Post-multiplying applies the step in view coordinates, whatever the
                    // sticker's scale or turn.
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == MODE_SCALE_ROTATE) {
                    // The midpoint of the top-left to bottom-right diagonal stays the sticker's
                    // centre under any scale or turn.
                    float centerX = (corners[0] + corners[4]) / 2;
                    float centerY = (corners[1] + corners[5]) / 2;
                    // The ratio of the finger's distance from the centre now to its distance
                    // before; for example, going from 50 px to 100 px away doubles the size.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY) / Math.hypot(this.lastX - centerX, this.lastY - centerY));
                    // The angle the finger swept around the centre. For example, going from
                    // straight right to straight down gives +π/2, a quarter turn clockwise on
                    // screen, because y grows downward.
                    double radians = Math.atan2(y - centerY, x - centerX) - Math.atan2(this.lastY - centerY, this.lastX - centerX);
                    // Both are applied about the same centre, so the centre stays fixed.
                    this.matrix.postScale(scale, scale, centerX, centerY);
                    this.matrix.postRotate((float) Math.toDegrees(radians), centerX, centerY);
                }
                setImageMatrix(this.matrix);
                break;
            default:
                // UP, CANCEL and any other action end the gesture, but the point is still recorded
                // below.
                this.mode = MODE_NONE;
        }
        // Recorded for every event that gets this far, so the first MOVE is measured from the DOWN
        // point.
        this.lastX = x;
        this.lastY = y;
        return true;
    }

    /**
     * Tells the screen that holds the sticker what the user did to it.
     */
    public interface OperationListener {
        /**
         * Called on DOWN on the delete control and carries no sticker, so the holder must know
         * which one is in edit and remove it.
         */
        void onDelete();

        /**
         * Called after onTop, only when the touched sticker was not in edit.
         */
        void onEdit(StickerView stickerView);

        /**
         * Called on every DOWN on the sticker body, after the view has been brought to the front.
         */
        void onTop(StickerView stickerView);
    }
}
