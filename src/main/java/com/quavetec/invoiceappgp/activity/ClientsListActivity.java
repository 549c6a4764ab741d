/*
 * Hosts FragmentClientList in the base layout's ll_content and hides the base title bars rl_tob
 * and ll_small_title. The title and view hooks are left empty.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.fragment.FragmentClientList;

public class ClientsListActivity extends BaseActivity implements View.OnClickListener {
    FragmentClientList fragmentClientList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_tob.setVisibility(View.GONE);
        ll_small_title.setVisibility(View.GONE);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        fragmentClientList = new FragmentClientList();
        manager.replace(R.id.ll_content, fragmentClientList);
        manager.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fragment's setVisibilyLeft is applied again whenever the
        // user returns here. fragmentClientList is set in onCreate, which precedes this.
        fragmentClientList.setVisibilyLeft();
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
    @Override
    public void onClick(View view) {

    }
}
