/*
 * Bottom-styled notice whose two buttons, tv_1 and tv_3, both dismiss it. onCreate inflates
 * dialog_congirm_del_user_suc, stops outside taps from closing the dialog and attaches the click
 * handler to both views. Callers can open it with setOnChoosedListener, which stores a listener
 * and calls show().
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

public class ConfirmDelUserSuccessDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tv_1;
    private TextView tv_3;
    OnChoosedListener listener;

    public ConfirmDelUserSuccessDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    /**
     * i is not read; the result matches the one-argument constructor.
     */
    public ConfirmDelUserSuccessDialog(Activity context,int i) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_3:
                dismiss();
                break;
            case R.id.tv_1:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent, so addContentView is given MATCH_PARENT params.
        // initView must precede setView, which uses the TextViews it finds.
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_congirm_del_user_suc,null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        initView(view);
        setView();
    }

    private void initView(View view) {
        tv_1 = view.findViewById(R.id.tv_1);
        tv_3 = view.findViewById(R.id.tv_3);
    }

    private void setView() {
        tv_1.setOnClickListener(this);
        tv_3.setOnClickListener(this);
    }

    /**
     * Stores the listener and calls show(), so this call is what displays the dialog when callers
     * use it.
     */
    public void setOnChoosedListener(OnChoosedListener listener){
        this.listener = listener;
        show();
    }
    public interface OnChoosedListener{
        void Choosed(int num);
    }
}
