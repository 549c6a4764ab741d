/*
 * Reuses the invoice creation screen to show an existing invoice, copying an InvoiceBean's values
 * into the inherited views and fields. The invoice arrives in two ways: as JSON in the launching
 * Intent, read by getJumpDate from setView, or from the server by id through getInvoice.
 * setJupmView then fills the screen and asks the parent class to redraw due date, items and
 * totals. onResume fetches the invoice again whenever isReLoad is true, and onCreate sets it true.
 * When the Intent carries only "invoiceBean_copy", the fetched invoice is shown with its id and
 * number cleared and its status flags reset.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.HomeImageBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class EditInvoiceActivity extends AddInvoiceActivity {

    /**
     * Static, so one flag is shared by every instance and by subclasses such as
     * EditPurchaseOrdersActivity. onResume clears it before requesting, so later resumes don't
     * fetch again until something sets it back to true.
     */
    public static boolean isReLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate so a new screen always starts with a fetch pending, even if
        // an earlier instance left the shared flag false.
        isReLoad = true;
        super.onCreate(savedInstanceState);


        // Shows the number row that setJupmView fills from the invoice number.
        et_title_small_ll.setVisibility(View.VISIBLE);
    }

    /**
     * A null bean is ignored, and each section runs only when its source value is present, so
     * missing values keep what is already on screen. Dates, discount and items are set before
     * setDueDateText and setTotalText, which draw from them.
     */
    private void setJupmView(InvoiceBean invoiceBean) {
        if (invoiceBean == null) return;
        // Only isSend "1" gets the focused style; any other value, null included, gets the normal
        // style and the other label.
        if ("1".equals(invoiceBean.getIsSend())) {//Invoice
            tv_tob_small.setText(R.string.create_invoice_str24);
            tv_tob_small.setBackgroundResource(R.drawable.invoice_tob_small_focus);
        } else {
            tv_tob_small.setText(R.string.create_invoice_str23);
            tv_tob_small.setBackgroundResource(R.drawable.invoice_tob_small_nomal);
        }
        if (ValueUtils.isStrNotEmpty(invoiceBean.getNo()))
            et_title_small.setText(invoiceBean.getNo());//编号

        // The field is replaced even when the invoice has no client, but the views change only for
        // a non-null client, so an earlier name stays on screen.
        clientBean = invoiceBean.getClient();

        if (clientBean != null) {
            tv_client_name.setText(clientBean.getName());
            iv_client_name.setVisibility(View.VISIBLE);
        }

        // If StrToDate returns null, this.date keeps its old value; exceptions are caught here so
        // attachments and items are still loaded.
        try {//日期
            if (ValueUtils.isStrNotEmpty(invoiceBean.getCreateTime())) {
                Date date = CommonUtil.StrToDate(invoiceBean.getCreateTime());
                if (date != null)
                    this.date = CommonUtil.getDateStr1(date, null);
            } else {
                // With no creation time, the date falls back to today in yyyy-MM-dd form in the
                // device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                this.date = format.format(new Date(System.currentTimeMillis()));
            }
            if (ValueUtils.isStrNotEmpty(invoiceBean.getDueDate())) {
                Date due_date_1 = CommonUtil.StrToDate(invoiceBean.getDueDate());
                if (due_date_1 != null)
                    due_date = CommonUtil.getDateStr1(due_date_1, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {//图片附件
            if (ValueUtils.isStrNotEmpty(invoiceBean.getAttachments())) {
                // The anonymous TypeToken subclass keeps the generic List<HomeImageBean> type, so
                // Gson builds HomeImageBean elements.
                Type type = new TypeToken<List<HomeImageBean>>() {
                }.getType();
                List<HomeImageBean> homeImageList1 = new Gson().fromJson(invoiceBean.getAttachments(),
                        type);
                // Malformed JSON throws before this assignment and is caught below, leaving
                // homeImageList unchanged.
                homeImageList = homeImageList1;
                addAttList(homeImageList1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both values must be present; a type with no total keeps the current discount.
        if (ValueUtils.isStrNotEmpty(invoiceBean.getDiscountType())
                && ValueUtils.isStrNotEmpty(invoiceBean.getTotalDiscount())) {
            discount_volues = invoiceBean.getTotalDiscount();//折扣
            discount_type = invoiceBean.getDiscountType();
        }

        setDueDateText();
        //ItemList
        itemBeanList = invoiceBean.getOrderItems();
        addItemList(itemBeanList);

        //Tax
        if (ValueUtils.isNotEmpty(invoiceBean.getTaxInfo())) {
            taxBean = invoiceBean.getTaxInfo();
            // Type "1" shows the rate with a percent sign, so rate "10" shows "10%"; any other
            // type shows the rate as is.
            if ("1".equals(taxBean.getTaxCalculationsType())) {
                tv_tax_left.setText(taxBean.getTaxLabel() + "(" + getString(R.string.add_tax_str6_) + ")");
                tv_tax.setText(taxBean.getRate() + "%");
            } else {
                tv_tax_left.setText(taxBean.getTaxLabel() + "(" + getString(R.string.add_tax_str6_) + ")");
                tv_tax.setText(taxBean.getRate());
            }
            tv_tax_buttom.setText(taxBean.getTaxLabel());

        }

        //total
        setTotalText();
        //Notes to Client
        if (ValueUtils.isStrNotEmpty(invoiceBean.getNote()))
            tv_note1.setText(invoiceBean.getNote());

    }

    /**
     * An empty id sends nothing. Both callbacks end the loading indicator, and a response code
     * other than "0" shows the server message. When isCoby is true, the id and number are emptied
     * and the flags set to valid, unsent, unopened and unpaid before display.
     */
    private void getInvoice(String id, Boolean isCoby) {
        if (ValueUtils.isStrEmpty(id)) return;

        new OkHttpBase(HttpUrl.GET_INVOICE_BY_ID + id
        ).sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> result) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode())) {
                    // Overwrites the field, so onResume uses this bean's id next time; after the
                    // isCoby reset the id is "" and onResume will not fetch.
                    invoiceBean = gson.fromJson(result.getData(), InvoiceBean.class);
                    if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getId())) {
                        if (isCoby) {//bean的初始值
                            invoiceBean.setIsValid("1");
                            invoiceBean.setIsSend("0");
                            invoiceBean.setIsOpen("0");
                            invoiceBean.setPaid("0");
                            invoiceBean.setId("");
                            invoiceBean.setNo("");
                        }
                        setJupmView(invoiceBean);
                    }
                } else {
                    CommonUtil.showToast(EditInvoiceActivity.this.mContext, result.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * The parent's setup runs first, then Intent data is read. A new number is requested only when
     * getJumpDate left invoiceBean null. That is also the case for the "invoiceBean_copy" path,
     * since only the request callback assigns the bean there.
     */
    @Override
    public void setView() {
        super.setView();
        getJumpDate();
        if (invoiceBean == null) {
            getInvoiceNo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fetch needs a bean with an id plus the flag, and the flag is cleared before the
        // request starts.
        if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getId()) && isReLoad) {
            isReLoad = false;
            getInvoice(invoiceBean.getId(), false);
        }
    }

    /**
     * EditInvoiceActivity 接跳转过来的数据
     */
    void getJumpDate() {
        // The "invoiceBean" extra wins; "invoiceBean_copy" is read only when it is empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String invoiceBeanStr = bundle.getString("invoiceBean");
            String invoiceBean_copy = bundle.getString("invoiceBean_copy");
            if (ValueUtils.isStrNotEmpty(invoiceBeanStr)) {
                // This bean is not drawn here; onResume fetches it by id and setJupmView draws the
                // server copy.
                invoiceBean = gson.fromJson(invoiceBeanStr, InvoiceBean.class);
                if (invoiceBean != null) {
                    if (ValueUtils.isStrNotEmpty(invoiceBean.getId())) {

                    }

                }

            } else {
                if (ValueUtils.isStrNotEmpty(invoiceBean_copy)) {
                    InvoiceBean invoiceBean_copy_1 = gson.fromJson(invoiceBean_copy, InvoiceBean.class);
                    // Only the id of the passed invoice is used; its content comes from the
                    // server.
                    getInvoice(invoiceBean_copy_1.getId(), true);

                }
            }

            // Read separately from the invoice extras; only a client with a non-empty id updates
            // the name and icon.
            String clientBeanstr = bundle.getString("clientBean");//单个jump数据
            if (ValueUtils.isStrNotEmpty(clientBeanstr)) {
                clientBean = gson.fromJson(clientBeanstr, ClientBean.class);
                if (clientBean != null) {
                    if (ValueUtils.isStrNotEmpty(clientBean.getId())) {


                        tv_client_name.setText(clientBean.getName());
                        iv_client_name.setVisibility(View.VISIBLE);
                    }

                }

            }

        }
    }

}
