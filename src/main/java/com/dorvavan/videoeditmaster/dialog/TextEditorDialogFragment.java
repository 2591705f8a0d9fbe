/*
 * A full-screen dialog for editing a piece of text together with its font, color and alignment,
 * reporting results to the host activity. newInstance stores the starting values as arguments.
 * onViewCreated binds the views, reads those values into the alignment, fontName and textColor
 * fields, and calls refreshAppearance to apply them. The align, color and font controls change
 * those fields and refresh again, while Done hands the text and current values to the listener and
 * dismisses. The host must implement TextEditorListener, which onAttach enforces, and it also gets
 * every text change and the cancel and dismiss events.
 */
package com.dorvavan.videoeditmaster.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvavan.videoeditmaster.R;
import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;

import unnamed.ColorInfo;
import unnamed.ColorPickerBuilder;
import unnamed.FontAdapter;
import unnamed.ResourceUtils;

public class TextEditorDialogFragment extends DialogFragment {
    /**
     * Bundle keys under which newInstance stores the starting values and onViewCreated reads them
     * back.
     */
    private static final String EDITOR_TEXT_ARG = "editor_text_arg";
    private static final String FONT_ARG = "font_arg";
    private static final String ALIGN_ARG = "align_arg";
    private static final String COLOR_ARG = "color_arg";
    /** 0 = center, 1 = left, 2 = right */
    public int alignment;
    /**
     * When null, refreshAppearance leaves the EditText's typeface unchanged; otherwise
     * ResourceUtils turns the name into a typeface.
     */
    public String fontName;
    /**
     * Starts as white in onViewCreated, then is replaced by the argument color or by a color
     * chosen in the picker.
     */
    public ColorInfo textColor;
    /**
     * Set in onAttach and cleared in onDetach. Of the calls in this class, only afterTextChanged
     * checks it for null.
     */
    public TextEditorListener listener;
    @BindView(R.id.edit_text_view)
    public EditText editText;
    @BindView(R.id.tv_done)
    public TextView tv_done;
    @BindView(R.id.iv_align)
    public ImageView iv_align;
    @BindView(R.id.iv_color_picker)
    public ImageView iv_color_picker;

    @BindView(R.id.text_editor_root)
    public RelativeLayout text_editor_root;

    /**
     * Values are packed into arguments rather than fields so the system can restore them when it
     * recreates the fragment.
     */
    public static TextEditorDialogFragment newInstance(String editorText,
                                                       String fontName,
                                                       int alignment,
                                                       int textColor) {
        TextEditorDialogFragment frag = new TextEditorDialogFragment();
        Bundle args = new Bundle();
        args.putString(EDITOR_TEXT_ARG, editorText);
        args.putString(FONT_ARG, fontName);
        args.putInt(ALIGN_ARG, alignment);
        args.putInt(COLOR_ARG, textColor);
        frag.setArguments(args);
        return frag;
    }

    public final void setEditorText(String text) {
        editText.setText(text);
        //đầu vào văn bản hiệu chỉnh sẽ được hiển thị và hiển thị ở cuối đầu vào văn bản
        editText.post(new Runnable() {
            @Override
            public void run() {
                // The caret move is posted so it runs after the new text is in place. The check
                // skips it if the field has been nulled before the post runs.
                if (editText != null) {
                    //hiển thị văn bản ở cuối đầu vào soạn thảo
                    Selection.setSelection(editText.getText(), editText.length());
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After dismissing, it asks the runtime for garbage collection twice; both calls are only
        // requests that the VM may ignore.
        System.gc();                   //save memory
        Runtime.getRuntime().gc();
    }

    /**Sự kiện khi nhấn biểu tượng canh lề*/
    public final void cycleAlignment() {
        // Steps 0 (center) to 1 (left) to 2 (right) and back to 0. For example, starting at 2, one
        // tap gives 0 and the center icon. A value outside 0–2 stays as it is, and
        // refreshAppearance then applies no alignment for it.
        switch (alignment) {
            case 0:
                alignment = 1;
                break;
            case 1:
                alignment = 2;
                break;
            case 2:
                alignment = 0;
                break;
        }
        refreshAppearance();
    }

    /**Sự kiện khi nhấn bộ chọn màu*/
    public final void showColorPicker() {
        // The wheel opens at the current textColor. Only the positive button replaces textColor
        // and refreshes, so cancelling keeps the previous color.
        ColorPickerBuilder colorPickerBuilder = ColorPickerBuilder.create(getActivity());
        colorPickerBuilder.setTitle(getString(R.string.lua_chon_mau_chu));
        //bảng màu
        colorPickerBuilder.setInitialColor(textColor.getColor());
        colorPickerBuilder.setColorModel(ColorPickerView.WHEEL_TYPE.CIRCLE);
        colorPickerBuilder.setDensity(8);
        colorPickerBuilder.setPositiveButton(getString(R.string.ok_name), (dialog, selectedColor, allColors) -> {
            textColor = new ColorInfo(selectedColor);
            refreshAppearance();
        });
        colorPickerBuilder.setNegativeButton(getString(R.string.cancel_name), (dialog, which) -> {
            // nút âm - không làm gì cả
        });
        colorPickerBuilder.build().show();
    }

    /** Buil trình chọn phông chữ mà ngươi dùng*/
    public final void showFontPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.lua_chon_font_chu);
        // A copy of the font names backs the list. Choosing row `which` stores that adapter item
        // as fontName, and refreshAppearance resolves it to a typeface.
        ArrayList<String> fontChoices = new ArrayList<String>(ResourceUtils.getInstance(getResources()).getFontNames());
        FontAdapter adapter = new FontAdapter(getActivity(), fontChoices);
        builder.setNegativeButton(getString(R.string.cancel_name), (dialog, which) -> dialog.dismiss());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fontName = adapter.getItem(which);
                refreshAppearance();
            }
        });
        builder.show();
    }

    /** sự kiện editable*/
    public final void setEditable(boolean editable) {
        // When editing is turned off, focus and any unfinished input-method text are dropped
        // first. Both focusable flags then follow the argument.
        if (!editable) {
            editText.clearFocus();
            editText.clearComposingText();
        }
        editText.setFocusableInTouchMode(editable);
        editText.setFocusable(editable);
    }

    /** tùy chỉnh lại xuất hiện (màu, font, cách canh lề)*/
    public final void refreshAppearance() {
        // A null color or font leaves the EditText's current value. The switch sets gravity and
        // the align icon together, so they stay in step. Because it uses the bound views, it must
        // run after ButterKnife.bind.
        if (textColor != null) {
            editText.setTextColor(textColor.getColor());
        }
        if (fontName != null) {
            editText.setTypeface(ResourceUtils.getInstance(getResources()).getTypeface(fontName));
        }
        switch (alignment) {
            case 1:
                editText.setGravity(Gravity.LEFT);
                iv_align.setImageResource(R.drawable.ic_left_align);
                break;
            case 0:
                editText.setGravity(Gravity.CENTER);
                iv_align.setImageResource(R.drawable.ic_center_align);
                break;
            case 2:
                editText.setGravity(Gravity.RIGHT);
                iv_align.setImageResource(R.drawable.ic_right_align);
                break;
        }
    }

    /**
     * tác động để cho editTextDialogFragment có thể liên lạc được với activity
     * @throws IllegalStateException
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrong host fails at attach time, with its class name in the message, rather than at
        // the first callback.
        if (!(activity instanceof TextEditorListener)) {
            throw new IllegalStateException(activity.getClass().getName()
                    + " must implement "
                    + TextEditorListener.class.getName());
        }
        listener = (TextEditorListener) activity;
    }

    /**
     * click view cho đơn giản
     */
    @OnClick({R.id.iv_font, R.id.iv_color_picker, R.id.iv_align, R.id.tv_done})
    public void onClickView(View view) {
        // Done reports the text, alignment, color and font before calling dismiss. Dismissing then
        // also triggers onDismiss, so the listener gets onTextDone followed by onEditorDismissed.
        switch (view.getId()) {
            case R.id.tv_done:
                //Cất text
                listener.onTextDone(editText.getText().toString(), alignment, textColor, fontName);
                //Đóng khung
                dismiss();
                break;
            case R.id.iv_align:
                cycleAlignment();
                break;
            case R.id.iv_color_picker:
                showColorPicker();
                break;
            case R.id.iv_font:
                showFontPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features have to be requested before the dialog's content is set, so they are
        // requested here, right after the dialog is created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //tính năng yêu cầu
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because DialogFragment places the returned view in its
        // dialog itself.
        return inflater.inflate(R.layout.text_editor_layout, container, false);
    }

    @Override
    public void onDetach() {
        // Dropping the reference releases the activity once it is detached; the null check in
        // afterTextChanged relies on this.
        listener = null;
        super.onDetach();
    }

    /**
     * Back or a tap outside closes the editor without Done.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog is also dismissed, so the listener sees onEditorDismissedWithView and
        // then onEditorDismissed.
        listener.onEditorDismissedWithView();
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onEditorDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // Posted so it runs once the view is attached and can take focus. It also switches editing
        // back on if setFragmentEditable turned it off.
        super.onResume();
        //khi người dùng quay trở lại để nhập văn bản, chúng tôi hiển thị lại bàn phím mềm
        editText.post(new Runnable() {
            @Override
            public void run() {
                setEditable(true);
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done here because the dialog window exists by onStart. The window fills the screen with
        // a transparent, undimmed background, so the content behind stays visible.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            if(window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(width, height);
                WindowManager.LayoutParams params = window.getAttributes();
                window.setDimAmount(0);
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //bind
        ButterKnife.bind(this, view);
        //tải các tùy chọn định dạng văn bản hiện tại
        Bundle arg = getArguments();
        // Without arguments the defaults are empty text, white, alignment 0 (center) and a null
        // font. With arguments, a missing key gives null for strings and 0 for the ints.
        String text = "";
        textColor = new ColorInfo(Color.parseColor("#FFFFFF"));
        if (arg != null) {
            text = arg.getString(EDITOR_TEXT_ARG);
            textColor = new ColorInfo(arg.getInt(COLOR_ARG));
            alignment = arg.getInt(ALIGN_ARG);
            fontName = arg.getString(FONT_ARG);
        }
        // The text is set before the watcher is added, so loading the starting text is not
        // reported through onTextChanged.
        setEditorText(text);
        //sửa đổi giao diện chế độ xem dựa trên các yêu cầu cho văn bản hiệu quả được yêu cầu.
        refreshAppearance();
        //add text change listener
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the whole current text, not just the change. The check skips
                // reporting after onDetach.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    /**
     * Done produces onTextDone and then onEditorDismissed. Cancelling produces
     * onEditorDismissedWithView and then onEditorDismissed. onTextChanged fires on every edit
     * after the view is set up.
     */
    public interface TextEditorListener {
        void onTextDone(String text, int alignment, ColorInfo textColor, String fontName);

        void onTextChanged(String inputText);

        void onEditorDismissed();

        void onEditorDismissedWithView();
    }

    /**
     * Static helpers for callers holding a fragment reference. The listener they return is null
     * while the fragment is detached.
     */
    public static TextEditorListener getListener(TextEditorDialogFragment fragment) {
        return fragment.listener;
    }

    public static void setFragmentEditable(TextEditorDialogFragment fragment, boolean editable) {
        fragment.setEditable(editable);
    }


}
