/*
 * Runs the invoice edit screen for type 3 records. It sets invoiceType before the parent's
 * creation, changes the title, hides the due date and term rows, and stamps type "3" on the
 * invoice the parent builds.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import com.quavetec.invoiceappgp.R;

public class EditPurchaseOrdersActivity extends EditInvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set for everything the parent does
        // during creation.
        invoiceType =3;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.add_estimate_str2, R.string.create_invoice_str4);
        tv_right_text.setOnClickListener(this);
        et_title_small.setText("");
    }

    @Override
    public void setView() {
        super.setView();
        // Hidden after super.setView so the parent's setup cannot show them again.
        ll_due_date.setVisibility(View.GONE);
        ll_term.setVisibility(View.GONE);

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void addOtherInvoice() {
        super.addOtherInvoice();
        // Set after the parent builds the invoice so the parent does not overwrite it.
        invoiceBean.setType("3");
    }
}
