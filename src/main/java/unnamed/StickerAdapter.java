/*
 * Binds an array of drawable ids to image cells in a RecyclerView. Each bind installs a click
 * handler that passes that cell's id to the one registered listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One picture a cell for the given drawable ids; a tap hands on the cell's drawable id.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int resId);
    }

    private final int[] stickers;
    private OnItemClickListener onItemClickListener;

    public StickerAdapter(int[] stickers) {
        this.stickers = stickers;
    }

    /**
     * Set this before any cell can be tapped, because the click handler calls the listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Cells are 100 dp tall, with a tenth of that as padding on each side. At density 2, a
        // cell is 200 px tall with 20 px of padding.
        int size = (int) (100 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setPadding(size / 10, size / 10, size / 10, size / 10);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The id is captured by the click handler. A recycled holder gets a new handler at each
        // bind, so it reports its current id.
        final int resId = stickers[position];
        ((ImageView) holder.itemView).setImageResource(resId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, resId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
