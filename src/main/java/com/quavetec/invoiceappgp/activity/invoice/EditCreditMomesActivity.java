/*
 * Reuses the invoice editing screen for credit memos. It sets invoiceType to 4, gives the screen
 * the credit memo title and a blank small title, and hides the terms and due date rows. Added
 * lines are marked as type "4".
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import com.quavetec.invoiceappgp.R;

/*
* Credit Momes 修改
* */
public class EditCreditMomesActivity extends EditInvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, because the parent's creation steps run with
        // invoiceType already in place.
        invoiceType = 4 ;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.add_estimate_str3 ,
                R.string.create_invoice_str4);
        tv_right_text.setOnClickListener(this);

        et_title_small.setText("");
    }

    @Override
    public void setView() {
        super.setView();

        // The rows are hidden after super.setView so that the parent's setup cannot make them
        // visible again.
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

        // Runs after the parent builds invoiceBean, so this type "4" overrides whatever type the
        // parent set.
        invoiceBean.setType("4");
    }
}
