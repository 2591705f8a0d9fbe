/*
 * Connects AddTextActivity's editor views to the inflated layout and wires 16 clickable views to
 * one handler. The constructor stores 22 views into fields of the activity. It sends every click
 * through the same onClickView method, so that method must tell the buttons apart by the View it
 * receives. unbind clears the 22 fields, removes the 16 listeners, and may run only once.
 */
package com.dorvavan.videoeditmaster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvavan.videoeditmaster.R;
import com.dorvavan.videoeditmaster.utils.MotionView;
import com.dorvavan.videoeditmaster.videorangeslider.RangeSlider;
import com.google.android.exoplayer2.ui.PlayerView;

public class AddTextActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as already cleared.
   */
  public AddTextActivity target;

  /**
   * Each of these fields holds a view that got a click listener, only so that unbind can detach it
   * later. Some of these views also have a field on the activity; others have none.
   */
  public View imgCloseView;

  public View tvDoneView;

  public View tvSaveView;

  public View tvDoneDrawView;

  public View tvCancelView;

  public View imgUndoView;

  public View imgRedoView;

  public View imgVolumeView;

  public View imgAddTextView;

  public View imgAddStickerView;

  public View imgTrimmerView;

  public View imgDrawView;

  public View imgPenView;

  public View imgPen2View;

  public View imgPenBrushView;

  public View imgEraserView;

  /**
   * Each lookup is required: a missing id makes the lookup fail at once, and the quoted text names
   * the field or method that needed the view. Views are stored in the order they are found, and a
   * clickable view is stored before its listener is attached.
   */
  public AddTextActivity_ViewBinding(final AddTextActivity target, View source) {
    this.target = target;

    View view;
    // Player, motion canvas, range slider, image list, tool bar and bottom panel are plain field
    // bindings with no click handling here.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion_view, "field 'motionView'", MotionView.class);
    target.rangSlider = Utils.findRequiredViewAsType(source, R.id.rangSlider, "field 'rangSlider'", RangeSlider.class);
    target.rvLoadImage = Utils.findRequiredViewAsType(source, R.id.rvLoadImage, "field 'rvLoadImage'", RecyclerView.class);
    target.ll_tool = Utils.findRequiredViewAsType(source, R.id.ll_tool, "field 'll_tool'", LinearLayout.class);
    target.viewBottom = Utils.findRequiredViewAsType(source, R.id.viewBottom, "field 'viewBottom'", RelativeLayout.class);
    // Clickable views that also have an activity field follow one pattern: find the view, cast it
    // to the declared type, keep it for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onClickView'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // Passes the tapped view itself, so onClickView can tell which of the 16 buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Done, save, draw-done and cancel all use the same shared handler. Their separate actions
    // depend only on the view id that onClickView checks.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tv_done' and method 'onClickView'");
    target.tv_done = Utils.castView(view, R.id.tv_done, "field 'tv_done'", TextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClickView'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The drawing tool bar is only stored; it has no click handler of its own.
    target.llToolDraw = Utils.findRequiredViewAsType(source, R.id.ll_toolDraw, "field 'llToolDraw'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvDoneDraw, "field 'tvDoneDraw' and method 'onClickView'");
    target.tvDoneDraw = Utils.castView(view, R.id.tvDoneDraw, "field 'tvDoneDraw'", TextView.class);
    tvDoneDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClickView'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The cut panel, colour picker, colour list, seek bar container and size seek bar are plain
    // field bindings. Any listeners they need would have to be set by the activity.
    target.llCut = Utils.findRequiredViewAsType(source, R.id.llCut, "field 'llCut'", LinearLayout.class);
    target.llPickColors = Utils.findRequiredViewAsType(source, R.id.llPickColors, "field 'llPickColors'", LinearLayout.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rvColors, "field 'rvColors'", RecyclerView.class);
    target.layoutSeekBar = Utils.findRequiredViewAsType(source, R.id.layoutSeekBar, "field 'layoutSeekBar'", FrameLayout.class);
    target.sbSize = Utils.findRequiredViewAsType(source, R.id.sbSize, "field 'sbSize'", SeekBar.class);
    // Undo and redo follow the same field-plus-click pattern as the buttons above.
    view = Utils.findRequiredView(source, R.id.imgUndo, "field 'imgUndo' and method 'onClickView'");
    target.imgUndo = Utils.castView(view, R.id.imgUndo, "field 'imgUndo'", ImageView.class);
    imgUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRedo, "field 'imgRedo' and method 'onClickView'");
    target.imgRedo = Utils.castView(view, R.id.imgRedo, "field 'imgRedo'", ImageView.class);
    imgRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The delete icon and remove area are stored without a click listener, so any touch handling
    // for them must come from the activity.
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.ll_remove = Utils.findRequiredViewAsType(source, R.id.ll_remove, "field 'll_remove'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgVolume, "field 'imgVolume' and method 'onClickView'");
    target.imgVolume = Utils.castView(view, R.id.imgVolume, "field 'imgVolume'", ImageView.class);
    imgVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Starting here, views are bound by method only. The activity gets no field for them, and the
    // only reference kept is the one unbind needs to remove the listener.
    view = Utils.findRequiredView(source, R.id.imgAddText, "method 'onClickView'");
    imgAddTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddSticker, "method 'onClickView'");
    imgAddStickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTrimmer, "method 'onClickView'");
    imgTrimmerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The draw button and the four drawing tools below it also go to onClickView. The tool chosen
    // is known only from the view passed in.
    view = Utils.findRequiredView(source, R.id.imgDraw, "method 'onClickView'");
    imgDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPen, "method 'onClickView'");
    imgPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPen2, "method 'onClickView'");
    imgPen2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPenBrush, "method 'onClickView'");
    imgPenBrushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Last of the 16 clickable views; each one has a matching listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.imgEraser, "method 'onClickView'");
    imgEraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTextActivity target = this.target;
    // target is cleared before anything else, so calling unbind twice throws instead of clearing
    // views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.motionView = null;
    target.rangSlider = null;
    target.rvLoadImage = null;
    target.ll_tool = null;
    target.viewBottom = null;
    target.imgClose = null;
    target.tv_done = null;
    target.tv_save = null;
    target.llToolDraw = null;
    target.tvDoneDraw = null;
    target.tv_cancel = null;
    target.llCut = null;
    target.llPickColors = null;
    target.rvColors = null;
    target.layoutSeekBar = null;
    target.sbSize = null;
    target.imgUndo = null;
    target.imgRedo = null;
    target.iv_delete = null;
    target.ll_remove = null;
    target.imgVolume = null;

    // Removing each listener drops the view's reference to this binding, which in turn references
    // the activity.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvDoneDrawView.setOnClickListener(null);
    tvDoneDrawView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    imgUndoView.setOnClickListener(null);
    imgUndoView = null;
    imgRedoView.setOnClickListener(null);
    imgRedoView = null;
    imgVolumeView.setOnClickListener(null);
    imgVolumeView = null;
    imgAddTextView.setOnClickListener(null);
    imgAddTextView = null;
    imgAddStickerView.setOnClickListener(null);
    imgAddStickerView = null;
    imgTrimmerView.setOnClickListener(null);
    imgTrimmerView = null;
    imgDrawView.setOnClickListener(null);
    imgDrawView = null;
    imgPenView.setOnClickListener(null);
    imgPenView = null;
    imgPen2View.setOnClickListener(null);
    imgPen2View = null;
    imgPenBrushView.setOnClickListener(null);
    imgPenBrushView = null;
    imgEraserView.setOnClickListener(null);
    imgEraserView = null;
  }
}
