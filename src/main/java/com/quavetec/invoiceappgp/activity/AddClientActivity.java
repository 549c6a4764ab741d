/*
 * Collects a client's name, email, phone numbers, company and billing and shipping addresses in a
 * form, then saves the result. The form starts blank, or is prefilled from a JSON "client_msg"
 * extra, or from a contact the user picks in the device address book. On save, onClick validates
 * name and email, joins the address lines and calls addOrUpdateClient. That method either hands
 * the edited ClientBean straight back to the caller when "client_tag" is "1", or posts the fields
 * as JSON to the create or update URL. The clientBean field links these steps: getJumpDate sets
 * it, its id chooses update over create, and addOrUpdateClient overwrites its fields before
 * returning it.
 */
package com.quavetec.invoiceappgp.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.PermissionUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;
import com.quavetec.invoiceappgp.view.PermissionListener;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class AddClientActivity extends BaseActivity implements View.OnClickListener{

    /**
     * et_add_adress1 to 3 are billing address lines and et_add_adress5 to 7 are shipping address
     * lines, each group joined on save. et_add_adress4 is sent as the shipping name.
     */
    private EditTextWithDelete et_name,et_mail,et_phone,et_mobile,et_company,et_add_adress1,et_add_adress2,et_add_adress3;
    private EditTextWithDelete et_add_adress4,et_add_adress5,et_add_adress6,et_add_adress7;
    private TextView tv_add_adress1;
    /**
     * ll_add_adress is tapped to pick a contact; ll_add_adress_con is shown once client data has
     * been loaded into the form.
     */
    private LinearLayout ll_add_adress_con,ll_add_adress;
    /**
     * Holds the client being edited, parsed from the "client_msg" extra. It stays null for a new
     * client and is not replaced by a picked contact, because onActivityResult fills the form from
     * a local bean only.
     */
    private ClientBean clientBean;
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    protected final int REQUEST_ADDRESSBOOK = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_client);
    }

    @Override
    public void initTitle() {
        // tv_right_text serves as the save button, handled in onClick. It starts black because the
        // form starts empty, and setRightTextColor recolours it later.
        setMtitle(R.string.add_client_str1);
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
        tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
        et_mail = findViewById(R.id.et_mail);
        et_phone = findViewById(R.id.et_phone);
        et_mobile = findViewById(R.id.et_mobile);
        et_company = findViewById(R.id.et_company);
        et_add_adress1 = findViewById(R.id.et_add_adress1);
        et_add_adress2 = findViewById(R.id.et_add_adress2);
        et_add_adress3 = findViewById(R.id.et_add_adress3);
        et_add_adress4 = findViewById(R.id.et_add_adress4);
        et_add_adress5 = findViewById(R.id.et_add_adress5);
        et_add_adress6 = findViewById(R.id.et_add_adress6);
        et_add_adress7 = findViewById(R.id.et_add_adress7);
        tv_add_adress1 = findViewById(R.id.tv_add_adress1);
        ll_add_adress_con = findViewById(R.id.ll_add_adress_con);
        ll_add_adress = findViewById(R.id.ll_add_adress);
    }

    @Override
    public void setView() {
        ll_add_adress.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The colour check runs after every edit, including setText calls made by
                // setInitView.
                setRightTextColor();
            }
        });

        et_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The email field triggers the same check, so the colour reflects both required
                // fields together.
                setRightTextColor();
            }
        });
        // This runs after both watchers are attached, so text filled in from the extra fires them
        // and the save label turns blue at once for a complete client.
        getJumpDate();
    }

    /**
     * Blue signals that both required fields hold non-blank text after trimming. For example, name
     * "Ann" with email "  " stays black.
     */
    private void setRightTextColor(){
        String seaName = et_name.getText().toString().trim();
        String seamail = et_mail.getText().toString().trim();
        if(ValueUtils.isStrNotEmpty(seaName) && ValueUtils.isStrNotEmpty(seamail)){
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        }else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
        }

    }

    /**
     * A null bean leaves the form untouched. Billing and shipping addresses go whole into the
     * first field of each group, and the other address lines keep their contents. mobilePhone goes
     * into et_phone and telephone into et_mobile, the same pairing onClick uses when sending.
     */
    private void setInitView(ClientBean clientBean){
        if(clientBean != null){
            et_name.setText(clientBean.getName());
            et_mail.setText(clientBean.getEmail());
            et_phone.setText(clientBean.getMobilePhone());
            et_mobile.setText(clientBean.getTelephone());
            et_company.setText(clientBean.getCompany());
            et_add_adress1.setText(clientBean.getBillingAddress());

            et_add_adress4.setText(clientBean.getShippingName());
            et_add_adress5.setText(clientBean.getShippingAddress());
            // Makes the address section visible so the loaded address values can be seen.
            ll_add_adress_con.setVisibility(View.VISIBLE);
        }
    }

    private void getJumpDate(){
        // With no extras, or an empty "client_msg", the screen stays in add mode: the add title
        // remains and clientBean stays null.
        if(getIntent() != null && getIntent().getExtras() != null){
            String str = getIntent().getExtras().getString("client_msg");
            if(ValueUtils.isStrEmpty(str)){
                return;
            }
            // A non-empty extra switches the title to edit mode before the JSON is parsed into
            // clientBean with the shared gson instance.
            setMtitle(R.string.add_client_str17);
            clientBean = gson.fromJson(str,ClientBean.class);
            setInitView(clientBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add_adress:
                // READ_CONTACTS is requested at tap time. If granted, the contact picker opens; if
                // refused, an explanation is shown through setupPermissionOther.
                PermissionUtils.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void onResult(boolean isGranted) {
                       if(isGranted){
                           //执行读取通讯录
                           Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                           startActivityForResult(intent, REQUEST_ADDRESSBOOK);
                       }else {
                           PermissionUtils.setupPermissionOther(mContext,mContext.getResources().getString(R.string.add_client_str27),null);
                       }
                    }
                }, Manifest.permission.READ_CONTACTS);

                break;
            case R.id.tv_right_text:
                try {
                    // Validation stops at the first failure. Both fields empty shows one message;
                    // otherwise a missing name, then a missing email, then a badly formed email
                    // each show their own. For example, name "Ann" with an empty email shows
                    // add_client_str21.
                    String names = et_name.getText().toString().trim();
                    String emails = et_mail.getText().toString().trim();
                    if(ValueUtils.isStrEmpty(names) && ValueUtils.isStrEmpty(emails)){
                        CommonUtil.showToast(mContext,R.string.add_client_str19);
                        return;
                    }
                    if(ValueUtils.isStrEmpty(names)){
                        CommonUtil.showToast(mContext,R.string.add_client_str20);
                        return;
                    }
                    if(ValueUtils.isStrEmpty(emails)){
                        CommonUtil.showToast(mContext,R.string.add_client_str21);
                        return;
                    }
                    if(ValueUtils.isStrNotEmpty(emails) && !FileUtils.isEmail(emails)){
                        CommonUtil.showToast(mContext,R.string.email_setting10);
                        return;
                    }
                    String phone = et_phone.getText().toString().trim();
                    String mobile = et_mobile.getText().toString().trim();
                    String company = et_company.getText().toString().trim();
                    String seabuyaddress1 = et_add_adress1.getText().toString().trim();
                    String seabuyaddress2 = et_add_adress2.getText().toString().trim();
                    String seabuyaddress3 = et_add_adress3.getText().toString().trim();
                    String sealoginaddress4 = et_add_adress4.getText().toString().trim();
                    String sealoginaddress5 = et_add_adress5.getText().toString().trim();
                    String sealoginaddress6 = et_add_adress6.getText().toString().trim();
                    String sealoginaddress7 = et_add_adress7.getText().toString().trim();
                    // Lines are concatenated with no separator. For example, "12 Main St",
                    // "Springfield" and "" give "12 Main StSpringfield".
                    String buy_address = seabuyaddress1+seabuyaddress2+seabuyaddress3;
                    String login_address = sealoginaddress5+sealoginaddress6+sealoginaddress7;
                    // Update is chosen only for a loaded client with a non-empty id. Every other
                    // case creates a client and sends an empty id.
                    if(clientBean != null && !ValueUtils.isStrEmpty(clientBean.getId())){
                        addOrUpdateClient(HttpUrl.UPDATE_CLIENT,clientBean.getId(),names,emails,phone,mobile,company,buy_address,login_address,sealoginaddress4);
                    }else {
                        addOrUpdateClient(HttpUrl.CREATE_CLIENT,"",names,emails,phone,mobile,company,buy_address,login_address,sealoginaddress4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 添加编辑client
     */
    private void addOrUpdateClient(String url,String id,String names,String mail,String phone,String mobile,
                                   String company,String buyaddress,String loginaddress,String loginname) {
        // Each field is replaced by "" when ValueUtils.isStrNotEmpty rejects it, so every key is
        // present in the posted JSON.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("name",ValueUtils.isStrNotEmpty(names) ? names : "");
        params.put("email", ValueUtils.isStrNotEmpty(mail) ? mail : "");
        params.put("mobilePhone", ValueUtils.isStrNotEmpty(phone) ? phone : "");
        params.put("telephone", ValueUtils.isStrNotEmpty(mobile) ? mobile : "");
        params.put("company", ValueUtils.isStrNotEmpty(company) ? company : "");
        params.put("billingAddress", ValueUtils.isStrNotEmpty(buyaddress) ? buyaddress : "");
        params.put("shippingAddress", ValueUtils.isStrNotEmpty(loginaddress) ? loginaddress : "");
        params.put("shippingName", ValueUtils.isStrNotEmpty(loginname) ? loginname : "");


        // When editing, the same cleaned values are copied into clientBean so it can be returned
        // to the caller as JSON. A new client has no bean to update.
        if(clientBean != null){
            clientBean.setName(ValueUtils.isStrNotEmpty(names) ? names : "");
            clientBean.setEmail(ValueUtils.isStrNotEmpty(mail) ? mail : "");
            clientBean.setMobilePhone(ValueUtils.isStrNotEmpty(phone) ? phone : "");
            clientBean.setTelephone(ValueUtils.isStrNotEmpty(mobile) ? mobile : "");
            clientBean.setCompany(ValueUtils.isStrNotEmpty(company) ? company : "");

            clientBean.setBillingAddress(ValueUtils.isStrNotEmpty(buyaddress) ? buyaddress : "");
            clientBean.setShippingAddress(ValueUtils.isStrNotEmpty(loginaddress) ? loginaddress : "");
            clientBean.setShippingName(ValueUtils.isStrNotEmpty(loginname) ? loginname : "");
        }
        // With "client_tag" set to "1", no request is sent: the edited bean goes straight back
        // under JUMP_CLIENT_LIST_CODE and the screen closes. If clientBean is null here, Gson
        // serialises it as "null".
        if(getIntent() != null && getIntent().getExtras() != null && "1".equals(getIntent().getExtras().getString("client_tag"))){
            Intent intent = new Intent();
            intent.putExtra("client_msg", gson.toJson(clientBean));
            setResult(JumpCode.JUMP_CLIENT_LIST_CODE,intent);
            finish();
            return;
        }
        // Otherwise the loading indicator stays up until one of the callbacks below ends it.
        CommonUtil.startLoading(mContext);
        OkHttpBase okh = new OkHttpBase(url);
        okh.sendPost(gson.toJson(params), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean result) {
                CommonUtil.endLoading();
                // Server code "0" means success. An edited client is returned to the caller, while
                // a newly created one just closes the screen with no result extra. Any other code
                // shows the server's message and keeps the form open.
                if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode())) {
                    if(clientBean != null){
                        Intent intent = new Intent();
                        intent.putExtra("client_msg", gson.toJson(clientBean));
                        setResult(JumpCode.JUMP_CLIENT_LIST_CODE,intent);
                    }
                    finish();
                } else {
                    CommonUtil.showToast(mContext, result.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On a network failure only the indicator is removed, so the user can retry.
                CommonUtil.endLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker result is handled. A null intent, as when the picker returns no
        // data, changes nothing.
        switch (requestCode) {
            case REQUEST_ADDRESSBOOK:
                if (data != null) {
                    try{
                        Uri uri = null;
                        ContentResolver reContentResolverol = getContentResolver();
                        if (data != null) {
                            uri = data.getData();
                        }
                        Cursor cursor = null;
                        if (uri != null) {
                            // The picked contact URI is queried first only to learn its _ID. If
                            // the cursor has several rows, the last row's id is the one used.
                            cursor = reContentResolverol.query(uri, null, null, null, null);
                        }
                        String simpleC ="";
                        while (cursor.moveToNext()) {
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            simpleC = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        }
                        cursor.close();
                        // The second query lists every data row belonging to that contact id. Each
                        // row's MIMETYPE says what kind of detail it holds.
                        Cursor phone = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = " + simpleC, null, null);

                        JSONObject jso = new JSONObject();
                        while (phone.moveToNext()) {
                            String mimetype = phone.getString(phone.getColumnIndex(ContactsContract.Data.MIMETYPE));
                            // Rows of any other kind keep -1, match no case below and are skipped.
                            int imimetype = -1;
                            switch (mimetype) {
                                case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                    imimetype = 0;
                                    break;
                                case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                                    imimetype = 1;
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                                    imimetype = 2;
                                    break;
                                case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                                    imimetype = 3;
                                    break;
                                case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                                    imimetype = 4;
                                    break;
                            }
                            // 通过查询结果填充数据
                            switch (imimetype) {//姓名
                                // Keys in jso are overwritten by later rows of the same kind and
                                // type. For example, two work emails leave only the second.
                                case 0:
                                    // The phonetic family name is stored as "Last_name" and the
                                    // full display name as "First_name". JsonToBean uses the
                                    // display name and falls back to the family name.
                                    String name_first = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
                                    String name_last = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                                    jso.put("Last_name", name_first);
                                    jso.put("First_name", name_last);
                                    break;
                                case 1://邮箱
                                    String email = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                    int ty_email = phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                                    // Each email type gets its own key. JsonToBean picks work,
                                    // then mobile, then other, then the default key, and does not
                                    // read "Email_HOME".
                                    switch (ty_email) {
                                        case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                            jso.put("Email_HOME", email);
                                            break;
                                        case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                            jso.put("Email_WORK", email);
                                            break;
                                        case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                                            jso.put("Email_OTHER", email);
                                            break;
                                        case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                                            jso.put("Email_MOBILE", email);
                                            break;
                                        default:
                                            jso.put("Email_DeF", email);
                                            break;
                                    }
                                    break;
                                case 2://电话
                                    String Phone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    int ty_Phone = phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                    // Only mobile and work numbers are stored, and numbers of
                                    // other types are dropped.
                                    switch (ty_Phone) {
                                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                            jso.put("Phone_MOBILE", Phone);
                                            break;
                                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                            jso.put("Phone_WORK", Phone);
                                            break;
                                    }
                                    break;
                                case 3://公司
                                    // The organisation value is stored once under "COMPANY".
                                    // JsonToBean uses it as both the company and the shipping
                                    // name.
                                    String COMPANY = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                                    jso.put("COMPANY", COMPANY);
                                    break;
                                case 4://地址
                                    String ADDRESS_TYPE = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                                    int ty_ADDRESS_TYPE = phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                                    // Home and work addresses become the billing and shipping
                                    // address in JsonToBean.
                                    switch (ty_ADDRESS_TYPE) {
                                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                                            jso.put("ADDRESS_TYPE_HOME", ADDRESS_TYPE);
                                            break;
                                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
                                            jso.put("ADDRESS_TYPE_WORK", ADDRESS_TYPE);
                                            break;
                                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
                                            jso.put("ADDRESS_TYPE_OTHER", ADDRESS_TYPE);
                                            break;
                                        default:
                                            jso.put("", ADDRESS_TYPE);
                                            break;
                                    }
                                    break;
                            }
                        }
                        LogUtil.e("ipone_client_detail:", jso.toString());
                        // The collected values are turned into a fresh bean and shown in the form.
                        // clientBean itself is not touched, so saving still creates or updates
                        // based on how the screen was opened.
                        ClientBean clientBean1 = JsonToBean(jso.toString());
                        setInitView(clientBean1);
                        phone.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * Always returns a non-null bean. Empty input gives an empty bean, and a parse error keeps
     * whatever fields were set before the failure.
     */
    private ClientBean JsonToBean(String str_json){
        ClientBean clientBean2 = new ClientBean();
        if(ValueUtils.isStrNotEmpty(str_json)){
            try {
                JSONObject jso = new JSONObject(str_json);
                String Last_name = jso.optString("Last_name");
                String First_name = jso.optString("First_name");
                // Example: "Last_name" "Lee" and "First_name" "Ann Lee" give "Ann Lee". An
                // empty "First_name" leaves just the last name.
                clientBean2.setName(ValueUtils.isStrNotEmpty(First_name) ? First_name :Last_name);
                if(ValueUtils.isStrNotEmpty(jso.optString("Email_WORK"))){
                    clientBean2.setEmail(jso.optString("Email_WORK"));
                }else if(ValueUtils.isStrNotEmpty(jso.optString("Email_MOBILE"))){
                    clientBean2.setEmail(jso.optString("Email_MOBILE"));
                }else if(ValueUtils.isStrNotEmpty(jso.optString("Email_OTHER"))){
                    clientBean2.setEmail(jso.optString("Email_OTHER"));
                }else if(ValueUtils.isStrNotEmpty(jso.optString("Email_DeF"))){
                    clientBean2.setEmail(jso.optString("Email_DeF"));
                }
                // The mobile number fills mobilePhone and the work number fills telephone. Each is
                // set only when present.
                if(ValueUtils.isStrNotEmpty(jso.optString("Phone_MOBILE"))){
                    clientBean2.setMobilePhone(jso.optString("Phone_MOBILE"));
                }
                if(ValueUtils.isStrNotEmpty(jso.optString("Phone_WORK"))){
                    clientBean2.setTelephone(jso.optString("Phone_WORK"));
                }
                if(ValueUtils.isStrNotEmpty(jso.optString("COMPANY"))){
                    clientBean2.setCompany(jso.optString("COMPANY"));
                    clientBean2.setShippingName(jso.optString("COMPANY"));
                }
                if(ValueUtils.isStrNotEmpty(jso.optString("ADDRESS_TYPE_HOME"))){
                    clientBean2.setBillingAddress(jso.optString("ADDRESS_TYPE_HOME"));
                }
                if(ValueUtils.isStrNotEmpty(jso.optString("ADDRESS_TYPE_HOME"))) {
                    clientBean2.setBillingAddress(jso.optString("ADDRESS_TYPE_HOME"));
                }
                if(ValueUtils.isStrNotEmpty(jso.optString("ADDRESS_TYPE_WORK"))) {
                    clientBean2.setShippingAddress(jso.optString("ADDRESS_TYPE_WORK"));
                }
            }catch (Exception  e){
                e.printStackTrace();
            }
        }
        return clientBean2;
    }
}
