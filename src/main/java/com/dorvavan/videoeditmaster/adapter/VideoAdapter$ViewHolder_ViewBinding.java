/*
 * Binds and releases the three views of one video list row for VideoAdapter.ViewHolder. The
 * constructor looks up each view by id in the row's root and stores it in the holder, and unbind
 * clears those fields again.
 */
package com.dorvavan.videoeditmaster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavan.videoeditmaster.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  public VideoAdapter.ViewHolder target;

  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted description names the field in the error that ButterKnife raises when the id is
    // absent or the view has another type.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvName'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.tvName = null;
    target.tvDuration = null;
  }
}
