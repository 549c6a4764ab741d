/*
 * Bottom-styled dialog that shows three string resources in tv_1 to tv_3. Only tv_1 acts: a tap on
 * it reports 1 to the OnChoosedListener and closes the dialog. Callers open it with
 * setOnChoosedListener, which stores the listener and shows the dialog, and that show() runs
 * onCreate to inflate dialog_left_time and fill the texts.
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

public class LifeTimeDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_1;
    OnChoosedListener listener;
    private int s2,s3,s1;

    /**
     * The arguments come in reverse order, s3 first, and each is stored under its own name, so the
     * first argument ends up on tv_3 and the last on tv_1.
     */
    public LifeTimeDialog(Activity context,int s3,int s2,int s1) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.s2 = s2;
        this.s3 = s3;
        this.s1 = s1;
    }

    @Override
    public void onClick(View v) {
        // tv_2 and tv_3 also route here but match no case, so tapping them does nothing.
        switch (v.getId()){
            case R.id.tv_1:
                if (listener!=null){
                    listener.Choosed(1);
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
        View view = inflater.inflate(R.layout.dialog_left_time,null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        initView(view);
        setView();
    }

    private void initView(View view) {
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_1 = view.findViewById(R.id.tv_1);
    }

    private void setView() {
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        // These ints go to TextView.setText(int), which looks them up as string resource ids, so
        // callers must pass R.string values.
        tv_1.setText(s1);
        tv_2.setText(s2);
        tv_3.setText(s3);
    }

    /**
     * Stores the callback before show(), so a tap on tv_1 can reach it as soon as the dialog
     * appears.
     */
    public void setOnChoosedListener(OnChoosedListener listener){
        this.listener = listener;
        show();
    }
    public interface OnChoosedListener{
        void Choosed(int num);
    }
}
