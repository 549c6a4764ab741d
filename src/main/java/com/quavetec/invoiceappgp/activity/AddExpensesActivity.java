/*
 * Lets the user create a new expense, or edit one passed in as JSON under the intent extra
 * "item_msg", and posts it to the server as an item of type "2". setView fills the form from that
 * extra. Text watchers keep the currency prefix on the amount fields and recolor the save action
 * once vendor, total and category are filled. onClick opens the date picker, client list, category
 * list or attachment dialog. Their results come back through onActivityResult, which stores the
 * client, category or uploaded image URL in fields that onClick reads when it builds the ItemBean.
 * A successful create or update closes the screen.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ChoosePicDialog;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class AddExpensesActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout ll_Add_Attachments;
    LinearLayout ll_date;
    TextView tv_date;
    LinearLayout ll_category;
    LinearLayout ll_client;
    TextView tv_category;
    TextView tv_note2;
    EditTextWithDelete et_ta;
    EditTextWithDelete et_tax;
    EditTextWithDelete tv_note1;
    /**
     * Client picked from the client list or taken from the edited item. While it is null, save
     * sets no clientId from it.
     */
    ClientBean clientBean;
    TextView tv_assign;
    EditTextWithDelete et_vn;
    ImageView iv_client_name;
    /**
     * URL of the attachment, starting empty. It is set by a successful upload or from the edited
     * item and sent as imageUrl on save.
     */
    String imgUrl = "";
    /**
     * Attachment preview, made visible once an image URL is loaded into it.
     */
    ImageView tv_tob_img;

    /**
     * Last picked date as year-month-day, unpadded. Save reads tv_date's text, not this field.
     */
    String date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_expenses);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.item_list_str20);
        setRightText(R.string.create_invoice_str26);
        tv_right_text.setOnClickListener(this);
        tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
    }

    @Override
    public void initView() {
        tv_tob_img = findViewById(R.id.tv_tob_img);
        ll_date = findViewById(R.id.ll_date);
        ll_Add_Attachments = findViewById(R.id.ll_Add_Attachments);
        ll_category = findViewById(R.id.ll_category);
        ll_client = findViewById(R.id.ll_client);
        tv_date = findViewById(R.id.tv_date);
        tv_category = findViewById(R.id.tv_category);
        tv_note2 = findViewById(R.id.tv_note2);
        et_ta = findViewById(R.id.et_ta);
        et_tax = findViewById(R.id.et_tax);

        tv_note1 = findViewById(R.id.tv_note1);
        iv_client_name = findViewById(R.id.iv_client_name);
        tv_assign = findViewById(R.id.tv_assign);
        et_vn = findViewById(R.id.et_vn);
    }

    /**
     * Parses the item to edit from "item_msg" and returns null when there are no extras, which
     * means a new expense. It is called both in setView and on save, so each save parses a fresh
     * ItemBean from the same JSON and then overwrites its fields.
     */
    private ItemBean getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String item_msg = getIntent().getExtras().getString("item_msg");
            return gson.fromJson(item_msg, ItemBean.class);
        }
        return null;
    }

    /**
     * Only changes the color. Vendor name, total and category must all be non-empty for blue,
     * while tax and note are optional, and saving still runs its own checks in onClick.
     */
    private void setRightTextColor() {
        String et_v = et_vn.getText().toString();
        String et_total = et_ta.getText().toString();
        String tv_cate = tv_category.getText().toString();
        if (ValueUtils.isStrNotEmpty(et_total) && ValueUtils.isStrNotEmpty(tv_cate) && ValueUtils.isStrNotEmpty(et_v)) {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        } else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));

        }
    }

    @Override
    public void setView() {
        ll_Add_Attachments.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_category.setOnClickListener(this);
        ll_client.setOnClickListener(this);
        iv_client_name.setOnClickListener(this);
        et_vn.addTextChangedListener(new TextWatcher() {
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
        et_ta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText inside onTextChanged re-enters this watcher, and the second pass sees
                // the prefix and stops, so it nests one level deep. If the prefix were "$", typing
                // 5 into an empty field gives "$5" with the cursor at the end. Clearing the field
                // leaves it empty, since empty text is not prefixed.
                try {
                    // keep the business currency symbol in front of the amount
                    if (ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().startsWith(SPUtils.getCurrentyByBusinesMsg(mContext))) {
                        et_ta.setText(SPUtils.getCurrentyByBusinesMsg(mContext) + s.toString());
                        et_ta.setSelection(et_ta.getText().length());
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
        // Tax gets the same prefix but does not refresh the save color, because tax is optional.
        et_tax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // keep the business currency symbol in front of the amount
                    if (ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().startsWith(SPUtils.getCurrentyByBusinesMsg(mContext))) {
                        et_tax.setText(SPUtils.getCurrentyByBusinesMsg(mContext) + s.toString());
                        et_tax.setSelection(et_tax.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows a live count against 800, so 12 characters display as "12/800". This watcher does
        // not block input.
        tv_note1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString() != null) {
                    tv_note2.setText(s.toString().length() + "/" + "800");
                }
            }
        });
        // Sets the default shown date first. An edited item's optTime, when present, overwrites it
        // below.
        tv_date.setText(DataUtil.getShowTimeForLoc(mContext));
        ItemBean  itemBean = getJumpDate();
        // Edit mode switches the title and fills every field from the passed item, with amounts
        // formatted by withCurrency.
        if (itemBean != null) {
            setMtitle(R.string.item_list_str21);
            et_vn.setText(itemBean.getName());
            if (ValueUtils.isStrNotEmpty(itemBean.getOptTime())) {
                tv_date.setText(DataUtil.getShowTimeForService(mContext, itemBean.getOptTime()));
            }
            tv_category.setText(itemBean.getCategoryName());
            et_ta.setText(BigDecimalUtil.withCurrency(mContext, itemBean.getTotalPrice()));
            tv_note1.setText(itemBean.getDescStr());
            clientBean = itemBean.getClient();
            if (clientBean != null) {
                tv_assign.setText(clientBean.getName());
            }
            // Keeping the existing URL means a save without a new upload still sends the current
            // attachment.
            imgUrl = itemBean.getImageUrl();
            if (ValueUtils.isStrNotEmpty(imgUrl)) {
                Glide.with(mContext).load(imgUrl).into(tv_tob_img);
                tv_tob_img.setVisibility(View.VISIBLE);
            }
            et_tax.setText(BigDecimalUtil.withCurrency(mContext, itemBean.getTax()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Add_Attachments:
                new ChoosePicDialog(mContext).show();
                break;
            case R.id.ll_date:
                try {
                    TimeUtil.showDatePickDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, so month 2 becomes 3 here. The
                            // parts are not zero padded before the display conversion.
                            date = year + "-" + (month + 1) + "-" + dayOfMonth;
                            tv_date.setText(DataUtil.getShowTimeForService(mContext, date));
                        }
                    }, TimeUtil.getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_client:
                Bundle bundle = new Bundle();
                // The client list is started for a result. A pick returns with resultCode
                // JUMP_CLIENT_LIST_CODE and a "client_msg" extra, handled in onActivityResult.
                bundle.putString("res_code", "1");
                JumpUtil.jump(mContext, ClientsListActivity.class, bundle, JumpCode.JUMP_CLIENT_LIST_CODE);
                break;
            case R.id.ll_category:
                JumpUtil.jump(mContext, CategoryListActivity.class, JumpCode.JUMP_CATEGORY_LIST);
                break;
            case R.id.iv_client_name:
                // Drops the picked client so save does not set a clientId from it, and hides
                // iv_client_name until another client is picked.
                clientBean = null;
                tv_assign.setText("");
                iv_client_name.setVisibility(View.GONE);
                break;

            case R.id.tv_right_text:
                String et_v = et_vn.getText().toString();
                String et_total = et_ta.getText().toString();
                String tv_cate = tv_category.getText().toString();
                // The combined message appears only when all three required fields are empty.
                // Otherwise the checks below report the first missing field, in the order vendor,
                // total, category.
                if (ValueUtils.isStrEmpty(et_v) && ValueUtils.isStrEmpty(et_total) && ValueUtils.isStrEmpty(tv_cate)) {
                    CommonUtil.showToast(mContext, R.string.item_list_str24);
                    return;
                }
                if (ValueUtils.isStrEmpty(et_v)) {
                    CommonUtil.showToast(mContext, R.string.item_list_str25);
                    return;
                }
                if (ValueUtils.isStrEmpty(et_total)) {
                    CommonUtil.showToast(mContext, R.string.item_list_str26);
                    return;
                }
                if (ValueUtils.isStrEmpty(tv_cate)) {
                    CommonUtil.showToast(mContext, R.string.item_list_str27);
                    return;
                }
                String et_ta_tax = et_tax.getText().toString();
                // Amounts are passed through withoutCurrency before sending. An empty tax stays empty.
                if (ValueUtils.isStrNotEmpty(et_total)) {
                    et_total = BigDecimalUtil.withoutCurrency(mContext, et_total);
                }
                if (ValueUtils.isStrNotEmpty(et_ta_tax)) {
                    et_ta_tax = BigDecimalUtil.withoutCurrency(mContext, et_ta_tax);
                }
                String tv_n1 = tv_note1.getText().toString();
                // Re-reading the intent decides between update, which keeps the parsed item's id
                // and other fields, and create, which starts from a new ItemBean.
                ItemBean itemBean = getJumpDate();
                if (itemBean != null) {
                    itemBean.setId(itemBean.getId());
                    itemBean.setName(et_v);
                    itemBean.setTotalPrice(BigDecimalUtil.withoutCurrency(mContext, et_total));
                    itemBean.setDescStr(tv_n1);
                    // Type "2" marks an expense. The item screen sends type 1 for the same item
                    // endpoints.
                    itemBean.setType("2");
                    itemBean.setTax(et_ta_tax);
                    itemBean.setImageUrl(imgUrl);
                    itemBean.setCategoryName(tv_cate);
                    if (clientBean != null && ValueUtils.isStrNotEmpty(clientBean.getId())) {
                        itemBean.setClientId(clientBean.getId());
                    }
                    // tv_date holds the displayed form of the date, and getUpdateTime converts
                    // that text before sending.
                    if (ValueUtils.isStrNotEmpty(tv_date.getText().toString())) {
                        itemBean.setOptTime(DataUtil.getUpdateTime(tv_date.getText().toString()));
                    }

                    addOrUpdateItem(HttpUrl.UPDATE_ITEM, itemBean);
                } else {
                    itemBean = new ItemBean();
                    itemBean.setName(et_v);
                    itemBean.setTotalPrice(BigDecimalUtil.withoutCurrency(mContext, et_total));
                    itemBean.setDescStr(tv_n1);
                    itemBean.setType("2");
                    itemBean.setTax(et_ta_tax);
                    itemBean.setImageUrl(imgUrl);
                    itemBean.setCategoryName(tv_cate);
                    if (clientBean != null && ValueUtils.isStrNotEmpty(clientBean.getId())) {
                        itemBean.setClientId(clientBean.getId());
                    }
                    if (ValueUtils.isStrNotEmpty(tv_date.getText().toString())) {
                        itemBean.setOptTime(DataUtil.getUpdateTime(tv_date.getText().toString()));
                    }
                    addOrUpdateItem(HttpUrl.CREATE_ITEM, itemBean);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception here, such as from a missing data intent, is caught and shown as a toast
        // prefixed "0:".
        try {
            // Both the request code and the result code must equal JUMP_CLIENT_LIST_CODE, so a
            // cancelled client list changes nothing.
            if (JumpCode.JUMP_CLIENT_LIST_CODE == requestCode
                    && JumpCode.JUMP_CLIENT_LIST_CODE == resultCode) {
                String client_msg = data.getStringExtra("client_msg");
                if (ValueUtils.isStrNotEmpty(client_msg)) {
                    // The picked client replaces any previous one, and iv_client_name, whose click
                    // clears the client, becomes visible.
                    clientBean = gson.fromJson(client_msg, ClientBean.class);
                    tv_assign.setText(clientBean.getName());
                    iv_client_name.setVisibility(View.VISIBLE);
                }
            } else if (PictureConfig.CHOOSE_REQUEST == requestCode && resultCode == RESULT_OK) {
                // Gallery and camera requests are handled identically. Only the first selected file
                // is uploaded. A "content:" path is copied to a File first so the upload gets a real
                // path and name.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // When nothing was selected, a short coded toast is shown and nothing is uploaded.
                if (selectList != null && selectList.size() > 0) {
                    if (selectList.get(0).getPath().startsWith("content:")) {
                        File f = FileUtils.uriTofile(this, selectList.get(0).getPath());
                        uploadImg(f.getPath(), f.getName(), "");
                    } else {
                        uploadImg(selectList.get(0).getPath(), selectList.get(0).getFileName(), "");
                    }
                } else {
                    CommonUtil.showToast(mContext, "3:");
                }
            } else if (PictureConfig.REQUEST_CAMERA == requestCode && resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    if (selectList.get(0).getPath().startsWith("content:")) {
                        File f = FileUtils.uriTofile(this, selectList.get(0).getPath());
                        uploadImg(f.getPath(), f.getName(), "");
                    } else {
                        uploadImg(selectList.get(0).getPath(), selectList.get(0).getFileName(), "");
                    }

                } else {
                    CommonUtil.showToast(mContext, "2:");
                }
            } else if (JumpCode.JUMP_CATEGORY_LIST == requestCode && JumpCode.JUMP_CATEGORY_LIST == resultCode) {
                String category_name = data.getStringExtra("category_name");
                if (ValueUtils.isStrNotEmpty(category_name)) {
                    tv_category.setText(category_name);
                    setRightTextColor();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(mContext, "0:" + e.getMessage());
        }
    }

    /**
     * Uploads one file. Only on response code "0" with non-empty data does it store the returned
     * URL in imgUrl and show it in tv_tob_img. Loading ends on both success and failure. Every
     * call from this class passes "" for img_type.
     */
    private void uploadImg(String path, String fileName, String img_type) {
        CommonUtil.startLoading(mContext);
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.ALI_YUN_UPLOAD);
        okHttpBase.uploadImgFile(mContext, path, fileName, img_type, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> data) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode())) {
                    if (ValueUtils.isStrNotEmpty(data.getData())) {
                        imgUrl = data.getData();
                        Glide.with(mContext).load(data.getData()).into(tv_tob_img);
                        tv_tob_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    CommonUtil.showToast(mContext, data.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
                CommonUtil.showToast(mContext, "1:" + e.getMessage());
            }
        });
    }

    /**
     * Blanks createTime, posts the item as JSON to the given create or update URL, and finishes
     * the activity when the response code is "0". Any other code shows the server message. A
     * failed call only ends loading, so the entered form stays for another try.
     */
    private void addOrUpdateItem(String url, ItemBean item) {
        CommonUtil.startLoading(mContext);
        item.setCreateTime("");
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendPost(gson.toJson(item),
                new OkHttpCallback<String>(mContext) {
                    @Override
                    public void onSuccess(BaseRspBean data) {
                        CommonUtil.endLoading();
                        if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode())) {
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
