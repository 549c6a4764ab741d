/*
 * Shows the credit memo list in a screen without the shared title bar. Its content is a
 * FragmentCreditMemosList placed into ll_content when the activity is created. The three setup
 * hooks are left empty.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.fragment.FragmentCreditMemosList;

public class CreditMemosListActivity extends BaseActivity {

    FragmentCreditMemosList fragmentPurchaseOrders ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment supplies its own header, so the base title bar and small title are hidden.
        rl_tob.setVisibility(View.GONE);
        ll_small_title.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The replace puts the fragment in the container and also keeps it in the field, so the
        // activity can reach it later.
        fragmentTransaction.replace(R.id.ll_content ,
                fragmentPurchaseOrders = new FragmentCreditMemosList());
        fragmentTransaction.commit();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setView() {

    }
}
