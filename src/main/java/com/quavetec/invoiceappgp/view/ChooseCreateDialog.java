/*
 * Shows a bottom sheet of document filters and reports the chosen filter as a number from 1 to 7.
 * The position of each id in IDS decides its number, so reordering the array changes what callers
 * receive.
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
 * Filter sheet of the client detail document list (ClientDetaliActivity.updateListView): tv_1 to
 * tv_7 report 1 all, 2 overdue, 3 unpaid, 4 invoices, 5 estimates, 6 purchase orders, 7 credit
 * memos. tv_cancle only closes. The caller calls show() itself.
 */
public class ChooseCreateDialog extends Dialog implements View.OnClickListener {

    /**
     * Each id reports its index + 1; for example, tv_4 at index 3 reports 4.
     */
    private static final int[] IDS = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7};
    private Activity context;
    OnChoosedListener listener;

    public ChooseCreateDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // tv_cancle is not in IDS, so the loop matches nothing and only the dismiss below runs.
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i] && listener != null) {
                listener.Choosed(i + 1);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_client_doc_filter, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        // Wires the same listener to all seven rows; tv_cancle is wired separately because it
        // reports nothing.
        for (int id : IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
    }

    public interface OnChoosedListener {
        void Choosed(int num);
    }
}
