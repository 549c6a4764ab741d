/*
 * Shows a bottom sheet for choosing a discount mode and reports the choice as 1, 2 or 3. The
 * layout is inflated and the rows are wired in onCreate at the first show().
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
 * Discount mode sheet of the amount screen (ChooseItemAmountActivity, ChooseItemAmountListAdapter):
 * tv_1 reports 1 (percentage), tv_2 reports 2 (flat amount), tv_3 reports 3 (no discount).
 * tv_cancle only closes. Callers call show() themselves.
 */
public class ChooseDiscountTypeDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    OnChoosedListener listener;

    public ChooseDiscountTypeDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 0 stands for "no choice". It stays 0 for tv_cancle or any unlisted id, and the check
        // below then skips the listener.
        int num = 0;
        switch (v.getId()) {
            case R.id.tv_1:
                num = 1;
                break;
            case R.id.tv_2:
                num = 2;
                break;
            case R.id.tv_3:
                num = 3;
                break;
        }
        if (num != 0 && listener != null) {
            listener.Choosed(num);
        }
        // Every click closes the sheet, including a choice made while no listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_discount_type, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touching outside does not close the sheet, so the caller hears nothing until a row,
        // cancel or the back key is used.
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_1).setOnClickListener(this);
        view.findViewById(R.id.tv_2).setOnClickListener(this);
        view.findViewById(R.id.tv_3).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
    }

    public interface OnChoosedListener {
        void Choosed(int num);
    }
}
