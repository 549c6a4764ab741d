/*
 * Shows the estimates list by placing a FragmentEstimatesList into ll_content. The shared title
 * bar and small title are hidden, since the fragment supplies its own header. The title, view and
 * setup hooks are left empty, so all list behaviour comes from the fragment.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.fragment.FragmentEstimatesList;

public class EastmatesListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rl_tob.setVisibility(View.GONE);
        ll_small_title.setVisibility(View.GONE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is not kept in a field, so the activity never calls it after this
        // transaction.
        fragmentTransaction.replace(R.id.ll_content , new FragmentEstimatesList());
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
