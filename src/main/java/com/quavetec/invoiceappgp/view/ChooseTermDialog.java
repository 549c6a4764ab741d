/*
 * Bottom-styled picker with five choices: each of tv_4 to tv_8 reports its own number, 4 to 8, to
 * an OnChoosedListener and then closes the dialog. Callers show it through setOnChoosedListener,
 * which stores the listener and calls show(). That show() is when onCreate inflates
 * dialog_term_create and wires the views. Outside taps do not cancel it.
 */
package com.quavetec.invoiceappgp.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;

public class ChooseTermDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    OnChoosedListener listener;

    public ChooseTermDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    /**
     * i is not read; the result is the same as the one-argument constructor.
     */
    public ChooseTermDialog(Activity context,int i) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The number passed matches the view's suffix, e.g. a tap on tv_6 calls Choosed(6);
            // with no listener set, the tap only dismisses.
            case R.id.tv_4:
                if (listener!=null){
                    listener.Choosed(4);
                }
                dismiss();
                break;
            case R.id.tv_5:
                if (listener!=null){
                    listener.Choosed(5);
                }
                dismiss();
                break;
            case R.id.tv_6:
                if (listener!=null){
                    listener.Choosed(6);
                }
                dismiss();
                break;
            case R.id.tv_7:
                if (listener!=null){
                    listener.Choosed(7);
                }
                dismiss();
                break;
            case R.id.tv_8:
                if (listener!=null){
                    listener.Choosed(8);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so MATCH_PARENT params are given to addContentView; the views
        // are found before their listeners are attached.
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_term_create,null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        initView(view);
        setView();
    }

    private void initView(View view) {
        tv_4 = view.findViewById(R.id.tv_4);
        tv_5 = view.findViewById(R.id.tv_5);
        tv_6 = view.findViewById(R.id.tv_6);
        tv_7 = view.findViewById(R.id.tv_7);
        tv_8 = view.findViewById(R.id.tv_8);
    }

    private void setView() {
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
    }

    /**
     * Registers the callback and displays the dialog in one step, so the listener is in place
     * before any button can be tapped. Calling it again replaces the listener and calls show()
     * again.
     */
    public void setOnChoosedListener(OnChoosedListener listener){
        this.listener = listener;
        show();
    }
    /**
     * Receives the chosen number, one of 4 to 8.
     */
    public interface OnChoosedListener{
        void Choosed(int num);
    }
}
