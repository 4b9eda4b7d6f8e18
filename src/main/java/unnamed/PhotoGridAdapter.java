/*
 * Adapts two parallel arrays of file paths and names to grid cells. Item i shows paths[i], decoded
 * from disk, and is described by names[i]; its id is its position.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One cell a saved photo, showing it scaled down.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * names needs at least as many entries as paths, because getCount uses only paths.length.
     */
    private final String[] paths, names;

    public PhotoGridAdapter(Context context, String[] paths, String[] names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // A recycled cell keeps its size and scale type, so only a new cell sets them. At density
        // 3, the 120 dp height becomes 360 px.
        if (image == null) {
            image = new ImageView(context);
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Decoded at a quarter of its size, enough for a cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by 4. A 4000 x 3000 photo decodes to 1000 x 750, a sixteenth of the
        // pixels, and it is decoded again on every getView.
        options.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(paths[position], options));
        image.setContentDescription(names[position]);
        return image;
    }
}
