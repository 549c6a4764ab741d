/*
 * Shows an editable row for each invoice item passed in as JSON and returns the edited list to the
 * caller. setView reads the intent: the "res_code" extra picks the result code, and the
 * "item_list" extra is parsed into two separate lists of beans. addItemList inflates one row per
 * bean and attaches listeners, and each listener writes its field straight back into that row's
 * bean. On save, onClick compares the edited beans with the untouched copy, then returns the whole
 * edited list with the chosen result code. addOrUpdateItem posts the queued changed beans to the
 * server one at a time.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.ChooseItemAmountListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ChooseDiscountTypeDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseItemAmountActivity extends Activity implements View.OnClickListener {


    /**
     * Container that addItemList clears and refills with one inflated row per item.
     */
    private LinearLayout ll_item_con;

    private ChooseItemAmountListAdapter adapter;


    /**
     * 标题
     */
    private TextView tv_title1, tv_title2;


    /**
     * Beans that the row listeners edit in place; this is the list returned on save.
     */
    private List<ItemBean> list;
    /**
     * Beans whose JSON differs from the baseline at save time; addOrUpdateItem also uses it as a
     * queue whose head is the item being posted.
     */
    private List<ItemBean> list2;
    /**
     * Second, independent parse of the same JSON, kept unedited as the baseline for change
     * detection in onClick.
     */
    private List<ItemBean> list1;
    /**
     * Static, so the value is shared by every instance of this activity; setView sets it and both
     * result paths pass it to setResult.
     */
    static int res_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_amount);
        initView();
        setView();

    }


    /**
     * Binds the title views and the row container; setView relies on these being set first.
     */
    public void initView() {
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);


        ll_item_con = findViewById(R.id.ll_item_con);

    }

    public void setView() {
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String res_code_str = getIntent().getStringExtra("res_code");
            // Res code "3" selects JUMP_CHOOSE_ITEM_CODE and hides the back title; any other
            // value, including a missing one, selects JUMP_CHOOSE_ITEM_LIST_SAVE_CODE and shows
            // it.
            if ("3".equals(res_code_str)) {
                res_code = JumpCode.JUMP_CHOOSE_ITEM_CODE;
                tv_title1.setVisibility(View.INVISIBLE);
            } else {
                res_code = JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE;
                tv_title1.setVisibility(View.VISIBLE);
            }
            String str_item1 = extras.getString("item_list");
            if (ValueUtils.isStrEmpty(str_item1)) {
                // finish() does not stop this method, so parsing still runs; Gson returns null for
                // null input, and addItemList then returns early.
                this.finish();
            }
            Type type1 = new TypeToken<List<ItemBean>>() {
            }.getType();
            // Parsing twice gives two separate object graphs, so edits made through list leave
            // list1 holding the original values.
            list = new Gson().fromJson(str_item1, type1);
            list1 = new Gson().fromJson(str_item1, type1);

            addItemList(list);
        }

    }


    /**
     * 初始化各种类型 输入小项界面
     *
     * @param list
     */
    public void addItemList(List<ItemBean> list) {
        // Clears old rows first, so calling this again rebuilds the rows instead of appending to
        // them.
        ll_item_con.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final ItemBean itemBean = list.get(i);
            final View itemv = LayoutInflater.from(this).inflate(R.layout.list_choose_item_amount_item, null);
            ll_item_con.addView(itemv);
            final TextView tv_ms = itemv.findViewById(R.id.tv_ms);
            //最上面的名称 数量 单价
            final EditText et_name = itemv.findViewById(R.id.et_name);
            final EditText et_price = itemv.findViewById(R.id.et_price);
            final EditText et_quantity = itemv.findViewById(R.id.et_quantity);


            //点击打开选择折扣方式
            final EditText et_discount_percentage = itemv.findViewById(R.id.et_discount_percentage);
            final RelativeLayout rl_ms = itemv.findViewById(R.id.rl_ms);
            final SwitchView button = itemv.findViewById(R.id.button);
            //折扣隐藏
            final LinearLayout linearLayoutTheme = itemv.findViewById(R.id.linearLayoutTheme);

            LinearLayout ll_qua = itemv.findViewById(R.id.ll_qua);

            final TextView et_discount_percentage_name = itemv.findViewById(R.id.et_discount_percentage_name);


            // Type "1" shows the name and total price with the quantity row; type "2" shows the
            // same fields with the quantity row hidden; type "3" shows descStr and the unit price.
            // These fields are filled before the text watchers below are attached, so the initial
            // fill does not trigger the price recalculation.
            if ("1".equals(itemBean.getType())) {
                et_name.setText(itemBean.getName());
                et_price.setText(BigDecimalUtil.withCurrency(this, itemBean.getTotalPrice()));
                et_quantity.setFocusable(true);
                et_quantity.setFocusableInTouchMode(true);
                ll_qua.setVisibility(View.VISIBLE);


            } else if ("2".equals(itemBean.getType())) {
                et_name.setText(itemBean.getName());
                et_price.setText(BigDecimalUtil.withCurrency(this, itemBean.getTotalPrice()));
                et_quantity.setFocusable(true);
                et_quantity.setFocusableInTouchMode(true);
                ll_qua.setVisibility(View.GONE);


            } else if ("3".equals(itemBean.getType())) {
                et_name.setText(itemBean.getDescStr());
                et_price.setText(BigDecimalUtil.withCurrency(this, itemBean.getUnitPrice()));
                et_quantity.setFocusable(true);
                et_quantity.setFocusableInTouchMode(true);
                ll_qua.setVisibility(View.GONE);


            }
            //数量

            ValueUtils.isEmpty(itemBean.getNumber());
            et_quantity.setText(itemBean.getNumber() + "");
            //税的状态
            if ("1".equals(itemBean.getIsTax())) {
                button.setOpened(true);
            } else {
                button.setOpened(false);
            }


            //获取折扣类型 设置默认值显示
            String discountType = itemBean.getDiscountType();

            // Stored discount type "2" means a percentage and "1" a fixed amount; any other value
            // hides the discount input.
            if ("2".equals(discountType)) {//折扣比例
                tv_ms.setText(getString(R.string.choose_item_amount_str6));
                et_discount_percentage_name.setText(getString(R.string.choose_item_amount_str5));
                linearLayoutTheme.setVisibility(View.VISIBLE);

            } else if ("1".equals(discountType)) {//折扣金额
                tv_ms.setText(getString(R.string.choose_item_amount_str7));
                et_discount_percentage_name.setText(getString(R.string.choose_item_amount_str9));
                linearLayoutTheme.setVisibility(View.VISIBLE);
            } else {//不折扣
                tv_ms.setText(getString(R.string.choose_item_amount_str8));
                linearLayoutTheme.setVisibility(View.GONE);

            }
            // Set before the discount watcher is attached, so loading the stored value does not
            // add a "%" suffix or write back to the bean.
            et_discount_percentage.setText(itemBean.getDiscount());


            //设置滑动监听
            button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    view.toggleSwitch(true);
                    itemBean.setIsTax("1");
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    view.toggleSwitch(false);
                    itemBean.setIsTax("0");
                }
            });


            //设置监听 选择折扣模式
            rl_ms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseDiscountTypeDialog dialog = new ChooseDiscountTypeDialog(ChooseItemAmountActivity.this);
                    dialog.setOnChoosedListener(new ChooseDiscountTypeDialog.OnChoosedListener() {
                        @Override
                        public void Choosed(int type) {
                            // The dialog's codes differ from the stored codes: dialog 1 stores "2"
                            // (percentage), dialog 2 stores "1" (amount), and anything else stores
                            // "3" (none). The type is set before the field is cleared, so the
                            // discount watcher, already attached by then, sees the new type and
                            // saves an empty discount.
                            if (type == 1) {//折扣比例

                                et_discount_percentage_name.setText(getString(R.string.choose_item_amount_str5));
                                tv_ms.setText(getString(R.string.choose_item_amount_str6));
                                itemBean.setDiscountType("2");
                                et_discount_percentage.setText("");
                                linearLayoutTheme.setVisibility(View.VISIBLE);
                            } else if (type == 2) {//折扣金额
                                et_discount_percentage_name.setText(getString(R.string.choose_item_amount_str9));
                                tv_ms.setText(getString(R.string.choose_item_amount_str7));
                                itemBean.setDiscountType("1");
                                et_discount_percentage.setText("");
                                linearLayoutTheme.setVisibility(View.VISIBLE);

                            } else {//不折扣
                                tv_ms.setText(getString(R.string.choose_item_amount_str8));
                                itemBean.setDiscountType("3");
                                et_discount_percentage.setText("");
                                linearLayoutTheme.setVisibility(View.GONE);

                            }
                        }
                    });
                    dialog.show();
                }
            });
            et_discount_percentage.setText(itemBean.getDiscount());


            //监听 修改关于小项的名字
            et_name.setTag(itemBean);
            et_name.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Types "1" and "2" edit the bean's name, while type "3" edits descStr, which
                    // leaves the name of a time-based item unchanged.
                    if ("1".equals(itemBean.getType())) {
                        itemBean.setName(et_name.getText().toString());
                    } else if ("2".equals(itemBean.getType())) {
                        itemBean.setName(et_name.getText().toString());
                    } else if ("3".equals(itemBean.getType())) {
                        itemBean.setDescStr(et_name.getText().toString());
                    }

                }
            });


            //监听 价格
            et_price.setTag(itemBean);
            et_price.addTextChangedListener(new TextWatcher() {
                // Adds the business currency prefix to any non-empty text that lacks it and moves
                // the cursor to the end. For example, with a prefix of "$", typing 5 becomes "$5".
                // The setText call runs this watcher again, but the new text starts with the
                // prefix, so it does not recurse a second time.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (ValueUtils.isStrNotEmpty(s.toString())) {
                        if (!s.toString().startsWith(SPUtils.getCurrentyByBusinesMsg(ChooseItemAmountActivity.this))) {
                            et_price.setText(SPUtils.getCurrentyByBusinesMsg(ChooseItemAmountActivity.this) + s.toString());
                            Editable editable = et_price.getText();
                            int len = editable.length();
                            Selection.setSelection(editable, len);
                        }
                    }
                }


                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void afterTextChanged(Editable s) {

                    try {
                        BigDecimal money1 = new BigDecimal("0");
                        // The stored price is the withoutCurrency result of the field text, not the raw
                        // text. An empty result is stored as "0".
                        String price = BigDecimalUtil.withoutCurrency(ChooseItemAmountActivity.this, et_price.getText().toString());
                        // Clearing the field stores "0" rather than an empty price.
                        if (ValueUtils.isStrEmpty(price)) {
                            price = "0";
                        }
                        if (!"3".equals(itemBean.getType())) {//普通小工具 工时外其他类型
                            itemBean.setTotalPrice(price);
                        } else {//工时类型 计算 价格
                            // For type "3", the name is read as a number of seconds and split into
                            // whole hours and minutes; leftover seconds are dropped. The total is
                            // price times hours plus (price / 60) times minutes. For example, name
                            // "5400" gives 1 hour and 30 minutes, and price 60 gives 60 + 1 × 30 =
                            // 90 before formatting. If the name is not numeric, the Long
                            // constructor throws. The catch then leaves the total unchanged,
                            // although the unit price has already been stored.
                            String name = itemBean.getName();
                            itemBean.setUnitPrice(price);
                            Long ls = new Long(name);
                            Long hours = ls / 3600;
                            Long minutes = (ls - 3600 * hours) / 60;
                            LogUtil.d("************分钟", "0" + minutes);
                            if (hours > 0) {
                                money1 = BigDecimalUtil.multiply(price, hours + "");
                                LogUtil.d("************money1+几小时金额", money1 + "");
                            }

                            if (minutes > 0) {
                                //一分钟的价格
                                BigDecimal bl = BigDecimalUtil.divide(price, "60");
                                LogUtil.d("************bl--一分钟价格", bl + "");
                                //  几分钟的价格
                                BigDecimal bl2 = BigDecimalUtil.multiply(minutes + "", bl.toString());
                                LogUtil.d("************bl-- 几分钟价格", bl2 + "");
                                //  总金额
                                BigDecimal money3 = BigDecimalUtil.add(money1.toString(), bl2.toString());

                                LogUtil.d("************money3-总金额", money3 + "");
                                itemBean.setTotalPrice(BigDecimalUtil.FormatBD(money3));

                            } else {
                                // This branch covers whole hours only; a duration under one hour
                                // with no whole minutes gives 0.
                                itemBean.setTotalPrice(BigDecimalUtil.FormatBD(money1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //监听 输入数量
            et_quantity.setTag(itemBean);
            et_quantity.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Empty or non-integer text throws and is ignored, so the bean keeps the last
                // quantity that parsed.
                public void afterTextChanged(Editable s) {
                    try {
                        itemBean.setNumber(new Integer(et_quantity.getText().toString()));
                    } catch (Exception e) {
                        //ignore
                    }

                }
            });
            //编辑控件显示 和 监听折扣比例

            et_discount_percentage.setTag(itemBean);
            // Numeric input that allows a decimal point.
            et_discount_percentage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_discount_percentage.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    LogUtil.d("=====list=====7=", s + "--" + start + "--" + count + "--" + after);
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.d("=====list=====8=", s + "--" + start + "--" + before + "--" + count);
                }

                public void afterTextChanged(Editable s) {
                    try {

                        LogUtil.d("=====list=====9=", "" + (s.toString()));
                        /**
                         * 字符串类型 处理
                         */
                        if (ValueUtils.isStrNotEmpty(s.toString())) {
                            // Only the percentage type gets a "%" suffix. The setText call runs
                            // this watcher again, and that nested run finds the suffix and stores
                            // the text. The outer run then stores the same text once more.
                            if (!s.toString().endsWith("%") && "2".equals(itemBean.getDiscountType())) {
                                et_discount_percentage.setText(s.toString() + "%");
                                et_discount_percentage.setSelection(s.toString().length());
                            }
                        }
                        // The discount is stored as displayed, including any "%" suffix.
                        itemBean.setDiscount(et_discount_percentage.getText().toString());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes without setting a result.
            case R.id.tv_title1://返回
                this.finish();
                break;
            case R.id.tv_title2://保存
                LogUtil.d("=====list======", new Gson().toJson(list));
                LogUtil.d("=====list1======", new Gson().toJson(list1));
                // Both lists come from the same JSON string, so when neither is null they have the
                // same size, and list1.get(i) stays in range.
                if (list == null || list1 == null) {
                    return;
                }
                list2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ItemBean itemBean1 = list.get(i);
                    // Strips the currency from both copies before the JSON comparison, so a prefix
                    // on one side alone does not count as a change.
                    itemBean1.setTotalPrice(BigDecimalUtil.withoutCurrency(this, itemBean1.getTotalPrice()));
                    ItemBean itemBean2 = list1.get(i);
                    itemBean2.setTotalPrice(BigDecimalUtil.withoutCurrency(this, itemBean2.getTotalPrice()));
                    // Beans are compared by their full Gson serialization, so a change to any
                    // serialized field puts the edited bean into list2.
                    if (!new Gson().toJson(itemBean1).equals(new Gson().toJson(itemBean2))) {
                        list2.add(itemBean1);
                    }
                }
                Intent intent = new Intent();
                // Returns every item, changed or not, with the code chosen in setView.
                intent.putExtra("item_list", new Gson().toJson(list));
                ChooseItemAmountActivity.this.setResult(res_code, intent);
                ChooseItemAmountActivity.this.finish();


                break;
        }

    }


    /**
     * Shows a loading indicator and posts the bean as JSON to the given URL. Each success with
     * code "0" drops the head of list2 and posts the new head to UPDATE_ITEM, so queued items go
     * out one after another. When the queue is empty, it returns the full list the same way the
     * save button does. A non-"0" code shows the server message and stops the chain. A failed
     * request only hides the loading indicator, which leaves the queue as it was.
     */
    private void addOrUpdateItem(String url, ItemBean itemBean) {
        CommonUtil.startLoading(this);
        String json = new Gson().toJson(itemBean);
        OkHttpBase http = new OkHttpBase(url);
        http.sendPost(json, new OkHttpCallback<String>(this) {
            @Override
            public void onSuccess(BaseRspBean rs) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(rs) && "0".equals(rs.getCode())) {
                        if (list2 != null && list2.size() > 0) {
                            // The head is removed only after its request has succeeded, so the
                            // item that failed stays at the front of the queue.
                            list2.remove(0);
                        }
                        if (list2.size() > 0) {
                            addOrUpdateItem(HttpUrl.UPDATE_ITEM, list2.get(0));
                        } else {
                            Intent intent = new Intent();
                            LogUtil.d("item_list", new Gson().toJson(list));
                            intent.putExtra("item_list", new Gson().toJson(list));
                            ChooseItemAmountActivity.this.setResult(res_code, intent);
                            ChooseItemAmountActivity.this.finish();
                        }
                    } else {
                        CommonUtil.showToast(ChooseItemAmountActivity.this, rs.getMsg());
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();

            }
        });

    }

}
