/*
 * Drives a form for creating a new business record or editing one passed in as JSON under the
 * intent extra "BusinesBean", then saves it to the server. With no intent extras at all, it asks
 * for location permissions and prefills the country by reverse-geocoding the device's last known
 * location. Logo and country come back from picker screens through onActivityResult. Save checks
 * the name and email, copies the fields into itemBean and posts it to the create or update URL.
 * Preview copies the same fields and starts work on a background thread. A receiver registered for
 * the screen's whole life turns the image paths it gets into an A4 PDF and opens it in
 * WebViewActivity.
 */
package com.quavetec.invoiceappgp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.PermissionUtils;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.PermissionListener;
import com.itextpdf.text.PageSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;

public class AddBusinesActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_2;
    private EditText et_price2;
    private EditText et_4;
    private LinearLayout ll_3;
    private RelativeLayout rl_1;
    private ImageView iv_logo;
    private FrameLayout fl_logo;

    /**
     * These are TextViews despite the et_ prefix: et_3 shows the country, et_4_ shows the address
     * length counter.
     */
    private TextView et_3;
    private TextView et_4_;
    private TextView et_5;
    private TextView et_6;
    private TextView et_7;
    private TextView et_9;
    private TextView et_10;
    /**
     * The endpoint for the next post, chosen by the preview or save path before addTaxOrUpdate
     * reads it.
     */
    String url = "";

    /**
     * Logo value with three cases in setLogo: empty or "1" means no logo, text starting with
     * "http" is a remote image, and anything else is parsed as an index into
     * CommonUtil.getImgList().
     */
    String imgId = "";
    /**
     * Index into LogoListActivity.colors used to tint a built-in logo; it is stored on the bean as
     * its decimal string.
     */
    int secedId = 0;

    /**
     * Stays null until an existing business arrives through the intent, or the preview or save
     * path creates one; both paths then reuse the same object.
     */
    BusinesBean itemBean;

    private TextView tv_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_busines);
        // Registered here so a preview result can arrive while the screen is alive; onDestroy
        // unregisters it.
        registerMyReceiver();
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.tax_list_str17);

        tv_right_text1.setOnClickListener(this);
        tv_right_text1.setText(R.string.create_invoice_str26);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text1.setOnClickListener(this);

        tv_right_text.setOnClickListener(this);
        tv_right_text.setText(R.string.tax_list_str13);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        et_2 = findViewById(R.id.et_2);
        et_price2 = findViewById(R.id.et_price2);
        et_4 = findViewById(R.id.et_4);
        tv_1 = findViewById(R.id.tv_1);
        et_3 = findViewById(R.id.et_3);
        et_4_ = findViewById(R.id.et_4_);
        et_5 = findViewById(R.id.et_5);
        et_6 = findViewById(R.id.et_6);
        et_7 = findViewById(R.id.et_7);
        et_9 = findViewById(R.id.et_9);
        ll_3 = findViewById(R.id.ll_3);
        rl_1 = findViewById(R.id.rl_1);
        et_10 = findViewById(R.id.et_10);
        fl_logo = findViewById(R.id.fl_logo);
        iv_logo = findViewById(R.id.iv_logo);
    }

    @Override
    public void setView() {
        ll_3.setOnClickListener(this);
        rl_1.setOnClickListener(this);

        et_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 400, so a 12-character address reads "12/400".
                et_4_.setText(s.length() + "/400");
            }
        });

        // Runs after the watcher is attached, so filling et_4 from an existing record also updates
        // the counter.
        getJumpDate();
    }

    /**
     * If extras exist but the "BusinesBean" string is empty or parses to null, it returns and
     * leaves a blank create form without asking for location. Only an intent with no extras
     * triggers the permission request.
     */
    private void getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String intentExtras = getIntent().getExtras().getString("BusinesBean");
            if (ValueUtils.isStrEmpty(intentExtras)) {
                return;
            } else {
                itemBean = gson.fromJson(intentExtras, BusinesBean.class);
                if (itemBean == null) {
                    return;
                }

                setMtitle(R.string.tax_list_str3);

                imgId = itemBean.getLogoUrl();
                if (ValueUtils.isStrEmpty(itemBean.getLogoColor())) {
                    secedId = 0;
                } else {
                    // logoColor must hold a decimal integer, as written by the save path from
                    // secedId.
                    secedId = new Integer(itemBean.getLogoColor());
                }
                setLogo();

                et_2.setText(itemBean.getName());
                et_3.setText(itemBean.getCountry());
                et_4.setText(itemBean.getAddress());
                et_5.setText(itemBean.getPhone());
                et_6.setText(itemBean.getEmail());
                et_7.setText(itemBean.getFax());
                et_9.setText(itemBean.getWebsite());
                et_10.setText(itemBean.getTaxRegN());
            }
        } else {
            // If both location permissions are granted, getLngAndLat fills the country. If they
            // are refused, PermissionUtils.setupPermission is shown with the two dialog strings.
            PermissionUtils.requestPermission(mContext, new PermissionListener() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        getLngAndLat();
                    } else {
                        PermissionUtils.setupPermission(mContext,
                                mContext.getResources().getString(R.string.dialog_pic_choose_str6_),
                                mContext.getResources().getString(R.string.dialog_pic_choose_str5_), null);
                    }
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    /**
     * Example: imgId "3" with secedId 2 shows getImgList()[3] tinted with colors[2]. A remote logo
     * is loaded by Glide with its filter cleared, so it keeps its own colours.
     */
    private void setLogo() {
        if (ValueUtils.isStrEmpty(imgId) || "1".equals(imgId)) {
            iv_logo.setVisibility(View.INVISIBLE);
            iv_logo.clearColorFilter();
        } else {
            if (imgId.startsWith("http")) {
                iv_logo.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imgId).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_logo);
                iv_logo.clearColorFilter();
            } else {
                iv_logo.setVisibility(View.VISIBLE);
                iv_logo.setImageResource(CommonUtil.getImgList()[new Integer(imgId)]);
                iv_logo.setColorFilter(getResources().getColor(LogoListActivity.colors[secedId]));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal the same JumpCode constant; any
        // other result, such as backing out of a picker, changes nothing.
        if (JumpCode.JUMP_LOGO_LIST == requestCode && JumpCode.JUMP_LOGO_LIST == resultCode) {
            if (data != null) {
                try {
                    imgId = data.getStringExtra("imgId");
                    // A missing extra falls back to colour index 0.
                    secedId = data.getIntExtra("secedId", 0);
                    setLogo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (JumpCode.JUMP_COUNTRY_LIST == requestCode && JumpCode.JUMP_COUNTRY_LIST == resultCode) {
            if (data != null) {
                String businesId = data.getStringExtra("name");
                // An empty name from the country picker keeps the current country text.
                if (ValueUtils.isStrNotEmpty(businesId)) {
                    et_3.setText(businesId);
                }
            }
        }
    }

    /**
     * Assigned by the preview thread from FileUtils.getPicPath and replaced by the receiver with
     * the paths it is sent.
     */
    List<String> pic_path;

    /**
     * Builds the preview from the current form. Only the name is required, and the email is not
     * checked here.
     */
    private void getInvoiceImgPath() {
        // Here the URL depends only on whether itemBean exists, so a bean loaded from the intent
        // selects update.
        if (itemBean == null) {
            itemBean = new BusinesBean();
            url = HttpUrl.CREATE_BUSSINESS;
        } else {
            url = HttpUrl.UPDATE_BUSSINESS;
        }

        String name = et_2.getText().toString().trim();
        // The preview stops before touching the bean fields or showing loading when the name is
        // blank.
        if (ValueUtils.isStrEmpty(name)) {
            CommonUtil.showToast(mContext, R.string.tax_list_str4);
            return;
        }
        String country = et_3.getText().toString().trim();
        String address = et_4.getText().toString().trim();
        String phoneNo = et_5.getText().toString().trim();
        String email = et_6.getText().toString().trim();
        String fax = et_7.getText().toString().trim();
        String webSite = et_9.getText().toString().trim();
        String taxRegNo = et_10.getText().toString().trim();

        itemBean.setName(name);
        itemBean.setCountry(country);
        itemBean.setAddress(address);
        itemBean.setPhone(phoneNo);
        itemBean.setEmail(email);
        itemBean.setFax(fax);
        itemBean.setWebsite(webSite);
        itemBean.setLogoUrl(imgId);
        itemBean.setLogoColor(secedId + "");
        itemBean.setTaxRegN(taxRegNo);

        // The loading indicator stays up until the receiver calls CommonUtil.endLoading.
        CommonUtil.startLoading(mContext);

        // FileUtils.getPicPath runs off the main thread with the filled bean, and its return value
        // overwrites pic_path.
        new Thread() {
            @Override
            public void run() {
                pic_path = FileUtils.getPicPath(mContext, null, itemBean, null);
            }
        }.start();
    }


    MyPicBroadcastReceiver br;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    private void registerMyReceiver() {
        br = new MyPicBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AddInvoiceNextActivity.actionReceiver);
        registerReceiver(br, intentFilter);
    }

    /**
     * Parses the "picPathList" extra as a JSON array of strings; for example, ["a.jpg","b.jpg"]
     * gives two paths. These are passed to FileUtils.getPDF with the A4 width and height from
     * PageSize. An empty result path skips opening the viewer but still ends loading.
     */
    public class MyPicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the preview action is handled; the filter registers just this action.
                if (intent.getAction().equals(AddInvoiceNextActivity.actionReceiver)) {
                    String pathList = intent.getStringExtra("picPathList");
                    pic_path = new ArrayList<>();
                    JSONArray ja = new JSONArray(pathList);
                    for (int i = 0; i < ja.length(); i++) {
                        pic_path.add(ja.getString(i));
                    }
                    String path = FileUtils.getPDF(mContext, "", "invioce", PageSize.A4.getWidth(), PageSize.A4.getHeight(), pic_path);
                    if (ValueUtils.isStrNotEmpty(path)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", path);
                        JumpUtil.jump(mContext, WebViewActivity.class, bundle);
                    }
                    CommonUtil.endLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Preview button.
            case R.id.tv_right_text:
                getInvoiceImgPath();
                break;
            // Save button.
            case R.id.tv_right_text1:
                try {
                    String name = et_2.getText().toString().trim();
                    if (ValueUtils.isStrEmpty(name)) {
                        CommonUtil.showToast(mContext, R.string.tax_list_str4);
                        return;
                    }
                    String country = et_3.getText().toString().trim();
                    String address = et_4.getText().toString().trim();
                    String phoneNo = et_5.getText().toString().trim();
                    String email = et_6.getText().toString().trim();
                    // Email is optional, but a non-empty value must pass FileUtils.isEmail or the
                    // save stops with a toast.
                    if (ValueUtils.isStrNotEmpty(email)) {
                        if (!FileUtils.isEmail(email)) {
                            CommonUtil.showToast(mContext, R.string.email_setting10);
                            return;
                        }
                    }
                    String fax = et_7.getText().toString().trim();
                    String webSite = et_9.getText().toString().trim();
                    String taxRegNo = et_10.getText().toString().trim();

                    // A business without an id (none passed in, or only built by the preview) is
                    // new and selects the create endpoint. Otherwise the update endpoint is used.
                    if (itemBean == null) {
                        itemBean = new BusinesBean();
                    }
                    url = ValueUtils.isStrEmpty(itemBean.getId()) ? HttpUrl.CREATE_BUSSINESS : HttpUrl.UPDATE_BUSSINESS;

                    itemBean.setName(name);
                    itemBean.setCountry(country);
                    itemBean.setAddress(address);
                    itemBean.setPhone(phoneNo);
                    itemBean.setEmail(email);
                    itemBean.setFax(fax);
                    itemBean.setWebsite(webSite);
                    itemBean.setLogoUrl(imgId);
                    itemBean.setLogoColor(secedId + "");
                    itemBean.setTaxRegN(taxRegNo);

                    addTaxOrUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_3:
                // Both pickers are opened for a result and handled in onActivityResult.
                JumpUtil.jump(mContext, CountryListActivity.class, JumpCode.JUMP_COUNTRY_LIST);
                break;
            case R.id.rl_1:
                Bundle bundle = new Bundle();
                // The current logo and colour are passed so the picker can start from them.
                bundle.putString("imgId", imgId);
                bundle.putInt("secedId", secedId);
                JumpUtil.jump(mContext, LogoListActivity.class, bundle, JumpCode.JUMP_LOGO_LIST);
                break;
        }
    }

    /**
     * Posts itemBean as JSON to url. A response code of "0" is success; any other code shows the
     * server message. On network failure it only hides loading, leaving the form open so the user
     * can save again.
     */
    private void addTaxOrUpdate() {
        CommonUtil.startLoading(mContext);
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendPost(gson.toJson(itemBean), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean data) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode())) {
                    // refresh the cached business when the edited one is the current one
                    if (SPUtils.getBusinesMsg(mContext) != null
                            && ValueUtils.isStrNotEmpty(SPUtils.getBusinesMsg(mContext).getId())
                            && ValueUtils.isStrNotEmpty(itemBean.getId())
                            && SPUtils.getBusinesMsg(mContext).getId().equals(itemBean.getId())) {
                        // Loading is already ended above; getBusinessByIdMsg refreshes the cache
                        // and then finishes the screen itself.
                        getBusinessByIdMsg(itemBean.getId());
                    } else {
                        finish();
                    }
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

    /**
     * Appends the id to GET_BUSSINESS_BY_ID and, on code "0" with data, stores the parsed business
     * through SPUtils.saveBusinesMsg. Every outcome, including a bad code, a parse exception or a
     * network failure, ends by closing the screen.
     */
    private void getBusinessByIdMsg(String businesId) {
        OkHttpBase okHttpVast = new OkHttpBase(HttpUrl.GET_BUSSINESS_BY_ID + businesId);
        okHttpVast.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())
                            && ValueUtils.isNotEmpty(bean.getData())) {
                        // This local variable shadows the itemBean field; only the cached copy is
                        // updated.
                        BusinesBean itemBean = gson.fromJson(bean.getData(), BusinesBean.class);
                        SPUtils.saveBusinesMsg(mContext, itemBean);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
                finish();
            }
        });
    }


    /**
     * Lower getAccuracy() values are better; with GPS at 8 m and network at 30 m, the GPS fix
     * wins. The country is written straight into et_3, and the method returns null. It is only
     * called after both location permissions are granted.
     */
    public String getLngAndLat() {
        String bestLocation = "";
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);
        Location bestLocationTemp = null;
        // pick the most accurate last known location among enabled providers
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                if (bestLocationTemp == null || l.getAccuracy() < bestLocationTemp.getAccuracy()) {
                    bestLocationTemp = l;
                }
            }
        }
        if (bestLocationTemp != null) {
            double latitude = bestLocationTemp.getLatitude();
            double longitude = bestLocationTemp.getLongitude();
            // Even if geocoding yields nothing, the country view is set to that empty string.
            bestLocation = getAddress(latitude, longitude);
            LogUtil.d("bestLocation==:", bestLocation);
            et_3.setText(bestLocation);
        }

        return null;
    }

    /**
     * Requests at most one result and formats it as "CountryName(CountryCode)", e.g. "France(FR)".
     * An IOException from the geocoder is printed and leaves the result empty.
     */
    public String getAddress(double latitue, double longitude) {
        StringBuilder sb = new StringBuilder();
        // The Geocoder is given Locale.US, so it returns English country names without changing
        // the default locale of the process.
        Geocoder geoCoder = new Geocoder(mContext, Locale.US);
        List<Address> addresses = null;
        try {
            addresses = geoCoder.getFromLocation(latitue, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                sb.append(address.getCountryName() + "(" + address.getCountryCode() + ")");
            }
        }
        return sb.toString();
    }
}
