/*
 * Bottom-styled confirm dialog with up to four caller-supplied texts: tv_1 and tv_2 show s1 and
 * s2, tv_3 is the confirm button and tv_4 the other choice. A tap on tv_3 reports 1 and a tap on
 * tv_4 reports 2 to the OnChoosedListener, and then the dialog closes; taps on tv_1 and tv_2 match
 * no case and do nothing. The texts and colour are fixed at construction and applied in setView,
 * which onCreate runs after finding the views on first show.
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

public class ConfirmLogoutDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    OnChoosedListener listener;
    private String s1,s2,s3,s4;
    /**
     * Chooses tv_3's text colour: 0, the default, gives colorYellow and any other value gives
     * colorGreen.
     */
    int confimColor = 0;
    /**
     * Only the context is kept, so s1 to s4 stay null and confimColor stays 0, which leaves tv_3
     * yellow.
     */
    public ConfirmLogoutDialog(Activity context,int color) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    /**
     * Without s4, tv_4 keeps whatever text the layout gives it.
     */
    public ConfirmLogoutDialog(Activity context,String s1,String s2,String s3) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
    }

    public ConfirmLogoutDialog(Activity context,String s1,String s2,String s3,String s4) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
    }

    /**
     * confirmCol is stored as confimColor; e.g. passing 1 turns tv_3 green, while passing 0 leaves
     * it yellow.
     */
    public ConfirmLogoutDialog(Activity context,String s1,String s2,String s3,String s4,int confirmCol) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.confimColor = confirmCol;
    }

    @Override
    public void onClick(View v) {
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
        View view = inflater.inflate(R.layout.dialog_congirm_logout,null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        initView(view);
        setView();
    }

    private void initView(View view) {
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
    }

    private void setView() {
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_1.setText(s1);
        tv_2.setText(s2);
        tv_3.setText(s3);
        if (confimColor==0){
            tv_3.setTextColor(context.getResources().getColor(R.color.colorYellow));
        }else {
            tv_3.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }
        // s4 is applied only when one was given, so the three-string and int constructors leave
        // tv_4's layout text in place.
        if (s4!=null){
            tv_4.setText(s4);
        }
    }

    /**
     * Registers the callback before show(), so it is present once the buttons become clickable.
     */
    public void setOnChoosedListener(OnChoosedListener listener){
        this.listener = listener;
        show();
    }
    public interface OnChoosedListener{
        void Choosed(int num);
    }
}
