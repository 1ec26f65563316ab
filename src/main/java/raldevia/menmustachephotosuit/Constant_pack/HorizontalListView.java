/*
 * Adds nothing to the platform Gallery except the constructor that takes an AttributeSet, which a
 * layout file needs in order to inflate the view.
 */
package raldevia.menmustachephotosuit.Constant_pack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontally scrolling strip of sticker thumbnails; it reports taps on its items.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
