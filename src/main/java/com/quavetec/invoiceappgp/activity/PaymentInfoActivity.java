/*
 * Edits the payment and business-contact details of the stored business profile. setView fills six
 * text fields from SPUtils.getBusinesMsg. Tapping the title bar's right text trims those fields
 * into a new BusinesBean carrying the stored id and posts it as JSON to the update endpoint. On a
 * response code of "0" the same six values are copied into the cached profile, which is saved, and
 * the screen closes; otherwise the server message is shown.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import okhttp3.Call;

public class PaymentInfoActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name1;
    private EditText et_name2;
    private EditText et_name3;
    private EditText et_name4;
    private EditText et_name5;
    private EditText et_name6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_payment_info);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.fragment4_str9);
        setRightText(R.string.add_client_str8);
        // The right title text acts as the save button, and its clicks reach onClick with id
        // tv_right_text.
        tv_right_text.setOnClickListener(PaymentInfoActivity.this);
        tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
        tv_left_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        et_name1 = findViewById(R.id.et_name1);
        et_name2 = findViewById(R.id.et_name2);
        et_name3 = findViewById(R.id.et_name3);
        et_name4 = findViewById(R.id.et_name4);
        et_name5 = findViewById(R.id.et_name5);
        et_name6 = findViewById(R.id.et_name6);
    }

    @Override
    public void setView() {
        getJumpDate();
    }

    /**
     * When no profile is cached, the fields keep their layout defaults.
     */
    private void getJumpDate() {
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        if (businesBean != null){
            // Field order is et_name1 PayPal, et_name2 bank name, et_name3 beneficiary name,
            // et_name4 beneficiary account number, et_name5 business name and et_name6 business
            // address. onClick reads them back in the same order.
            et_name1.setText(businesBean.getPaypal());
            et_name2.setText(businesBean.getBankName());
            et_name3.setText(businesBean.getBeneficiaryName());
            et_name4.setText(businesBean.getBeneficiaryAccountNumber());
            et_name5.setText(businesBean.getBusinessName());
            et_name6.setText(businesBean.getBusinessAddress());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text:
                try {
                    // Values are trimmed, so whitespace-only input is sent as an empty string, and
                    // nothing is validated before sending.
                    String name1 = et_name1.getText().toString().trim();
                    String name2 = et_name2.getText().toString().trim();
                    String name3 = et_name3.getText().toString().trim();
                    String name4 = et_name4.getText().toString().trim();
                    String name5 = et_name5.getText().toString().trim();
                    String name6 = et_name6.getText().toString().trim();
                    BusinesBean itemBean = new BusinesBean();
                    // Only the id is taken from the stored profile, so the request carries that id
                    // plus the six edited fields.
                    itemBean.setId(SPUtils.getBusinesMsg(mContext).getId());
                    itemBean.setPaypal(name1);
                    itemBean.setBankName(name2);
                    itemBean.setBeneficiaryName(name3);
                    itemBean.setBeneficiaryAccountNumber(name4);
                    itemBean.setBusinessName(name5);
                    itemBean.setBusinessAddress(name6);
                    addTaxOrUpdate(itemBean);
                } catch (Exception e) {
                    // Any exception is only printed, and no request is sent.
                    e.printStackTrace();
                }
                break;
        }
    }

    private void addTaxOrUpdate(final BusinesBean itemBean) {
        // Loading starts here and is ended in both callbacks.
        CommonUtil.startLoading(mContext);

        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.UPDATE_BUSSINESS);
        okHttpBase.sendPost(gson.toJson(itemBean), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean rep) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rep) && "0".equals(rep.getCode())) {
                    if (ValueUtils.isNotEmpty(rep) && "0".equals(rep.getCode())) {
                        // The cached profile is updated in place rather than replaced by itemBean,
                        // so its other fields, such as the name shown in the title, keep their
                        // stored values.
                        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
                        businesBean.setPaypal(itemBean.getPaypal());
                        businesBean.setBankName(itemBean.getBankName());
                        businesBean.setBeneficiaryName(itemBean.getBeneficiaryName());
                        businesBean.setBeneficiaryAccountNumber(itemBean.getBeneficiaryAccountNumber());
                        businesBean.setBusinessName(itemBean.getBusinessName());
                        businesBean.setBusinessAddress(itemBean.getBusinessAddress());
                        SPUtils.saveBusinesMsg(mContext, businesBean);
                        finish();
                    } else {
                        CommonUtil.showToast(mContext, rep.getMsg());
                        return;
                    }
                } else {
                    CommonUtil.showToast(mContext, rep.getMsg());
                    return;
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On a transport failure only the loading ends, and the screen stays open with the
                // edits intact.
                CommonUtil.endLoading();
            }
        });
    }
}
