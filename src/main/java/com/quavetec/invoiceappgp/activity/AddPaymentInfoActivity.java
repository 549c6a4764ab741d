/*
 * Lets the user enter or edit one payment record for an invoice and posts it to the server. The
 * setup hooks wire the views and default the date field. They then read the invoice and, when
 * editing, an existing payment from JSON strings in the launching intent's extras. The save text
 * gathers date, amount and remark into a PaymentInfoBean and sends it as JSON. The screen closes
 * only when the server answers with code "0".
 */
package com.quavetec.invoiceappgp.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import okhttp3.Call;

/**
 * 描述：增加付款信息
 */
public class AddPaymentInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_none;
    private EditText et_name2;
    private LinearLayout ll_ll1;
    /**
     * tv_name1 holds the payment date as display text, and tv_none shows the remark length
     * counter.
     */
    private TextView tv_name1, tv_none;
    /**
     * Invoice the payment belongs to, parsed from the "invoiceBean" extra; its id becomes the
     * record's invoice id on save.
     */
    private InvoiceBean invoiceBean;
    /**
     * Null for a new payment, parsed from the "paymentInfoBean" extra when editing, and created on
     * the first save otherwise, so a repeated save after a failed request reuses the same object.
     */
    PaymentInfoBean paymentInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_payment_info);
    }

    /**
     * 描述:初始化头部标题
     */
    @Override
    public void initTitle() {
        setMtitle(R.string.payment_info_list2);
        setRightText(R.string.create_invoice_str26);
        // The right-hand title text acts as the save button and is handled in onClick.
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        et_name2 = findViewById(R.id.et_name2);
        et_none = findViewById(R.id.et_none);
        ll_ll1 = findViewById(R.id.ll_ll1);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_none = findViewById(R.id.tv_none);
    }

    @Override
    public void setView() {
        try {
            ll_ll1.setOnClickListener(this);

            // When the amount is non-empty and does not start with the stored currency symbol, the
            // symbol is prepended, so typing 5 with symbol $ gives $5. The setText call re-enters
            // this watcher, but the new text already starts with the symbol, so it goes only one
            // level deep.
            et_name2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    try {
                        // 金额前自动补上货币符号
                        if (ValueUtils.isStrNotEmpty(s.toString())) {
                            String cy = SPUtils.getCurrentyByBusinesMsg(mContext);
                            if (!s.toString().startsWith(cy)) {
                                et_name2.setText(SPUtils.getCurrentyByBusinesMsg(mContext) + s.toString());
                                // setText resets the cursor, so it is put back at the end so that
                                // typing continues after the last digit.
                                et_name2.setSelection(et_name2.getText().length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            et_none.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the remark length against 4000, so 12 characters read "12/4000".
                    tv_none.setText(s.length() + "/4000");
                }
            });

            // The default date is set before getJumpDate runs, so an edited payment's own date
            // overwrites it.
            tv_name1.setText(DataUtil.getShowTimeForLoc(mContext));
            getJumpDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String invoiceBeanStr = bundle.getString("invoiceBean");
            if(ValueUtils.isStrNotEmpty(invoiceBeanStr)){
                invoiceBean = gson.fromJson(invoiceBeanStr,InvoiceBean.class);
                if (invoiceBean == null || ValueUtils.isStrEmpty(invoiceBean.getId())) {
                    finish();
                }
            }
            String paymentInfoBeanStr = bundle.getString("paymentInfoBean");
            // A payment extra means edit mode: date, amount with currency and remark are
            // prefilled, and the amount text already carries the symbol, so the watcher leaves it
            // as is.
            if (ValueUtils.isStrNotEmpty(paymentInfoBeanStr)) {
                paymentInfoBean = gson.fromJson(paymentInfoBeanStr, PaymentInfoBean.class);
                if (paymentInfoBean != null) {

                    //付款时间
                    tv_name1.setText(DataUtil.getShowTimeForService(mContext,paymentInfoBean.getCreateTime()));
                    //付款金额
                    et_name2.setText(BigDecimalUtil.withCurrency(mContext,paymentInfoBean.getAmount()));
                    //付款简介
                    et_none.setText(paymentInfoBean.getRemark());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text: {
                try {
                    //付款时间
                    String time = tv_name1.getText().toString().trim();
                    //付款金额
                    String amount = et_name2.getText().toString().trim();
                    //付款简介
                    String remark = et_none.getText().toString().trim();
                    // Editing keeps the bean parsed from the extra, so any fields not set below
                    // keep their parsed values; a new bean is made only for a first-time record.
                    if (paymentInfoBean == null) {
                        paymentInfoBean = new PaymentInfoBean();
                    }

                    // A blank date or blank amount makes save do nothing, and no message is shown.
                    if (ValueUtils.isStrEmpty(time)) {
                        return;
                    }
                    if (ValueUtils.isStrNotEmpty(time)) {
                        // The displayed date text is converted with DataUtil.getUpdateTime before
                        // it is stored.
                        paymentInfoBean.setCreateTime(DataUtil.getUpdateTime(time));
                    }
                    if (ValueUtils.isStrEmpty(amount)) {
                        return;
                    }

                    // The user id comes from the static SPUtils.userMsgBean.
                    paymentInfoBean.setUserId(SPUtils.userMsgBean.getId());
                    paymentInfoBean.setInvoiceId(invoiceBean.getId());
                    // Pay way and type are always sent as "1" from this screen.
                    paymentInfoBean.setPayWay("1");
                    paymentInfoBean.setType("1");
                    // The amount text still starts with the currency prefix added by the watcher
                    // and is passed to withoutCurrency as is.
                    paymentInfoBean.setAmount(BigDecimalUtil.withoutCurrency(mContext, amount));
                    paymentInfoBean.setRemark(remark);
                    addTaxOrUpdate(paymentInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.ll_ll1: {
                try {
                    // Opens a date picker seeded with TimeUtil.getDate(); the chosen date is
                    // rebuilt as year-month-day text and formatted for display.
                    TimeUtil.showDatePickDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // DatePicker months are zero-based, so 1 is added: picking the 5th of
                            // March gives month 2 and day 5, so param ends in "-3-5" with no zero
                            // padding.
                            String param = year + "-" + (month + 1) + "-" + day;
                            tv_name1.setText(DataUtil.getShowTimeForService(mContext, param));
                        }
                    }, TimeUtil.getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Shows a loading indicator, posts the bean as JSON to the create-or-update payment endpoint,
     * and hides the indicator on both success and failure. Code "0" closes the screen, and any
     * other code shows the server message as a toast. A network failure only hides the indicator,
     * which leaves the form open for another try.
     */
    private void addTaxOrUpdate(final PaymentInfoBean paymentInfoBean) {
        CommonUtil.startLoading(mContext);
        new OkHttpBase(HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD).sendPost(gson.toJson(paymentInfoBean), new OkHttpCallback<String>(mContext) {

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
