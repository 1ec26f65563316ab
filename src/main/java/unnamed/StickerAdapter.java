/*
 * Adapts a list of drawable resource ids for an AdapterView: getItem returns the boxed id, and
 * getView shows it, reusing a recycled ImageView when one is offered. The list is kept, not
 * copied, so the caller's later changes to it are shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id of the list as a thumbnail; the position of an item is its index there.
 */
public class StickerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Integer> resIds;

    public StickerAdapter(Context context, ArrayList<Integer> resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return this.resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only if it is an ImageView; null or any other view gets a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(this.context);
        imageView.setImageResource(this.resIds.get(position).intValue());
        return imageView;
    }
}
