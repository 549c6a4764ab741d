/*
 * Hosts FragmentTrashList in ll_content and hides the base top bar and small title, so the
 * fragment supplies the whole screen. It keeps the fragment in a field, and its setup hooks have
 * empty bodies.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.fragment.FragmentTrashList;

/**
 * 废纸篓
 */
public class TrashListActivity extends BaseActivity {
    /**
     * Holds the FragmentTrashList placed into ll_content; each onCreate creates a new one.
     */
    FragmentTrashList fragmentPurchaseOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_tob.setVisibility(View.GONE);
        ll_small_title.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentPurchaseOrders = new FragmentTrashList();
        transaction.replace(R.id.ll_content, fragmentPurchaseOrders);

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
