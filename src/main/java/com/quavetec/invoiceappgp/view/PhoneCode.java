/*
 * Builds its whole UI in code: a row of bordered boxes underneath, and a full-size invisible
 * number field on top. The field's text is the only stored state. A text watcher copies it, one
 * character per box, into the boxes and then notifies the listener.
 */
package com.quavetec.invoiceappgp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for the emailed verification code. A transparent EditText over the boxes takes the
 * digits; each box shows one of them. Every change calls onInput, and the sixth digit also calls
 * onSucess with the whole code.
 */
public class PhoneCode extends FrameLayout {
    private static final int COUNT = 6;
    private final EditText et_code;
    private final TextView[] boxes = new TextView[COUNT];
    private OnInputListener listener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout ll = new LinearLayout(context);
        // Four dp in pixels: at density 2 this is 8 px, giving a 4 px border, 8 px corners, 8 px
        // side margins and boxes 96 px (48 dp) tall.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(22);
            tv.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(pad / 2, Color.GRAY);
            box.setCornerRadius(pad);
            tv.setBackground(box);
            // Zero width with weight 1 splits the row width equally among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, pad * 12, 1);
            lp.setMargins(pad, 0, pad, 0);
            ll.addView(tv, lp);
            boxes[i] = tv;
        }
        addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        et_code = new EditText(context);
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter keeps the text at six digits or fewer, so the box loop below never has more
        // characters than boxes.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        et_code.setTextColor(Color.TRANSPARENT);
        et_code.setBackgroundColor(Color.TRANSPARENT);
        et_code.setCursorVisible(false);
        // Added after the boxes, so it is drawn on top and receives the taps that focus it and
        // bring up the number keyboard.
        addView(et_code, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    // Boxes past the text length are cleared, so deleting empties trailing boxes;
                    // with "123" boxes 0 to 2 show 1, 2, 3 and boxes 3 to 5 are blank.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (listener != null) {
                    listener.onInput();
                    // onInput always comes first; onSucess follows on any change that leaves six
                    // digits, including a setText from code.
                    if (s.length() == COUNT) {
                        listener.onSucess(s.toString());
                    }
                }
            }
        });
    }

    public String getPhoneCode() {
        // The raw field text, which may be shorter than six digits.
        return et_code.getText().toString();
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
