/*
 * Shows one saved document of type "1" to "4", received as JSON in the launch intent, and offers
 * edit, send, share, payment, signature, copy and status actions on it. onCreate registers a
 * broadcast receiver, initView binds the views and an empty list adapter, and setView parses the
 * intent, fills the screen through setJupmView and restores page image paths cached in shared
 * preferences. Page images are built on a background thread that loads attachment bitmaps with
 * Glide and passes them to FileUtils.getPicPath; a "picPathList" broadcast for the same invoice id
 * then replaces pic_path and refreshes the list. Actions that need a PDF build it lazily from
 * pic_path in getPdf, and actions that change the document post it through addInvoiceReq, whose
 * success branch depends on a numeric type code.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddPaymentInfoActivity;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.activity.CommentActivity;
import com.quavetec.invoiceappgp.activity.PaymentInfoListActivity;
import com.quavetec.invoiceappgp.activity.SignActivity;
import com.quavetec.invoiceappgp.activity.WebViewActivity;
import com.quavetec.invoiceappgp.adapter.PicInvoicNextItemListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.HomeImageNewBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ChangeEstStatusDialog;
import com.quavetec.invoiceappgp.view.ChooseInvoiceMoreDialog;
import com.itextpdf.text.PageSize;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 开票第二步
 */
public class AddInvoiceNextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in getJumpDate: false when the bean's isPopComment is "true", otherwise true. onClick
     * reads it to decide whether the right title text opens CommentActivity or just closes the
     * screen. It is static, so every instance of this screen shares the last value written.
     */
    public static boolean isFinish = false;

    /**
     * Type code of the shown document, taken from the bean in setJupmView and again in getPdf. It
     * chooses which actions are visible, the PDF file name and the options of the more dialog.
     */
    public String invoiceType;
    // 金额
    public TextView tv_total_;
    /**
     * Estimate status row; setJupmView shows it only for type "2", and a tap opens
     * ChangeEstStatusDialog.
     */
    public LinearLayout ll_buttom_all119;
    /**
     * Label of the estimate status, written only by setStatus.
     */
    public TextView tv_buttom_money119;
    // 下面
    public TextView tv_more1, tv_more2, tv_more3, tv_more4, tv_more5;
    /**
     * Separators that are hidden or shown together with the matching action texts for each type.
     */
    public View view_more1, view_more2, view_more3, view_more4;
    /**
     * Of these rows, setJupmView only switches ll_buttom_all2, ll_buttom_all3 and ll_buttom_all4;
     * the others keep their layout visibility.
     */
    public LinearLayout ll_buttom_all, ll_buttom_all1, ll_buttom_all2, ll_buttom_all3, ll_buttom_all4;
    /**
     * setJupmView writes the paid amount into tv_buttom_money2 and the balance into
     * tv_buttom_money4; the other two are not written here.
     */
    public TextView tv_buttom_money1, tv_buttom_money2, tv_buttom_money3, tv_buttom_money4;
    /**
     * tv1 holds the title "#number: client", tv2 the sent badge, tv3 the creation time and tv4 the
     * payment or due state.
     */
    public TextView tv1, tv2, tv3, tv4;
    /**
     * Lists the generated page images; tapping any item opens the document PDF in WebViewActivity.
     */
    public ListView ll_pic_con;
    /**
     * Created once in initView; later content reaches it only through updateListView.
     */
    private PicInvoicNextItemListAdapter adapter;

    int cs = 0;
    /**
     * True only after the more dialog's sign option has launched SignActivity. Every click and
     * dialog choice resets it, and onResume skips the server reload while it is true, so returning
     * from signing does not refetch the invoice.
     */
    boolean isTosign = false;

    /**
     * registerMyReceiver here is paired with unregisterReceiver in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_invoice_next);
        // 注册广播接收器
        registerMyReceiver();
    }

    /**
     * Both the right title text and the back icon go to onClick; getJumpDate later decides which
     * of the two is visible.
     */
    @Override
    public void initTitle() {
        tv_right_text.setText(R.string.change_passeord_str4);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);
        ll_base_bac.setBackgroundColor(getResources().getColor(R.color.colorBlack12));
        iv_back.setOnClickListener(this);
    }

    /**
     * Binds every view field and attaches the list adapter.
     */
    @Override
    public void initView() {
        tv_total_ = findViewById(R.id.tv_total_);
        tv_buttom_money119 = findViewById(R.id.tv_buttom_money119);
        ll_buttom_all119 = findViewById(R.id.ll_buttom_all119);
        tv_more1 = findViewById(R.id.tv_more1);
        tv_more2 = findViewById(R.id.tv_more2);
        tv_more3 = findViewById(R.id.tv_more3);
        tv_more4 = findViewById(R.id.tv_more4);
        tv_more5 = findViewById(R.id.tv_more5);
        view_more1 = findViewById(R.id.view_more1);
        view_more2 = findViewById(R.id.view_more2);
        view_more3 = findViewById(R.id.view_more3);
        view_more4 = findViewById(R.id.view_more4);

        ll_buttom_all = findViewById(R.id.ll_buttom_all);
        ll_buttom_all1 = findViewById(R.id.ll_buttom_all1);
        ll_buttom_all2 = findViewById(R.id.ll_buttom_all2);
        ll_buttom_all3 = findViewById(R.id.ll_buttom_all3);
        ll_buttom_all4 = findViewById(R.id.ll_buttom_all4);

        tv_buttom_money1 = findViewById(R.id.tv_buttom_money1);
        tv_buttom_money2 = findViewById(R.id.tv_buttom_money2);
        tv_buttom_money3 = findViewById(R.id.tv_buttom_money3);
        tv_buttom_money4 = findViewById(R.id.tv_buttom_money4);

        tv4 = findViewById(R.id.tv4);
        tv3 = findViewById(R.id.tv3);
        tv2 = findViewById(R.id.tv2);
        tv1 = findViewById(R.id.tv1);
        ll_pic_con = findViewById(R.id.ll_pic_con);

        // Starts empty; onResume treats an empty or null pic_path as "pages not generated yet" and
        // starts getInvoiceImgPath. The adapter is built with this list, and later code assigns
        // new list objects to the field, so the adapter shows new paths only when updateListView
        // is called.
        pic_path = new ArrayList<>();
        // Guards against a second adapter if initView runs again.
        if (adapter == null) {
            adapter = new PicInvoicNextItemListAdapter(mContext, pic_path);
            ll_pic_con.setAdapter(adapter);
        }
    }

    /**
     * Fills the screen from the launch intent and from cached page paths.
     */
    @Override
    public void setView() {
        try {

            // getJumpDate must run first: setJupmView and the preferences key both read
            // invoiceBean. Any exception, such as a missing bean or malformed cached JSON, is
            // caught and printed, and the screen stays partly filled.
            getJumpDate();
            setJupmView();

            SharedPreferences sharedPreferences = getSharedPreferences("invoicePicList", Context.MODE_PRIVATE);
            // The key is the invoice id joined directly to the business id; for example, invoice
            // "12" and business "7" give "127". MyPicBroadcastReceiver writes under the same key.
            String data = sharedPreferences.getString(invoiceBean.getId() + SPUtils.getBusinesMsg(mContext).getId(), "");
            if (ValueUtils.isStrNotEmpty(data)) {
                ArrayList<String> picPathList1 = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(data);
                for (int j = 0; j < jsonArray.length(); j++) {
                    picPathList1.add(jsonArray.getString(j));
                }
                // Only the adapter receives the cached paths; pic_path stays empty, so onResume
                // still starts a fresh image build.
                adapter.updateListView(picPathList1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the bean has an id. It is also called after a new signature and after a
     * refetch that changed the invoice, so it must be safe to repeat: it re-sets the listeners and
     * rewrites every text.
     */
    private void setJupmView() {
        if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getId())) {

            tv_more1.setOnClickListener(this);
            tv_more2.setOnClickListener(this);
            tv_more3.setOnClickListener(this);
            tv_more4.setOnClickListener(this);
            tv_more5.setOnClickListener(this);
            ll_buttom_all119.setOnClickListener(this);


            setStatus(invoiceBean.getEstimateStatus());

            // The PDF is built on the first tap only; later taps reuse pdfPath until something
            // clears it.
            ll_pic_con.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ValueUtils.isStrEmpty(pdfPath))
                        getPdf();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", pdfPath);
                    JumpUtil.jump(mContext, WebViewActivity.class, bundle);
                }
            });
            // 标题
            if (ValueUtils.isNotEmpty(invoiceBean.getClient()) && ValueUtils.isStrNotEmpty(invoiceBean.getClient().getName())) {
                // The title is "#" plus the number, followed by ": " and the client name when a
                // client with a non-empty name exists.
                tv1.setText("#" + invoiceBean.getNo() + ": " + invoiceBean.getClient().getName());
            } else {
                tv1.setText("#" + invoiceBean.getNo());
            }
            // isSend "1" shows the sent badge, while "0" or a missing value shows the not-sent
            // badge. Any other non-empty value makes tv2 visible but leaves its text and
            // background unchanged.
            if (ValueUtils.isStrNotEmpty(invoiceBean.getIsSend())) {
                tv2.setVisibility(View.VISIBLE);
                if ("0".equals(invoiceBean.getIsSend())) {
                    tv2.setText(R.string.create_invoice_str54);
                    tv2.setBackgroundResource(R.drawable.invoice_tob_small_nomal);
                } else if ("1".equals(invoiceBean.getIsSend())) {
                    tv2.setText(R.string.create_invoice_str53);
                    tv2.setBackgroundResource(R.drawable.invoice_tob_small_focus);
                }
            } else {
                tv2.setVisibility(View.VISIBLE);
                tv2.setText(R.string.create_invoice_str54);
                tv2.setBackgroundResource(R.drawable.invoice_tob_small_nomal);
            }
            if (ValueUtils.isStrNotEmpty(invoiceBean.getCreateTime())) {
                tv3.setText(DataUtil.getShowTimeForService(mContext, invoiceBean.getCreateTime()));
            }
            // tv4 is computed only when total, paid and due date are all present. Any parse or
            // format failure clears tv4 and sets the colorBlack13 text color.
            try {
                String total = invoiceBean.getTotal();
                String paid = invoiceBean.getPaid();
                if (ValueUtils.isStrNotEmpty(total) && ValueUtils.isStrNotEmpty(paid) &&
                        ValueUtils.isStrNotEmpty(invoiceBean.getDueDate())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String nowDate = sdf.format(new Date(System.currentTimeMillis()));
                    BigDecimal total1 = new BigDecimal(total);
                    BigDecimal paid1 = new BigDecimal(paid);
                    // The due date goes through CommonUtil before TimeUtil compares it with
                    // today's date in yyyy-MM-dd form.
                    String dateStr1 = CommonUtil.getDateStr1(CommonUtil.StrToDate(invoiceBean.getDueDate()), null);
                    int timeDifference = TimeUtil.getTimeDifference(nowDate, dateStr1);
                    // Positive when more is owed than paid, zero when settled; for example, total
                    // 100.00 and paid 40 give 1, and total 100.00 and paid 100 give 0.
                    int compareTo = total1.compareTo(paid1);

                    List<PaymentInfoBean> paymentInfoList = invoiceBean.getPaymentRecordList();
                    // Defaults to the due date. When payment records exist, it becomes the part
                    // before the first space of the last record's createTime. If that step fails,
                    // the due date is kept.
                    String paymentTime = dateStr1;
                    if (paymentInfoList != null && paymentInfoList.size() > 0) {
                        try {
                            PaymentInfoBean payBean = paymentInfoList.get(paymentInfoList.size() - 1);
                            paymentTime = payBean.getCreateTime().split(" ")[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // CommonUtil.getZFString chooses tv4's text from the paid comparison, the day
                    // difference and this date.
                    CommonUtil.getZFString(mContext, compareTo, timeDifference, paymentTime, tv4);
                }
            } catch (Exception e) {
                tv4.setText("");
                tv4.setTextColor(mContext.getResources().getColor(R.color.colorBlack13));
            }
            // A missing paid or balance value is shown as "0.00" with the currency.
            if (ValueUtils.isStrNotEmpty(invoiceBean.getPaid())) {
                tv_buttom_money2.setText(BigDecimalUtil.withCurrency(mContext, invoiceBean.getPaid()));
            } else {
                tv_buttom_money2.setText(BigDecimalUtil.withCurrency(mContext, "0.00"));
            }

            if (ValueUtils.isStrNotEmpty(invoiceBean.getBalance())) {
                tv_buttom_money4.setText(BigDecimalUtil.withCurrency(mContext, invoiceBean.getBalance()));
            } else {
                tv_buttom_money4.setText(BigDecimalUtil.withCurrency(mContext, "0.00"));
            }

            // 金额
            if (ValueUtils.isStrNotEmpty(invoiceBean.getTotal())) {
                tv_total_.setText(BigDecimalUtil.withCurrency(mContext, invoiceBean.getTotal()));
            } else {
                tv_total_.setText(BigDecimalUtil.withCurrency(mContext, "0.00"));
            }
            // 点开更多
            invoiceType = invoiceBean.getType();
            // 通知类型1发票2报价单3采购单4退款单
            switch (invoiceType) {
                // Invoice: edit, send, add payment and more are offered, copy is hidden. The paid
                // and balance rows and tv4 are shown, and the estimate status row is hidden.
                case "1":
                    // 发票
                    tv_more1.setVisibility(View.VISIBLE);
                    tv_more2.setVisibility(View.VISIBLE);
                    tv_more3.setVisibility(View.VISIBLE);
                    tv_more4.setVisibility(View.GONE);
                    tv_more5.setVisibility(View.VISIBLE);

                    view_more1.setVisibility(View.VISIBLE);
                    view_more2.setVisibility(View.VISIBLE);
                    view_more3.setVisibility(View.VISIBLE);
                    view_more4.setVisibility(View.GONE);

                    ll_buttom_all2.setVisibility(View.VISIBLE);
                    ll_buttom_all3.setVisibility(View.VISIBLE);
                    ll_buttom_all4.setVisibility(View.GONE);


                    tv4.setVisibility(View.VISIBLE);
                    ll_buttom_all119.setVisibility(View.GONE);

                    // shareTitle and shareContent are used later by the share option and the type
                    // 9 callback.
                    shareTitle = getString(R.string.client_detail_str21);
                    shareContent = getString(R.string.invoices_str17) + " "
                            + getString(R.string.client_detail_str21);
                    break;
                // Estimate: copy replaces add payment, only the fourth bottom row is shown, and
                // the status row becomes visible.
                case "2":
                    // 报价单
                    tv_more1.setVisibility(View.VISIBLE);
                    tv_more2.setVisibility(View.VISIBLE);
                    tv_more3.setVisibility(View.GONE);
                    tv_more4.setVisibility(View.VISIBLE);
                    tv_more5.setVisibility(View.VISIBLE);

                    view_more1.setVisibility(View.VISIBLE);
                    view_more2.setVisibility(View.VISIBLE);
                    view_more3.setVisibility(View.GONE);
                    view_more4.setVisibility(View.VISIBLE);

                    ll_buttom_all2.setVisibility(View.GONE);
                    ll_buttom_all3.setVisibility(View.GONE);
                    ll_buttom_all4.setVisibility(View.VISIBLE);

                    shareTitle = getString(R.string.client_detail_str22);
                    shareContent = getString(R.string.invoices_str17) + " "
                            + getString(R.string.client_detail_str22);

                    tv4.setVisibility(View.INVISIBLE);

                    ll_buttom_all119.setVisibility(View.VISIBLE);
                    break;
                // Purchase order and credit memo get the same layout and differ only in the share
                // strings.
                case "3":
                    // 采购单
                    tv_more1.setVisibility(View.VISIBLE);
                    tv_more2.setVisibility(View.VISIBLE);
                    tv_more3.setVisibility(View.GONE);
                    tv_more4.setVisibility(View.GONE);
                    tv_more5.setVisibility(View.VISIBLE);
                    view_more1.setVisibility(View.VISIBLE);
                    view_more2.setVisibility(View.VISIBLE);
                    view_more3.setVisibility(View.GONE);
                    view_more4.setVisibility(View.GONE);
                    ll_buttom_all2.setVisibility(View.GONE);
                    ll_buttom_all3.setVisibility(View.GONE);
                    ll_buttom_all4.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.INVISIBLE);

                    shareTitle = getString(R.string.client_detail_str23);
                    shareContent = getString(R.string.invoices_str17) + " "
                            + getString(R.string.client_detail_str23);
                    ll_buttom_all119.setVisibility(View.GONE);
                    break;
                case "4":
                    // 退款单
                    tv_more1.setVisibility(View.VISIBLE);
                    tv_more2.setVisibility(View.VISIBLE);
                    tv_more3.setVisibility(View.GONE);
                    tv_more4.setVisibility(View.GONE);
                    tv_more5.setVisibility(View.VISIBLE);
                    view_more1.setVisibility(View.VISIBLE);
                    view_more2.setVisibility(View.VISIBLE);
                    view_more3.setVisibility(View.GONE);
                    view_more4.setVisibility(View.GONE);
                    ll_buttom_all2.setVisibility(View.GONE);
                    ll_buttom_all3.setVisibility(View.GONE);
                    ll_buttom_all4.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.INVISIBLE);

                    shareTitle = getString(R.string.client_detail_str24);
                    shareContent = getString(R.string.invoices_str17) + " "
                            + getString(R.string.client_detail_str24);
                    ll_buttom_all119.setVisibility(View.GONE);
                    break;
                // An unknown type changes no visibility and leaves the share strings as they were,
                // null on the first call.
                default:
                    break;
            }
        }
    }

    /**
     * "0".endsWith(status) holds only for "" or "0", so an empty or "0" status shows
     * create_invoice_str70, "1" shows str71 and anything else, such as "-1", shows str72.
     */
    private void setStatus(String status) {
        if (ValueUtils.isStrEmpty(status) || "0".endsWith(status)) {
            tv_buttom_money119.setText(R.string.create_invoice_str70);
        } else if ("1".endsWith(status)) {
            tv_buttom_money119.setText(R.string.create_invoice_str71);
        } else {
            tv_buttom_money119.setText(R.string.create_invoice_str72);
        }
    }

    /**
     * Clearing isTosign on every click means only the sign option, which sets it again, can
     * suppress the next onResume reload.
     */
    @Override
    public void onClick(View v) {
        isTosign = false;
        switch (v.getId()) {
            case R.id.iv_back:
                // JUMP_INVOICE_NEXT tells the caller this screen was closed normally.
                setResult(JumpCode.JUMP_INVOICE_NEXT);
                finish();
                break;
            // When isFinish is false, CommentActivity is opened for a result; onActivityResult
            // then closes this screen after a comment.
            case R.id.tv_right_text:
                if (!isFinish) {
                    JumpUtil.jump(mContext, CommentActivity.class, JumpCode.JUMP_COMMENT_CODE);
                } else {
                    setResult(JumpCode.JUMP_INVOICE_NEXT);
                    finish();
                }
                break;
            // When SPUtils.getIsYk is true, only the register prompt is shown. Otherwise the
            // editor matching the type is opened with the bean JSON under "invoiceBean", and this
            // screen finishes whatever the type.
            case R.id.tv_more1:
                if (SPUtils.getIsYk(mContext)) {
                    CommonUtil.showRegister1(mContext);
                    return;
                }
                String type1 = invoiceBean.getType();
                Bundle bundle = new Bundle();
                bundle.putString("invoiceBean", gson.toJson(invoiceBean));
                if ("1".equals(type1)) {
                    JumpUtil.jump(mContext, EditInvoiceActivity.class, bundle);
                } else if ("2".equals(type1)) {
                    JumpUtil.jump(mContext, EditEstimateActivity.class, bundle);
                } else if ("3".equals(type1)) {
                    JumpUtil.jump(mContext, EditPurchaseOrdersActivity.class, bundle);
                } else if ("4".equals(type1)) {
                    JumpUtil.jump(mContext, EditCreditMomesActivity.class, bundle);
                }
                finish();
                break;
            case R.id.tv_more2:
                // If the document is already sent, the PDF is built when needed and mailed to the
                // client directly. Otherwise it is marked sent and saved first with code 2, and
                // the mail is sent from addInvoiceReq's success callback; a failed save resets
                // isSend there.
                if ("1".equals(invoiceBean.getIsSend())) {
                    if (ValueUtils.isStrEmpty(pdfPath))
                        getPdf();
                    if (ValueUtils.isStrNotEmpty(pdfPath) &&
                            ValueUtils.isStrNotEmpty(pdfPath) && invoiceBean.getClient() != null) {
                        FileUtils.sendToEmail(mContext, invoiceBean.getClient().getEmail(), invoiceBean
                                , pdfPath, invoiceType);
                    }
                } else {
                    EditInvoiceActivity.isReLoad = true;
                    invoiceBean.setIsSend("1");
                    addInvoiceReq(invoiceBean, 2);
                }
                break;
            // Setting EditInvoiceActivity.isReLoad makes onResume fetch the invoice again when the
            // payment screen returns.
            case R.id.tv_more3:
                Bundle bundle1 = new Bundle();
                bundle1.putString("invoiceBean", gson.toJson(invoiceBean));
                JumpUtil.jump(mContext, AddPaymentInfoActivity.class, bundle1);
                EditInvoiceActivity.isReLoad = true;
                break;
            // Copies always open EditInvoiceActivity under the "invoiceBean_copy" key; this action
            // is visible only for estimates.
            case R.id.tv_more4:
                Bundle bundle2 = new Bundle();
                bundle2.putString("invoiceBean_copy", gson.toJson(invoiceBean));
                JumpUtil.jump(mContext, EditInvoiceActivity.class, bundle2);
                break;
            case R.id.tv_more5:
                // The dialog gets the type and title text. Its callback codes are 4 copy, 2 add
                // payment, 5 share, 3 payment records, 8 sign, 1 message and 6 make not valid.
                ChooseInvoiceMoreDialog dialog = new ChooseInvoiceMoreDialog(mContext, invoiceType,
                        tv1.getText().toString());
                dialog.setOnChoosedListener(new ChooseInvoiceMoreDialog.OnChoosedListener() {
                    @Override
                    public void Choosed(int type) {
                        isTosign = false;
                        switch (type) {
                            // Unlike tv_more4, this copy opens the editor that matches the
                            // document type.
                            case 4: // 复制信息
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("invoiceBean_copy", gson.toJson(invoiceBean));
                                switch (invoiceType) {
                                    case "1":
                                        // 发票
                                        JumpUtil.jump(mContext, EditInvoiceActivity.class, bundle3);
                                        break;
                                    case "2":
                                        // 报价单
                                        JumpUtil.jump(mContext, EditEstimateActivity.class, bundle3);
                                        break;
                                    case "3":
                                        // 采购单
                                        JumpUtil.jump(mContext, EditPurchaseOrdersActivity.class, bundle3);
                                        break;
                                    case "4":
                                        // 退款单
                                        JumpUtil.jump(mContext, EditCreditMomesActivity.class, bundle3);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2: //添加支付
                                Bundle bundle4 = new Bundle();
                                bundle4.putString("invoiceBean", gson.toJson(invoiceBean));
                                JumpUtil.jump(mContext, AddPaymentInfoActivity.class, bundle4);
                                EditInvoiceActivity.isReLoad = true;
                                break;
                            // Like email sending, sharing happens at once only when the document
                            // is already sent; otherwise it is saved with code 9 first. Sharing
                            // also needs a non-empty client email.
                            case 5: // 分享
                                if ("1".equals(invoiceBean.getIsSend())) {
                                    if (ValueUtils.isStrEmpty(pdfPath))
                                        getPdf();
                                    if (ValueUtils.isStrNotEmpty(pdfPath) &&
                                            ValueUtils.isStrNotEmpty(pdfPath) && invoiceBean.getClient() != null
                                            && ValueUtils.isStrNotEmpty(invoiceBean.getClient().getEmail())) {
                                        FileUtils.sendToShare(mContext, invoiceBean.getClient().getEmail(),
                                                shareTitle, shareContent, pdfPath);
                                    }
                                } else {
                                    EditInvoiceActivity.isReLoad = true;
                                    invoiceBean.setIsSend("1");
                                    addInvoiceReq(invoiceBean, 9);
                                }
                                break;
                            case 3: //付款记录
                                Bundle bundle5 = new Bundle();
                                bundle5.putString("invoiceBean", gson.toJson(invoiceBean));
                                JumpUtil.jump(mContext, PaymentInfoListActivity.class, bundle5);
                                EditInvoiceActivity.isReLoad = true;
                                break;
                            case 8: //签名
                                // Set after the reset at the top of Choosed, so the next onResume
                                // will not refetch while the signature result is handled.
                                isTosign = true;
                                Bundle bundle6 = new Bundle();
                                bundle6.putString("signUrl", invoiceBean.getSignUrl());
                                JumpUtil.jump(mContext, SignActivity.class, bundle6, JumpCode.JUMP_SIGN_CODE);
                                break;
                            // Sends the page image paths to the client's mobile number, either at
                            // once when sent or after a code 5 save.
                            case 1: // 发送消息
                                if ("1".equals(invoiceBean.getIsSend())) {
                                    FileUtils.sendToSMSS(mContext, pic_path, invoiceBean.getClient().getMobilePhone());
                                } else {
                                    EditInvoiceActivity.isReLoad = true;
                                    invoiceBean.setIsSend("1");
                                    addInvoiceReq(invoiceBean, 5);
                                }
                                break;
                            // Marks the document not valid; code 10 closes this screen when the
                            // server accepts the save.
                            case 6: //不生效
                                invoiceBean.setIsValid("0");
                                addInvoiceReq(invoiceBean, 10);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            // Choice 1 stores "1" and choice 2 stores "-1" as the estimate status. Both are saved
            // with code 12, and the label is updated at once without waiting for the server.
            case R.id.ll_buttom_all119:

                ChangeEstStatusDialog dialog1 = new ChangeEstStatusDialog(mContext);
                dialog1.setOnChoosedListener(new ChangeEstStatusDialog.OnChoosedListener() {
                    @Override
                    public void Choosed(int type) {
                        if (type == 1) {
                            invoiceBean.setEstimateStatus("1");
                            addInvoiceReq(invoiceBean, 12);
                            setStatus("1");
                        } else if (type == 2) {
                            invoiceBean.setEstimateStatus("-1");
                            addInvoiceReq(invoiceBean, 12);
                            setStatus("-1");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Parsed from the intent in getJumpDate. Actions change it in place before saving, and
     * getInvoice copies refreshed fields into it.
     */
    public InvoiceBean invoiceBean;
    /**
     * Holds the "FormView" extra read in getJumpDate.
     */
    String FormView = "";

    /**
     * Handles results from the comment and sign screens; any exception is caught and printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (JumpCode.JUMP_COMMENT_CODE == requestCode && JumpCode.JUMP_COMMENT_CODE == resultCode) { //添加评论
                // A finished comment closes this screen with the same result as the back button.
                setResult(JumpCode.JUMP_INVOICE_NEXT);
                finish();
            } else if (JumpCode.JUMP_SIGN_CODE == requestCode && JumpCode.JUMP_SIGN_CODE == resultCode) { //签名
                // Stays empty when the sign screen returns no path.
                String signPicPath1 = "";
                if (data != null && ValueUtils.isStrNotEmpty(data.getStringExtra("signPicPath"))) {
                    signPicPath1 = data.getStringExtra("signPicPath");
                }
                String signUrl = invoiceBean.getSignUrl();
                // A null or empty signUrl counts as "", so nothing happens when no signature
                // existed and none was returned. A changed path stores the URL and today's sign
                // time, clears pdfPath so the next PDF is rebuilt, regenerates the page images,
                // redraws the screen and saves with code 11.
                if (!signPicPath1.equals(ValueUtils.isStrEmpty(signUrl) ? "" : signUrl)) {
                    invoiceBean.setSignUrl(signPicPath1);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String nowDate = sdf.format(new Date(System.currentTimeMillis()));
                    String time = DataUtil.getUpdateTime(nowDate);
                    invoiceBean.setSignTime(time);
                    pdfPath = "";
                    getInvoiceImgPath();
                    setJupmView();
                    addInvoiceReq(invoiceBean, 11);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty value means no PDF has been built for the current content. getPdf fills it, and a
     * signature change or a refetched invoice clears it.
     */
    String pdfPath = "";

    /**
     * Chooses update or create by the invoiceBean field's id, not by the parameter, then posts the
     * parameter as JSON. On success, codes 2, 5 and 9 perform the email, SMS and share that waited
     * for the save, and code 10 closes the screen. Codes 11 and 12 only need the save, and a
     * non-"0" response code shows the server message.
     */
    public void addInvoiceReq(InvoiceBean invoiceBean1, final int type) {
        String url;
        if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getId())) {
            url = HttpUrl.UPDATE_INVOICE;
        } else {
            url = HttpUrl.CREATE_INVOICE;
        }

        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendPost(gson.toJson(invoiceBean1), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> rspBean) {
                try {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                        // The PDF is built only when needed; the badge switches to sent and the
                        // mail opens only when a path was produced.
                        if (type == 2) { //更改isSend属性
                            if (ValueUtils.isStrEmpty(pdfPath))
                                getPdf();
                            if (ValueUtils.isStrNotEmpty(pdfPath)) {
                                tv2.setText(R.string.create_invoice_str53);
                                tv2.setBackgroundResource(R.drawable.invoice_tob_small_focus);
                                if (ValueUtils.isStrNotEmpty(pdfPath) && invoiceBean.getClient() != null) {
                                    FileUtils.sendToEmail(mContext, invoiceBean.getClient().getEmail()
                                            , invoiceBean, pdfPath, invoiceType);
                                }
                            }
                        } else if (type == 5) { //发送短信
                            tv2.setText(R.string.create_invoice_str53);
                            tv2.setBackgroundResource(R.drawable.invoice_tob_small_focus);
                            FileUtils.sendToSMSS(mContext, pic_path, invoiceBean.getClient().getMobilePhone());
                        } else if (type == 9) { //分享
                            if (ValueUtils.isStrEmpty(pdfPath))
                                getPdf();
                            if (ValueUtils.isStrNotEmpty(pdfPath)) {
                                tv2.setText(R.string.create_invoice_str53);
                                tv2.setBackgroundResource(R.drawable.invoice_tob_small_focus);
                                if (ValueUtils.isStrNotEmpty(pdfPath) && invoiceBean.getClient() != null &&
                                        ValueUtils.isStrNotEmpty(invoiceBean.getClient().getEmail())) {
                                    FileUtils.sendToShare(mContext, invoiceBean.getClient().getEmail(),
                                            shareTitle, shareContent, pdfPath);
                                }
                            }
                        } else if (type == 10) { //不生效
                            setResult(JumpCode.JUMP_INVOICE_NEXT);
                            finish();
                        }
                    } else {
                        CommonUtil.showToast(mContext, rspBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
                // Only the send codes roll isSend back to "0", so the next tap tries the save
                // again. Other codes keep their local change, such as isValid or the estimate
                // status.
                if (type == 2 || type == 5 || type == 9) {
                    invoiceBean.setIsSend("0");
                }
            }
        });
    }

    /**
     * Paths of the rendered page images, used by the list, getPdf and SMS sending. setView starts
     * it empty, and showListImage or the receiver replace it.
     */
    List<String> pic_path = null;

    /**
     * The first resume, while pic_path is empty, starts building the pages. Later resumes refetch
     * the invoice only when EditInvoiceActivity.isReLoad is set and the sign screen was not the
     * last action; isReLoad is not cleared here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pic_path == null || pic_path.size() == 0) {
            getInvoiceImgPath();
        } else {
            if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getId())) {
                if (EditInvoiceActivity.isReLoad && !isTosign){
                    getInvoice(invoiceBean.getId());
                }
            }
        }
    }

    /**
     * Fetches the invoice by id and compares the full JSON of the server copy with the local bean.
     * Only when they differ does it copy paid, balance, payment records, tax info, number and
     * signature into the local bean; all other local fields stay. It then clears pdfPath, rebuilds
     * the pages and redraws.
     */
    private void getInvoice(String invoiceId) {
        if (ValueUtils.isStrEmpty(invoiceId))
            return;
        String url = HttpUrl.GET_INVOICE_BY_ID + invoiceId;
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    InvoiceBean newInvoice = gson.fromJson(rspBean.getData(), InvoiceBean.class);
                    if (newInvoice != null && ValueUtils.isStrNotEmpty(newInvoice.getId())) {
                        ValueUtils.isStrEmpty(pdfPath);
                        String s = gson.toJson(newInvoice);
                        String s2 = gson.toJson(invoiceBean);
                        if (!s.equals(s2)) {
                            pdfPath = "";
                            getInvoiceImgPath();

                            invoiceBean.setPaid(newInvoice.getPaid());
                            invoiceBean.setBalance(newInvoice.getBalance());
                            invoiceBean.setPaymentRecordList(newInvoice.getPaymentRecordList());
                            invoiceBean.setTaxInfo(newInvoice.getTaxInfo());
                            invoiceBean.setTaxInfoId(newInvoice.getTaxInfoId());
                            invoiceBean.setNo(newInvoice.getNo());
                            invoiceBean.setSignTime(newInvoice.getSignTime());
                            invoiceBean.setSignUrl(newInvoice.getSignUrl());
                            setJupmView();
                        }
                    }
                } else {
                    CommonUtil.showToast(mContext, rspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate.
        super.onDestroy();
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    /**
     * The action this screen listens on for finished page image paths.
     */
    public static String actionReceiver = "com.my.sentPicborad";

    private void registerMyReceiver() {
        br = new MyPicBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionReceiver);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        ContextCompat.registerReceiver(this, br, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Held so onDestroy can unregister the same instance.
     */
    MyPicBroadcastReceiver br;

    /**
     * Gets the generated page image paths as a JSON array string under "picPathList", and takes
     * them only when their "invoiceId" is this screen's invoice. It replaces pic_path, updates the
     * list, stores the array for setView to restore, and ends the loading indicator that
     * getInvoiceImgPath started.
     */
    public class MyPicBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // TextUtils.equals lets a missing extra or id be compared without a null check on
                // that side; broadcasts for other invoices are ignored.
                if (intent.getAction().equals(actionReceiver)
                        && TextUtils.equals(invoiceBean.getId(), intent.getStringExtra("invoiceId"))) { //action与接收器相同
                    String picPathList1 = intent.getStringExtra("picPathList");
                    pic_path = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(picPathList1);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        pic_path.add(jsonArray.getString(j));
                    }
                    LogUtil.d("BaseFragmentCustomize-----------1111:", "------------list3333------------" + gson.toJson(pic_path));
                    adapter.updateListView(pic_path);

                    // Cached under the same invoice-plus-business key that setView reads, so
                    // reopening the screen shows these pages before a new build finishes.
                    SharedPreferences pre = getSharedPreferences("invoicePicList", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putString(invoiceBean.getId() + SPUtils.getBusinesMsg(mContext).getId(), picPathList1);
                    editor.commit();
                    CommonUtil.endLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts finished attachment loads, both successes and failures, and is reset before each
     * batch. When it reaches the list size, showListImage runs; for example, with 3 attachments,
     * two loads and one failure bring it to 3 on the last callback.
     */
    int lenght = 0;

    /**
     * Loads one attachment URL and stores its bitmap on the entry at index; a failed load leaves
     * that entry without a bitmap but still counts toward completion.
     */
    private void getAttPicBitmap(List<HomeImageNewBean> mHomeImageList, String url, int index) {
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Bitmap bitmap = FileUtils.drawableToBitmap(resource);
                mHomeImageList.get(index).setmBitmap(bitmap);
                lenght++;
                // 全部附件图片加载完成后再生成图片列表
                if (lenght == mHomeImageList.size()) {
                    showListImage(mHomeImageList);
                }

                LogUtil.d("BaseFragmentCustomize-----------url:" + index + " " + lenght, url);

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                lenght++;
                if (lenght == mHomeImageList.size()) {
                    showListImage(mHomeImageList);
                }
            }
        });
    }

    /**
     * Parses the attachments JSON into HomeImageNewBean entries. A missing, empty or unparsable
     * value builds the pages with no attachments, and otherwise page building waits until every
     * attachment load has finished.
     */
    private void getInvoiceImgPathOnThread() {
        String bean = invoiceBean.getAttachments();
        if (ValueUtils.isStrNotEmpty(bean)) {
            try {
                Type listType = new TypeToken<List<HomeImageNewBean>>() {
                }.getType();
                List<HomeImageNewBean> mHomeImageList = new Gson().fromJson(bean, listType);
                if (mHomeImageList == null || mHomeImageList.size() == 0) {
                    showListImage(null);
                } else {
                    lenght = 0;
                    for (int i = 0; i < mHomeImageList.size(); i++) {
                        String url = mHomeImageList.get(i).getImageUrl();
                        getAttPicBitmap(mHomeImageList, url, i);
                    }
                }
            } catch (Exception e) {
                showListImage(null);
            }
        } else {
            showListImage(null);
        }
    }

    /**
     * FileUtils.getPicPath renders the pages from the invoice and the loaded attachments. The
     * local variable shadows the field until it is assigned, and a null result becomes an empty
     * list. The adapter is not touched here; the visible list changes only through the receiver or
     * through setView's cached paths.
     */
    private void showListImage(List<HomeImageNewBean> mHomeImageList) {
        LogUtil.d("BaseFragmentCustomize-----------1111:", "------------list1------------");
        List<String> pic_path = FileUtils.getPicPath(mContext, invoiceBean, null, mHomeImageList);
        this.pic_path = pic_path;
        LogUtil.d("BaseFragmentCustomize-----------1111:", "------------list2------------"
                + gson.toJson(pic_path));
        if (this.pic_path == null) {
            this.pic_path = new ArrayList<>();
        }
    }

    private void getInvoiceImgPath() {
        // Starts the loading indicator; MyPicBroadcastReceiver ends it when the paths for this
        // invoice arrive.
        CommonUtil.startLoading(mContext);
        new Thread() {
            @Override
            public void run() {
                getInvoiceImgPathOnThread();
            }
        }.start();
    }

    /**
     * Reads the bean from the "invoiceBean" extra and the "FormView" extra. A non-empty
     * isPopComment hides the back icon and shows the right text, while an empty one does the
     * reverse. For example, "false" shows the right text and sets isFinish to true, so tapping the
     * text just closes the screen.
     */
    private void getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String invoiceBean1 = extras.getString("invoiceBean");
            if (ValueUtils.isStrNotEmpty(invoiceBean1)) {
                invoiceBean = gson.fromJson(invoiceBean1, InvoiceBean.class);
            }
            FormView = extras.getString("FormView");
        }
        LogUtil.d("BaseFragmentCustomize-----------qqxx:", invoiceBean.getIsPopComment() + "***" + SPUtils.userMsgBean.getIscomment());
        if ("true".equals(invoiceBean.getIsPopComment())) {
            isFinish = false;
        } else {
            isFinish = true;
        }
        if (ValueUtils.isStrNotEmpty(invoiceBean.getIsPopComment())) {
            iv_back.setVisibility(View.INVISIBLE);
            tv_right_text.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
            tv_right_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set per type in setJupmView and passed to FileUtils.sendToShare.
     */
    private String shareTitle;
    private String shareContent;

    /**
     * Names the file from the type's label string plus "_" plus the document number, so an unknown
     * type gives an empty name. It renders the current pic_path as A4 pages, so the PDF reflects
     * the images present at the time of the call, and stores the result in pdfPath for reuse.
     */
    private void getPdf() {
        String filename = "";
        // 通知类型1发票2报价单3采购单4退款单
        invoiceType = invoiceBean.getType();
        switch (invoiceType) {
            case "1":
                // 发票
                filename = getString(R.string.client_detail_str15) + "_" + invoiceBean.getNo();
                break;
            case "2":
                // 报价单
                filename = getString(R.string.client_detail_str16) + "_" + invoiceBean.getNo();
                break;
            case "3":
                // 采购单
                filename = getString(R.string.client_detail_str17) + "_" + invoiceBean.getNo();
                break;
            case "4":
                // 退款单
                filename = getString(R.string.client_detail_str18) + "_" + invoiceBean.getNo();
                break;
            default:
                break;
        }
        pdfPath = FileUtils.getPDF(mContext, "", filename,
                PageSize.A4.getWidth(), PageSize.A4.getHeight(), pic_path);
    }

}
