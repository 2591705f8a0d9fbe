/*
 * Feeds a RecyclerView with one row per VideoItem. onCreateViewHolder inflates the row layout, and
 * its holder fills the view fields through ButterKnife. onBindViewHolder loads the thumbnail with
 * Glide and sets the duration text. A tap on the row reports the holder's current adapter position
 * to the listener. The list is kept by reference, so the item count and binding read whatever the
 * list holds at that moment.
 */
package com.dorvavan.videoeditmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvavan.videoeditmaster.R;

import java.util.List;

import unnamed.VideoClickListener;
import unnamed.VideoItem;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    public List<VideoItem> items;
    public Context context;
    public VideoClickListener listener;

    public VideoAdapter(List<VideoItem> items,
                        Context context,
                        VideoClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params, while RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_video,
                parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = items.get(position);
        //set the resource to the image
        Glide.with(context).load(item.getThumbnailUrl()).centerCrop().into(holder.imgItem);
        holder.tvDuration.setText(item.getDuration());
        //when the item is clicked
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time instead of captured at bind time, so it stays
            // right after items move. It can be RecyclerView.NO_POSITION (-1) while an update is
            // pending.
            listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgItem)
        public ImageView imgItem;
        @BindView(R.id.tvItemName)
        public TextView tvName;
        @BindView(R.id.tvDuration)
        public TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife locates VideoAdapter$ViewHolder_ViewBinding from this class's binary
            // name and fills the three @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
