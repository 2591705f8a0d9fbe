/*
 * Binds sticker items to fixed-height image cells built in code: Glide loads each item's url into
 * its cell in the background, and a tap hands the item and that cell to the listener. The list is
 * the caller's own, so changes to it show after the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid cells of the sticker sheet, one image per sticker loaded from its url.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    public static final int CELL_HEIGHT_DP = 100;
    public List<StickerItem> items;
    public Context context;
    public StickerClickListener listener;

    public StickerAdapter(List<StickerItem> items, Context context, StickerClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Dp to pixels, e.g. 100 dp at density 2.5 gives 250 pixels; the width fills the grid
        // column.
        int height = Math.round(CELL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The whole sticker stays visible with its aspect kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new StickerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        StickerItem item = items.get(position);
        Glide.with(context).load(item.getUrl()).into(holder.imageView);
        // Set on every bind so a recycled cell reports the item it now shows, not its first one.
        holder.imageView.setOnClickListener(view -> listener.onStickerSelected(item, holder.imageView));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
