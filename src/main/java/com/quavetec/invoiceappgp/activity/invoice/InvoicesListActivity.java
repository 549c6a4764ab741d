/*
 * Hosts FragmentInvoiceList in ll_content and hides the base top bar and small title, so the
 * fragment supplies the whole screen. The three setup hooks the base class requires have empty
 * bodies here.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.fragment.FragmentInvoiceList;

public class InvoicesListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_tob.setVisibility(View.GONE);
        ll_small_title.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentInvoiceList instance = new FragmentInvoiceList();
        // replace removes any fragment already in ll_content before adding the new one.
        transaction.replace(R.id.ll_content, instance);

        transaction.commit();
    }
    @Override
    public void initTitle() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void initView() {

    }
}
