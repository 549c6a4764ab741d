/*
 * Asks for a document number in a bottom-styled dialog. The view is inflated and the buttons are
 * wired in onCreate, which runs at the first show(), so onClick can only fire after that.
 */
package com.quavetec.invoiceappgp.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavetec.invoiceappgp.R;

/**
 * Asks for a new document number (AddInvoiceActivity). tv_1 reports the trimmed text when it is
 * not empty, then closes; tv_cancle only closes. The caller calls show() itself.
 */
public class AddInvoiceNoDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private EditText et_number;
    OnChoosedListener listener;

    public AddInvoiceNoDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input of only spaces counts as empty and reports nothing.
        String number = et_number.getText().toString().trim();
        if (v.getId() == R.id.tv_1 && number.length() > 0 && listener != null) {
            listener.Choosed(number);
        }
        // Every click closes the dialog, whether or not a number was reported.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_invoice_no, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touching outside does not close the dialog, so it only ends through a button or the back
        // key.
        setCanceledOnTouchOutside(false);
        et_number = view.findViewById(R.id.et_number);
        view.findViewById(R.id.tv_1).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
    }

    public interface OnChoosedListener {
        void Choosed(String number);
    }
}
