/*
 * Shows a bottom sheet of document types to create for a client and reports the chosen type as 4
 * to 7. These are the same numbers ChooseCreateDialog uses for the matching document filters. The
 * layout is inflated and the rows are wired in onCreate at the first show(); callers set the
 * listener and show the dialog themselves.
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
 * Sheet of the client detail "+" button: which document to create for the client
 * (ClientDetaliActivity): tv_4 invoice, tv_5 estimate, tv_6 purchase order, tv_7 credit memo,
 * each reporting its number. tv_cancle only closes. The caller calls show() itself.
 */
public class ChooseFiltDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    OnChoosedCreateListener listener;

    public ChooseFiltDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 0 means no type was chosen; it stays 0 for tv_cancle and keeps the listener from being
        // called.
        int num = 0;
        switch (v.getId()) {
            case R.id.tv_4:
                num = 4;
                break;
            case R.id.tv_5:
                num = 5;
                break;
            case R.id.tv_6:
                num = 6;
                break;
            case R.id.tv_7:
                num = 7;
                break;
        }
        // The listener is only told about a real choice, and a missing listener turns a tap into a
        // plain close.
        if (num != 0 && listener != null) {
            listener.Choosed(num);
        }
        // Closes on every click, so each time the sheet is shown it reports at most one choice.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_client_doc_create, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touching outside does not close the sheet; it ends through a row, cancel or the back
        // key.
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_4).setOnClickListener(this);
        view.findViewById(R.id.tv_5).setOnClickListener(this);
        view.findViewById(R.id.tv_6).setOnClickListener(this);
        view.findViewById(R.id.tv_7).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    public void setOnChoosedListener(OnChoosedCreateListener listener) {
        this.listener = listener;
    }

    public interface OnChoosedCreateListener {
        void Choosed(int num);
    }
}
