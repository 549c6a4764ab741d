/*
 * Password EditText with a right-edge eye icon that toggles between masked and plain text.
 * closePwd and openPwd are the two states: each sets the transformation method, loads the matching
 * icon into pwdButtom, records isShow and draws the icon. A TextWatcher shows the current icon
 * only while text exists and forces the masked state when the field empties. onTouchEvent flips
 * the state when a finger lifts over the right-hand strip.
 */
package com.quavetec.invoiceappgp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bin.david.form.utils.DensityUtils;
import com.quavetec.invoiceappgp.R;

public final class EditTextWithPwd extends EditText {
    private Context mContext;
    private Drawable pwdButtom;
    /**
     * True while the text is shown in plain form; onTouchEvent reads it to decide which state to
     * switch to.
     */
    boolean isShow = false;

    public EditTextWithPwd(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    public EditTextWithPwd(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    public EditTextWithPwd(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        mContext = context;
        init();
    }

    public EditTextWithPwd(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        mContext = context;
        init();
    }

    private void init() {
        // The field starts masked. closePwd also draws the icon, so the next line hides it again
        // until the first character is typed.
        closePwd();
        setCompoundDrawables(null, null, null, null);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For an empty field, closePwd runs first because it re-adds the icon, and only
                // then is the icon removed, leaving the field masked for the next entry.
                if (length()==0){
                    closePwd();
                    setCompoundDrawables(null,null,null,null);
                }else {
                    // For a non-empty field, the icon shown is whichever one the current state
                    // last loaded.
                    setCompoundDrawables(null,null,pwdButtom,null);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pwdButtom != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    Rect rect = new Rect();
                    getGlobalVisibleRect(rect);
                    // The strip is the drawable's intrinsic width measured in from the right of
                    // the global visible rect, and it is compared with the raw screen coordinates
                    // of the ACTION_UP.
                    rect.left = rect.right - pwdButtom.getIntrinsicWidth();
                    if (rect.contains(x, y)) {
                        // A tap flips the state: shown text becomes masked and masked text becomes
                        // shown.
                        if (isShow) {
                            closePwd();
                        } else
                            openPwd();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
    private void openPwd() {
        // HideReturnsTransformationMethod displays the characters as typed.
        this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        pwdButtom = getContext().getResources().getDrawable(R.drawable.psd_open);
        pwdButtom.setBounds(0, 0, DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext, 40));
        isShow = true;
        setCompoundDrawables(null, null, pwdButtom, null);
    }

        /**
         * Each switch reloads the drawable and sets 40dp bounds, because setCompoundDrawables
         * draws with the bounds it is given.
         */
        private void closePwd() {
            this.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdButtom = getContext().getResources().getDrawable(R.drawable.psd_close);
            pwdButtom.setBounds(0, 0, DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext, 40));
            isShow = false;
            setCompoundDrawables(null, null, pwdButtom, null);
        }
}
