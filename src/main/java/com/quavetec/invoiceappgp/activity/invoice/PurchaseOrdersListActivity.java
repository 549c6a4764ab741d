/*
 * Hosts FragmentPurchaseOrdersList in ll_content and hides the base top bar and small title, so
 * the fragment supplies the whole screen. The setup hooks the base class requires, and onClick,
 * have empty bodies.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.fragment.FragmentPurchaseOrdersList;

public class PurchaseOrdersListActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_tob.setVisibility(View.GONE);
        ll_small_title.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentPurchaseOrdersList instance = new FragmentPurchaseOrdersList();
        // replace removes any fragment already in ll_content before adding the new list.
        transaction.replace(R.id.ll_content, instance);
        transaction.commit();
    }

    @Override
    public void setView() {

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }


}
