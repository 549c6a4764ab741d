/*
 * Shows the currencies listed in the R.array.currencys resource, marks the business's current
 * currency and saves a new choice to the server. initView parses each entry into a CountryBean and
 * keeps the bean of the stored currency in ItemBean1. setView binds the list in resource order,
 * with the letter side bar hidden. A tap moves the selected mark and records that entry's text in
 * currency. The right title button then sends it through addTaxOrUpdate, which updates the cached
 * business and closes the screen once the server replies with code "0".
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.CurrencyListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.CountryBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.CountryPinyinComparator;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CurrencyListActivity extends BaseActivity implements View.OnClickListener{
    private SwipeMenuListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private CurrencyListAdapter adapter;
    private CharacterParser characterParser;

    CountryPinyinComparator countryPinyinComparator;
    private List<CountryBean> listCountryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_currenty_list);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.currenty_title);
        // The right title text acts as the save button, and onClick handles it.
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
        // The left title text shows the name of the business held by SPUtils.
        tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
        tv_left_text.setVisibility(View.VISIBLE);
    }
    /**
     * Full text of the selected entry, for example "$ - US Dollar". It starts as the stored
     * business currency and is the value that gets saved.
     */
    String currency = "";
    @Override
    public void initView() {
        try {
            characterParser = CharacterParser.getInstance();
            countryPinyinComparator = new CountryPinyinComparator();
            BusinesBean bean = SPUtils.getBusinesMsg(mContext);
            // currency stays empty when there is no business or no stored currency, and then no
            // row starts out selected.
            if (bean != null && ValueUtils.isStrNotEmpty(bean.getCurrency())) {
                currency = bean.getCurrency();
                if(ValueUtils.isStrEmpty(currency))currency = "$ - US Dollar";
            }
            List<CountryBean> listCountryBean = new ArrayList<>();
            String[] collectionCities = getResources().getStringArray(R.array.currencys);
            for (int i = 0; i < collectionCities.length; i++) {
                try {
                    // An entry "$ - US Dollar" gives name "$" and country_name "US Dollar". An
                    // entry without "-" throws on index 1 and is skipped by the inner catch, so a
                    // bad entry drops only itself.
                    String name = collectionCities[i].trim().split("-")[0].trim();
                    String country_name = collectionCities[i].trim().split("-")[1].trim();
                    String country_currency_name = collectionCities[i];
                    CountryBean countryBean = new CountryBean();
                    countryBean.setName(name);
                    countryBean.setCountry_name(country_name);
                    countryBean.setCountry_currency_name(country_currency_name);
                    // Matching compares against the raw, untrimmed entry, so the stored value must
                    // equal the resource text exactly, spacing included.
                    if (ValueUtils.isStrNotEmpty(currency) && country_currency_name.equals(currency)) {
                        countryBean.setSecled(true);
                        ItemBean1 = countryBean;
                    }
                    listCountryBean.add(countryBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The field is set only after the loop ends; if reading the resource throws, the outer
            // catch leaves it unset.
            this.listCountryBean = listCountryBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Bean that currently carries the selected mark; it is null until a stored currency matches or
     * a row is tapped.
     */
    CountryBean ItemBean1;

    @Override
    public void setView() {

        characterParser = CharacterParser.getInstance();
        sortListView = findViewById(R.id.list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index listCountryBean directly because the adapter was given this same
                // unsorted list.
                CountryBean thisBean = listCountryBean.get(position);
                thisBean.setSecled(true);
                // Clearing the previously marked bean before replacing it moves the mark instead
                // of adding a second one. The choice stays local until the save button is pressed.
                if (ItemBean1 != null) ItemBean1.setSecled(false);
                ItemBean1 = thisBean;
                adapter.updateListView(listCountryBean);
                String currenty_name_all = thisBean.getCountry_currency_name();
                currency = currenty_name_all;
            }
        });

        sideBar = findViewById(R.id.sideBar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Rows here are neither sorted nor given sort letters, so the letter side bar is hidden.
        sideBar.setVisibility(View.GONE);
        adapter = new CurrencyListAdapter(CurrencyListActivity.this, listCountryBean);
        sortListView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_text:
                // With nothing chosen, a toast shows the screen title string and no request is
                // sent.
                if(ValueUtils.isStrEmpty(currency)) {
                    CommonUtil.showToast(mContext, R.string.currenty_title);
                    return;
                }
                addTaxOrUpdate(currency);
                break;
        }
    }

    //按照首字母排序转换
    private List<CountryBean> AddPY(List<CountryBean> info) {
        List<CountryBean> list = new  ArrayList<>();
        // Same sort-letter logic as the country list, keyed on country_name. A bean that throws is
        // logged and left out of the result instead of stopping the loop.
        if (info != null && info.size() != 0) {
            for (int i = 0; i < info.size(); i++) {
                try {
                    CountryBean caritem = info.get(i);
                    String name = caritem.getCountry_name();
                    if(ValueUtils.isStrEmpty(name))name = "0";
                    String pinyin = characterParser.getSelling(name);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        caritem.setSortLetters(sortString.toUpperCase());
                    } else {
                        caritem.setSortLetters("#");
                    }
                    list.add(caritem);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return list;
        }
        return list;

    }


    /**
     * 添加或修改
     */
    private void addTaxOrUpdate(final String currencyIn) {
        // Guards direct calls; onClick has already turned away an empty currency.
        if(ValueUtils.isStrEmpty(currencyIn))return;
        try{
            CommonUtil.startLoading(mContext);
            // The posted bean carries only the new currency and the id taken from the cached
            // business.
            BusinesBean bean = new BusinesBean();
            bean.setCurrency(currencyIn);
            bean.setId(SPUtils.getBusinesMsg(mContext).getId());
            OkHttpBase base = new OkHttpBase(HttpUrl.UPDATE_BUSSINESS);
            base.sendPost(gson.toJson(bean), new OkHttpCallback<String>(mContext) {

                @Override
                public void onSuccess(BaseRspBean rsp) {
                    CommonUtil.endLoading();
                    // Code "0" means success, and only then does the cached business get the new
                    // currency, so a rejected request leaves the cache unchanged.
                    if (ValueUtils.isNotEmpty(rsp) && "0".equals(rsp.getCode())) {
                        if (ValueUtils.isNotEmpty(rsp) && "0".equals(rsp.getCode())) {
                            BusinesBean bean = SPUtils.getBusinesMsg(CurrencyListActivity.this.mContext);
                            bean.setCurrency(currencyIn);
                            SPUtils.saveBusinesMsg(CurrencyListActivity.this.mContext, bean);
                            // The screen closes only after the updated business has been saved to
                            // SPUtils.
                            finish();
                        } else {
                            CommonUtil.showToast(CurrencyListActivity.this.mContext, rsp.getMsg());
                        }
                    } else {
                        CommonUtil.showToast(CurrencyListActivity.this.mContext, rsp.getMsg());
                    }
                }

                @Override
                public void onFailed(Call call, Exception e) {
                    // On failure the loader is stopped and the screen stays open, so the user can
                    // press save again.
                    CommonUtil.endLoading();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
