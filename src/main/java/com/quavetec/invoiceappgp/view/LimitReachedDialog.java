/*
 * Bottom-styled dialog that inflates its layout when first shown and sends all three taps to one
 * click handler. The handler turns the tapped option into a number for the registered listener,
 * then closes the dialog.
 */
package com.quavetec.invoiceappgp.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavetec.invoiceappgp.R;

/**
 * Shown when the server answers that the free quota is used up. tv_1 reports 1 (buy lifetime),
 * tv_2 reports 2 (free premium), tv_cancle only closes. Callers call show() themselves.
 */
public class LimitReachedDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    OnChoosedListener listener;

    public LimitReachedDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                if (listener != null) {
                    listener.Choosed(1);
                }
                break;
            case R.id.tv_2:
                if (listener != null) {
                    listener.Choosed(2);
                }
                break;
        }
        // Runs after the listener returns, on every click, so the dialog closes whether or not a
        // listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so its root layout params are dropped;
        // addContentView then gives it MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_limit_reached, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only outside touches are blocked here; the dialog is still cancelable, so the back key
        // can close it without calling the listener.
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_1).setOnClickListener(this);
        view.findViewById(R.id.tv_2).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
    }

    public interface OnChoosedListener {
        void Choosed(int num);
    }
}
