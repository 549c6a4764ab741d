package com.quavetec.invoiceappgp.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;

/**
 * "More" sheet of the document view (AddInvoiceNextActivity), titled with the document's number
 * line. Each row reports the number in its id: tv_1 send by message, tv_2 add payment, tv_3
 * payment records, tv_4 duplicate, tv_5 share, tv_6 mark as not valid, tv_8 sign. The two payment
 * rows show for invoices (type "1") only. tv_cancle only closes. Setting the listener shows the
 * dialog.
 */
public class ChooseInvoiceMoreDialog extends Dialog implements View.OnClickListener {

    // A row reports its index + 1; there is no choice 7.
    private static final int[] IDS = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, 0, R.id.tv_8};
    private Activity context;
    private String invoiceType;
    private String title;
    OnChoosedListener listener;

    public ChooseInvoiceMoreDialog(Activity context, String invoiceType, String title) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.invoiceType = invoiceType;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] != 0 && v.getId() == IDS[i] && listener != null) {
                listener.Choosed(i + 1);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_more, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        for (int id : IDS) {
            if (id != 0) {
                view.findViewById(id).setOnClickListener(this);
            }
        }
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        if (!"1".equals(invoiceType)) {
            view.findViewById(R.id.tv_2).setVisibility(View.GONE);
            view.findViewById(R.id.tv_3).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the listener and shows the dialog.
     */
    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
        show();
    }

    public interface OnChoosedListener {
        void Choosed(int num);
    }
}
