/*
 * EditText that shows a clear icon at its right edge while it holds text and empties itself when
 * that icon is tapped. A TextWatcher re-runs setDrawable after each edit, so the icon appears with
 * the first character and disappears when the text is cleared. onTouchEvent hit-tests the
 * finger-up position against the right-hand strip of the view.
 */
package com.quavetec.invoiceappgp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bin.david.form.utils.DensityUtils;
import com.quavetec.invoiceappgp.R;

public final class EditTextWithDelete extends EditText {


    private Drawable delete;
    private Context mContext;

    public EditTextWithDelete(Context context) {
        this(context,null);
        mContext = context;
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.editTextStyle);
        mContext = context;
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
        mContext = context;
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * mContext is assigned before init in every constructor, because init passes it to
     * DensityUtils.dp2px.
     */
    private void init(){
        delete = getContext().getResources().getDrawable(R.drawable.delete);
        // The icon is drawn 40dp square; setCompoundDrawables draws with the bounds set here.
        delete.setBounds(0, 0, DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext, 40));
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDrawable();
            }
        });
        // This first call covers text set from XML attributes in the super constructor, before the
        // watcher existed.
        setDrawable();
    }

    private void setDrawable(){
        if (length()==0){
            setCompoundDrawables(null,null,null,null);
        }else {
            setCompoundDrawables(null,null,delete,null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (delete!=null){
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    // Raw screen coordinates are compared with the global visible rect. The hit
                    // strip's width is the drawable's intrinsic width, not the 40dp bounds; e.g. a
                    // rect from 100 to 500 with a 48px-wide icon gives a strip from 452 to 500.
                    int x=(int)event.getRawX();
                    int y=(int)event.getRawY();
                    Rect rect = new Rect();
                    getGlobalVisibleRect(rect);
                    rect.left = rect.right - delete.getIntrinsicWidth()  ;
                    if (rect.contains(x,y)) {
                        // Clearing triggers afterTextChanged, which removes the icon because the
                        // length is now 0.
                        setText("");
                    }
                    break;
                }
            }
        }
        // The event is still passed on, so normal cursor and focus handling runs even after a
        // clear.
        return super.onTouchEvent(event);
    }
}
