/*
 * Shows a list of bitmaps as fixed-width cells: onCreateViewHolder builds a bare ImageView sized
 * from a dp width, and onBindViewHolder only swaps the bitmap, so a recycled cell keeps its size.
 * The list is the caller's own, so changes to it appear after the adapter is notified.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows video frames side by side, each in a narrow ImageView as high as the list.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    public static final int FRAME_WIDTH_DP = 40;
    public List<Bitmap> frames;

    public FrameAdapter(List<Bitmap> frames) {
        this.frames = frames;
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Dp to pixels: 40 dp at density 2.0 gives 80 pixels.
        int width = Math.round(FRAME_WIDTH_DP * parent.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Cropping fills the tall narrow cell, cutting the sides of a wider frame instead of
        // leaving gaps.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        holder.imageView.setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FrameHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
