/*
 * Connects MainActivity's three view fields to the inflated layout and routes taps on tv_load to
 * loadData. The constructor finds each required view by id and stores it into the activity. unbind
 * undoes every assignment and detaches the click listener, and it may run only once.
 */
package com.dorvavan.videoeditmaster;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  public View tvLoadView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rvDisplayVideo = Utils.findRequiredViewAsType(source, R.id.rvDisplayVideo, "field 'rvDisplayVideo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_load, "field 'tv_load' and method 'loadData'");
    target.tv_load = Utils.castView(view, R.id.tv_load, "field 'tv_load'", TextView.class);
    tvLoadView = view;
    // The debouncing listener drops taps that repeat before the previous one is handled, so a
    // quick double tap starts only one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadData();
      }
    });
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before the fields are, so a second unbind fails here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDisplayVideo = null;
    target.tv_load = null;
    target.pb_loading = null;

    // Removing the listener stops the view from holding a reference to this binding and, through
    // it, to the activity.
    tvLoadView.setOnClickListener(null);
    tvLoadView = null;
  }
}
