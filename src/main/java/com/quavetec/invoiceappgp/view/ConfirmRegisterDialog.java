/*
 * Bottom-styled confirm dialog with three caller-texted views: tv_2 shows s2, tv_3 shows s3 and
 * reports 1, and tv_4 reports 2 and shows s4 when one was given. Each reporting tap calls the
 * OnChoosedListener if one is set and then dismisses; a tap on tv_2 does nothing.
 * setOnChoosedListener stores the callback and shows the dialog. Showing it triggers onCreate to
 * inflate dialog_congirm_register and apply the texts.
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

public class ConfirmRegisterDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    OnChoosedListener listener;
    private String s2,s3,s4;

    public ConfirmRegisterDialog(Activity context,String s2,String s3) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.s2 = s2;
        this.s3 = s3;
    }

    /**
     * Adds s4 as tv_4's text; the two-string form leaves tv_4 with its layout text.
     */
    public ConfirmRegisterDialog(Activity context,String s2,String s3,String s4) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
    }

    @Override
    public void onClick(View v) {
        // 1 means the tv_3 button and 2 the tv_4 button; no other value reaches the listener.
        switch (v.getId()){
            case R.id.tv_3:
                if (listener!=null){
                    listener.Choosed(1);
                }
                dismiss();
                break;
            case R.id.tv_4:
                if (listener!=null){
                    listener.Choosed(2);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the MATCH_PARENT params passed to addContentView decide its
        // size.
        View view = inflater.inflate(R.layout.dialog_congirm_register,null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        initView(view);
        setView();
    }

    private void initView(View view) {
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
    }

    private void setView() {
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_2.setText(s2);
        tv_3.setText(s3);
        if (s4!=null){
            tv_4.setText(s4);
        }
    }

    /**
     * Keeps only the context, so s2 to s4 stay null; num is not read.
     */
    public ConfirmRegisterDialog(Activity context,int num) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    /**
     * Sets the callback before show(), so it is present when the buttons become clickable.
     */
    public void setOnChoosedListener(OnChoosedListener listener){
        this.listener = listener;
        show();
    }
    public interface OnChoosedListener{
        void Choosed(int num);
    }
}
