/*
 * Creates a new tax or edits an existing one, with a label, a rate and a calculation type toggled
 * between two states. If the launching intent carries a "tax_msg" JSON extra, the form is
 * prefilled, the title changes, and saving goes to the update endpoint with that tax's id.
 * Otherwise saving posts to the create endpoint with an empty id. The save text turns blue only
 * while both fields have text. Saving sends a JSON map and closes the screen when the server
 * returns code "0".
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.TaxBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 描述：添加税
 */
public class AddTaxActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_price2, et_price1;
    private LinearLayout ll_con1;
    private TextView tv_1;
    /**
     * Calculation type sent to the server as "1" or "0", kept in step with tv_1: 1 while it shows
     * add_tax_str5 and 0 for add_tax_str6.
     */
    int isTax = 1;
    /**
     * Null when adding and parsed from the extra when editing; whether it is set picks the update
     * endpoint on save.
     */
    TaxBean itemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_tax);
    }

    /**
     * 描述:初始化头部标题
     */
    @Override
    public void initTitle() {
        setMtitle(R.string.add_tax_str1);
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
        // Starts in the inactive black colour until setRightTextColor sees both fields filled.
        tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
    }

    @Override
    public void initView() {
        et_price1 = findViewById(R.id.et_price1);
        et_price2 = findViewById(R.id.et_price2);
        ll_con1 = findViewById(R.id.ll_con1);
        tv_1 = findViewById(R.id.tv_1);

    }

    /**
     * Colours the save text blue only when both rate and label are non-empty after trimming, so a
     * label of only spaces keeps it black. It is only a visual cue, because onClick repeats the
     * emptiness checks itself.
     */
    private void setRightTextColor() {
        String price1 = et_price1.getText().toString().trim();
        String price2 = et_price2.getText().toString().trim();
        if (ValueUtils.isStrNotEmpty(price1) &&
                ValueUtils.isStrNotEmpty(price2)) {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        } else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
        }
    }

    @Override
    public void setView() {
        ll_con1.setOnClickListener(this);
        et_price1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightTextColor();
            }
        });
        et_price2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setRightTextColor();
            }
        });
        // Runs after both watchers are attached, so prefilling the fields also recolours the save
        // text.
        getJumpDate();
    }

    private void getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String tax_msg = bundle.getString("tax_msg");
            if (ValueUtils.isStrEmpty(tax_msg)) {
                return;
            }
            // From here on, the parsed bean is used directly for the label, rate and type.
            itemBean = gson.fromJson(tax_msg, TaxBean.class);
            et_price2.setText(itemBean.getTaxLabel());
            et_price1.setText(itemBean.getRate());
            // Any type other than "1", including null, maps to 0 and the add_tax_str6 label.
            if ("1".equals(itemBean.getTaxCalculationsType())) {
                tv_1.setText(R.string.add_tax_str5);
                isTax = 1;
            } else {
                tv_1.setText(R.string.add_tax_str6);
                isTax = 0;
            }
            // Switches the title to the edit wording once the form is prefilled.
            setMtitle(R.string.add_tax_str7);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text: {
                try {
                    //税率
                    String price1 = et_price1.getText().toString().trim();
                    if (ValueUtils.isStrEmpty(price1)) {
                        return;
                    }

                    //税名称
                    String price2 = et_price2.getText().toString().trim();
                    if (ValueUtils.isStrEmpty(price2)) {
                        return;
                    }

                    // The id is empty for a new tax and the existing id for an edit, which also
                    // picks the endpoint.
                    if (itemBean == null) {
                        addTaxOrUpdate(HttpUrl.CREATE_TAX_INFO, "", price2, price1, isTax + "");
                    } else {
                        addTaxOrUpdate(HttpUrl.UPDATE_TAX_INFO, itemBean.getId(), price2, price1, isTax + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.ll_con1: {
                // Toggles by comparing the shown text with add_tax_str5, so the label text itself
                // is the state; isTax flips with it, str5 to str6 giving 0 and the reverse giving
                // 1.
                if (getResources().getString(R.string.add_tax_str5).equals(tv_1.getText().toString())) {
                    tv_1.setText(R.string.add_tax_str6);
                    isTax = 0;
                } else {
                    tv_1.setText(R.string.add_tax_str5);
                    isTax = 1;
                }

            }
            break;
        }
    }


    /**
     * price2 is the label and price1 the rate, mapped to the keys taxLabel and rate, with the type
     * sent as the string "1" or "0". Code "0" finishes the screen, other codes toast the server
     * message, and a failure only hides the loader.
     */
    private void addTaxOrUpdate(String url, String id, String price2, String price1, String isTax) {
        CommonUtil.startLoading(mContext);

        // Gson writes the map as a flat JSON object, e.g.
        // {"id":"","taxLabel":"VAT","rate":"10","taxCalculationsType":"1"}, and the key order is
        // not fixed.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        hashMap.put("taxLabel", price2);
        hashMap.put("rate", price1);
        hashMap.put("taxCalculationsType", isTax);

        new OkHttpBase(url).sendPost(gson.toJson(hashMap), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean bean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                    finish();
                } else {
                    CommonUtil.showToast(mContext, bean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });

    }
}
