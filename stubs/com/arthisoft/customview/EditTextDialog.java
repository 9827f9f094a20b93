// Working replacement for the arthisoft custom view library (com.arthisoft), not the real library:
// written from the editor's calls.
package com.arthisoft.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text entry dialog: a rounded, stroked panel with a header (cancel icon, title, done icon) over
 * a text field. Done and cancel only report to the listener; the listener dismisses the dialog.
 */
public class EditTextDialog extends Dialog {
    private final EditText editText;
    private OnDialogListener listener;

    public interface OnDialogListener {
        void onTextChanged(String str);

        void onCancel();
    }

    /**
     * Colours are colour ints and icons drawable resource ids. parentStrokSize and parentRadious
     * are in dp, headSize and textSize in sp; head is the header (background headColor, title size
     * headSize in headStyle), text is the title's colour and the field's text. A null typeface is
     * the default one.
     */
    public EditTextDialog(Context context, int parentColor, int parentStrok, int parentStrokSize, int parentRadious, int ivDoneIcon, int ivCancelIcon, int headColor, int textColor, int editorColor, int headSize, int textSize, Typeface headStyle, Typeface textStyle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int gap = (int) (10 * dp);

        GradientDrawable panelBack = new GradientDrawable();
        panelBack.setColor(parentColor);
        panelBack.setStroke((int) (parentStrokSize * dp), parentStrok);
        panelBack.setCornerRadius(parentRadious * dp);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(gap, gap, gap, gap);
        panel.setBackground(panelBack);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setBackgroundColor(headColor);
        ImageView cancel = icon(context, ivCancelIcon, "Cancel", dp);
        TextView title = new TextView(context);
        title.setText("Edit Text");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, headSize);
        title.setTypeface(headStyle);
        ImageView done = icon(context, ivDoneIcon, "Done", dp);
        head.addView(cancel);
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        head.addView(done);

        GradientDrawable fieldBack = new GradientDrawable();
        fieldBack.setColor(editorColor);
        fieldBack.setCornerRadius(parentRadious * dp);
        editText = new EditText(context);
        editText.setBackground(fieldBack);
        editText.setPadding(gap, gap, gap, gap);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        editText.setTypeface(textStyle);

        panel.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        fieldParams.topMargin = gap;
        panel.addView(editText, fieldParams);
        setContentView(panel);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextChanged(editText.getText().toString());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private static ImageView icon(Context context, int drawableId, String description, float dp) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableId);
        icon.setContentDescription(description);
        icon.setLayoutParams(new LinearLayout.LayoutParams((int) (72 * dp), (int) (36 * dp)));
        return icon;
    }

    /**
     * Fills the field, with the cursor at the end.
     */
    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
