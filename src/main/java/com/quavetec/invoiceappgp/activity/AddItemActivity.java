/*
 * Lets the user create or edit a priced item with a name, a price and a taxable switch, then posts
 * it to the server. An item to edit arrives as JSON in the "item_msg" extra. getJumpDate fills the
 * form from it and keeps it in itemBean, and while itemBean is set, save calls the update URL with
 * its id instead of create. Text watchers keep the currency prefix on the price and recolor the
 * save action once both fields are filled. The switch listener keeps isTax in step with the
 * toggle.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import ch.ielse.view.SwitchView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.HashMap;

import okhttp3.Call;

public class AddItemActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_price;
    SwitchView switchView;
    /**
     * Mirrors the switch and is set to true in initView before any edited item is loaded.
     */
    boolean isTax;
    /**
     * Item being edited, or null for a new item, which sends save to CREATE_ITEM.
     */
    private ItemBean itemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_item);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.add_item_str5);
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
        tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
        et_price = findViewById(R.id.et_price);
        isTax = true;
    }

    /**
     * Both name and price, trimmed, must be non-empty for blue. The color is only a hint, and
     * onClick validates again.
     */
    private void setRightTextColor() {
        String str_Name = et_name.getText().toString().trim();
        String str_price = et_price.getText().toString().trim();
        if (ValueUtils.isStrNotEmpty(str_Name) && ValueUtils.isStrNotEmpty(str_price)) {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        } else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
        }
    }

    @Override
    public void setView() {
        switchView = findViewById(R.id.button);
        // The listener moves the switch itself through toggleSwitch and updates isTax alongside,
        // so the saved flag matches what is shown.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                isTax = true;
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                isTax = false;
            }
        });
        // Starts opened to match isTax = true. getJumpDate below may close it for an edited item.
        switchView.setOpened(true);
        et_name.addTextChangedListener(new TextWatcher() {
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
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText here re-enters the watcher once, and the second pass already starts with
                // the prefix, so it stops. Empty text is left unprefixed.
                try {
                    // keep the business currency symbol in front of the price
                    if (ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().startsWith(SPUtils.getCurrentyByBusinesMsg(mContext))) {
                        et_price.setText(SPUtils.getCurrentyByBusinesMsg(mContext) + s.toString());
                        et_price.setSelection(et_price.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightTextColor();
            }
        });
        // Runs after the listener and the switch default are set, so an edited item's values
        // override those defaults.
        getJumpDate();
    }

    /**
     * An empty or missing item_msg keeps create mode. isTax becomes true only when the item's
     * isTax is the string "1", and any other value, including null, turns the switch off.
     */
    private void getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String item_msg = getIntent().getExtras().getString("item_msg");
            if (ValueUtils.isStrEmpty(item_msg)) {
                return;
            }
            itemBean = gson.fromJson(item_msg, ItemBean.class);
            et_name.setText(itemBean.getName());
            et_price.setText(BigDecimalUtil.withCurrency(mContext, itemBean.getTotalPrice()));
            isTax = "1".equals(itemBean.getIsTax());
            if (isTax) {
                switchView.setOpened(true);
            } else {
                switchView.setOpened(false);
            }
            setMtitle(R.string.add_item_str6);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                try {
                    String str_Name = et_name.getText().toString().trim();
                    String str_price = et_price.getText().toString().trim();
                    // The combined message appears only when both fields are empty. Otherwise the
                    // first missing field, name and then price, is reported.
                    if (ValueUtils.isStrEmpty(str_Name) && ValueUtils.isStrEmpty(str_price)) {
                        CommonUtil.showToast(mContext, R.string.add_item_str10);
                        return;
                    }
                    if (ValueUtils.isStrEmpty(str_Name)) {
                        CommonUtil.showToast(mContext, R.string.add_item_str11);
                        return;
                    }
                    if (ValueUtils.isStrEmpty(str_price)) {
                        CommonUtil.showToast(mContext, R.string.add_item_str12);
                        return;
                    }
                    // Update sends the edited item's id as text, and create sends an empty id.
                    if (itemBean != null) {
                        addOrUpdateItem(HttpUrl.UPDATE_ITEM, itemBean.getId() + "", str_Name, str_price, isTax);
                    } else {
                        addOrUpdateItem(HttpUrl.CREATE_ITEM, "", str_Name, str_price, isTax);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only these fields are sent. isTax goes as integer 1 or 0, the price is passed through
     * withoutCurrency, and type 1 separates items from expenses (type "2"). A failure only ends loading,
     * and the screen stays open.
     */
    private void addOrUpdateItem(String url, String id, String name, String price, boolean isTax) {
        CommonUtil.startLoading(mContext);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("name", name);
        hashMap.put("totalPrice", BigDecimalUtil.withoutCurrency(mContext, price));
        if (isTax) {
            hashMap.put("isTax", 1);
        } else {
            hashMap.put("isTax", 0);
        }
        hashMap.put("type", 1);
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendPost(gson.toJson(hashMap),
                new OkHttpCallback<String>(mContext) {
                    @Override
                    public void onSuccess(BaseRspBean data) {
                        CommonUtil.endLoading();
                        if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode())) {
                            // Only code "0" closes the screen. Other codes show the server
                            // message.
                            finish();
                        } else {
                            CommonUtil.showToast(mContext, data.getMsg());
                        }

                    }

                    @Override
                    public void onFailed(Call call, Exception e) {
                        CommonUtil.endLoading();
                    }
                });

    }
}
