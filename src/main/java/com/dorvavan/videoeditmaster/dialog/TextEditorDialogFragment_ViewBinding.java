/*
 * Connects TextEditorDialogFragment's layout to its fields and its click handler. The constructor
 * looks up the edit text, the root layout and three controls by id and stores them in the
 * fragment. It gives those controls and the font icon each a debouncing listener that forwards to
 * onClickView. The four clicked views are also kept here, so unbind can remove their listeners
 * before nulling every reference. Calling unbind a second time throws.
 */
package com.dorvavan.videoeditmaster.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvavan.videoeditmaster.R;

public class TextEditorDialogFragment_ViewBinding implements Unbinder {
  public TextEditorDialogFragment target;

  /**
   * Kept only so unbind can detach the listeners. The font icon has no fragment field, so fontView
   * is the only reference to it.
   */
  public View doneView;

  public View alignView;

  public View colorPickerView;

  public View fontView;

  public TextEditorDialogFragment_ViewBinding(final TextEditorDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text_view, "field 'editText'", EditText.class);
    // The view is found once and then cast, so the field and the listener share one object. The
    // description names both uses in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tv_done' and method 'onClickView'");
    target.tv_done = Utils.castView(view, R.id.tv_done, "field 'tv_done'", TextView.class);
    doneView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before a posted reset runs on
    // the main thread. This keeps a quick double tap from handling Done twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align, "field 'iv_align' and method 'onClickView'");
    target.iv_align = Utils.castView(view, R.id.iv_align, "field 'iv_align'", ImageView.class);
    alignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_picker, "field 'iv_color_picker' and method 'onClickView'");
    target.iv_color_picker = Utils.castView(view, R.id.iv_color_picker, "field 'iv_color_picker'", ImageView.class);
    colorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.text_editor_root = Utils.findRequiredViewAsType(source, R.id.text_editor_root, "field 'text_editor_root'", RelativeLayout.class);
    // Only the method binding applies here, so this view is not cast or stored in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_font, "method 'onClickView'");
    fontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TextEditorDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.tv_done = null;
    target.iv_align = null;
    target.iv_color_picker = null;
    target.text_editor_root = null;

    // The listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through the anonymous listeners.
    doneView.setOnClickListener(null);
    doneView = null;
    alignView.setOnClickListener(null);
    alignView = null;
    colorPickerView.setOnClickListener(null);
    colorPickerView = null;
    fontView.setOnClickListener(null);
    fontView = null;
  }
}
