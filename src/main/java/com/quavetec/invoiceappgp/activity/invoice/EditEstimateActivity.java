/*
 * Reuses the invoice editing screen for estimates. invoiceType is 2, the title is the estimate
 * title, and the small title starts blank. The terms and due date rows are hidden, and any invoice
 * built by addOtherInvoice is marked type "2".
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import com.quavetec.invoiceappgp.R;

public class EditEstimateActivity extends EditInvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the parent's creation steps run with invoiceType
        // already in place.
        invoiceType = 2 ;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.add_estimate_str1 ,
                R.string.create_invoice_str4);
        tv_right_text.setOnClickListener(this);

        et_title_small.setText("");
    }

    @Override
    public void setView() {
        super.setView();
        // Hidden after super.setView so that the parent's setup runs first and the rows end up
        // hidden.
        ll_term.setVisibility(View.GONE);
        ll_due_date.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void addOtherInvoice() {
        super.addOtherInvoice();

        // Runs after the parent fills invoiceBean, so this type "2" replaces any type the parent
        // gave it.
        invoiceBean.setType("2");
    }
}
