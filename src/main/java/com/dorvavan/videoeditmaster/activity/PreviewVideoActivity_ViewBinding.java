/*
 * Connects PreviewVideoActivity's player view and routes taps on imgClose to close. The
 * constructor stores the player view into the activity and keeps the close view so its listener
 * can be removed. unbind clears both and may run only once.
 */
package com.dorvavan.videoeditmaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvavan.videoeditmaster.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  public PreviewVideoActivity target;

  /**
   * The close view gets no field on the activity. This reference exists only so that unbind can
   * detach the listener.
   */
  public View closeView;

  public PreviewVideoActivity_ViewBinding(final PreviewVideoActivity target, View source) {
    this.target = target;

    View view;
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'close'");
    closeView = view;
    // Debounced, so a rapid double tap calls close and finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;

    // Detaching the listener drops the close view's indirect reference to the activity through
    // this binding.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
