/*
 * Lets the user pick a company logo and an accent color, preview them together and save both to
 * the business profile. A grid shows the built-in logos from CommonUtil.getImgList. Position 0
 * opens a picture chooser whose cropped image is uploaded and comes back as an http URL, and
 * position 1 means no logo. A horizontal strip of color swatches built by createColorCars chooses
 * secedId. Every change to imgId or secedId redraws the top preview through setTobImagePic, and
 * the save button posts both in the stored BusinesBean and returns them to the caller.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.LogoListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.LogoBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ChoosePicDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 企业logo
 */
public class LogoListActivity extends BaseActivity implements View.OnClickListener {


    GridView mListView;
    ImageView iv_img;
    GridView gv_list;
    LinearLayout ll_buttom_sec;

    HorizontalScrollView horizontalScrollViewp;
    /**
     * Holds one of three forms: an http URL of an uploaded logo, "1" or "" for no logo, or the
     * decimal index of a built-in logo in imgList.
     */
    String imgId = "";
    private LogoListAdapter adapter;
    List<LogoBean> imgList = new ArrayList<>();
    /**
     * The one grid item currently flagged as selected. Each selection path clears its flag before
     * pointing it at the new item, so only one item stays flagged.
     */
    LogoBean secLogoBean;
    /**
     * Index of the chosen color into colors, colorCars and imgViewList, which all have 22 entries,
     * so valid values are 0 to 21.
     */
    private int secedId = 0;
    /**
     * Drawable ids from CommonUtil.getImgList. Their positions are the grid positions, so entries
     * 0 and 1 back the upload cell and the no-logo cell handled in onItemClick.
     */
    int[] img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_logo_list);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.tax_list_str14);
        setRightText(R.string.add_client_str8);
        ll_base_bac.setBackgroundColor(getResources().getColor(R.color.colorBlack12));

        // The right-hand title text acts as the save button; onClick sends it to updataBusiness.
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        img = CommonUtil.getImgList();

        mListView = findViewById(R.id.list);
        iv_img = findViewById(R.id.iv_img);
        gv_list = findViewById(R.id.gv_list);
        ll_buttom_sec = findViewById(R.id.ll_buttom_sec);
        horizontalScrollViewp = findViewById(R.id.horizontalScrollView);
    }

    /**
     * Reads the starting logo and color from the launching intent. A missing secedId reads as 0
     * through Bundle.getInt, and negative values are clamped to 0.
     */
    private void getJumpDate() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            imgId = bundle.getString("imgId");
            this.secedId = bundle.getInt("secedId");
            if (this.secedId < 0) {
                this.secedId = 0;
            }
        }
    }

    @Override
    public void setView() {

        // Must run before the initial selection below, which reads the imgId and secedId it fills.
        getJumpDate();
        // Builds one LogoBean per drawable id in the same order, so grid position i shows img[i].
        for (int i = 0; i < img.length; i++) {
            LogoBean logoBean = new LogoBean();
            logoBean.setLogoId(img[i]);
            imgList.add(logoBean);
        }
        // Sets the initial selection: an http URL marks slot 0 (the uploaded logo), a number marks
        // that slot, and an empty value or "1" marks slot 1. For example, imgId "5" flags
        // imgList.get(5).
        if (!ValueUtils.isStrEmpty(imgId) && !"1".equals(imgId)) {
            if (imgId.startsWith("http")) {
                secLogoBean = imgList.get(0);
                secLogoBean.setSeced(true);

            } else {
                // Here imgId must be a decimal index below imgList.size().
                secLogoBean = imgList.get(new Integer(imgId));
                secLogoBean.setSeced(true);

            }
        } else {
            secLogoBean = imgList.get(1);
            secLogoBean.setSeced(true);

        }

        adapter = new LogoListAdapter(mContext, imgList);
        gv_list.setAdapter(adapter);

        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping slot 0 only opens the chooser. The selection changes later, in
                // uploadImg's callback, once the upload returns a URL.
                if (i == 0) {
                    new ChoosePicDialog(mContext, true).show();
                } else if (i == 1) {
                    // Choosing no logo clears the stored imgId to "", but the preview is drawn
                    // with "1". setTobImagePic handles "1" as a plain tinted preview.
                    imgId = "";
                    setTobImagePic("1");
                    if (secLogoBean != null) {
                        secLogoBean.setSeced(false);
                    }
                    secLogoBean = imgList.get(i);
                    imgList.get(1).setSeced(true);
                } else {
                    // Stores the position as a decimal string. For example, tapping position 4
                    // sets imgId to "4", which setTobImagePic later uses to index getImgList.
                    imgId = i + "";
                    setTobImagePic(imgId);
                    if (secLogoBean != null) {
                        secLogoBean.setSeced(false);
                    }
                    secLogoBean = imgList.get(i);
                    imgList.get(i).setSeced(true);
                }
                // Called after the flags change so the grid redraws with the new selection.
                adapter.updateListView(imgList);

            }
        });

        // While it builds the strip, createColorCars clicks swatch secedId itself, so the swatch
        // sizes and the preview tint are set before the strip is attached.
        horizontalScrollViewp.addView(createColorCars(secedId));



        setTobImagePic(imgId);
        // Posting defers the scroll until after layout, because getLeft returns 0 before the
        // swatches are laid out. For secedId of 2 or more, the strip scrolls so swatch secedId-2
        // sits at the left edge, keeping two swatches visible before the chosen one. For example,
        // secedId 6 scrolls to the left edge of swatch 4.
        horizontalScrollViewp.post(new Runnable() {
            @Override
            public void run() {
                if (secedId >= 2) {
                    int markerX = imgViewList.get(secedId - 2).getLeft(); // 获取标记的X坐标

                    int scrollX = markerX;
                    horizontalScrollViewp.smoothScrollTo(scrollX, 0); // 平滑滚动到指定位置
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text://保存
                updataBusiness();
                break;
        }
    }

    /**
     * 上传logo图片到ALI
     */
    private void uploadImg(String imgUrl, String fileName, String fileUrl) {
        CommonUtil.startLoading(mContext);
        String url = HttpUrl.ALI_YUN_UPLOAD;
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.uploadImgFile(mContext, imgUrl, fileName, fileUrl, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                CommonUtil.endLoading();

                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {
                    String file_url = baseRspBean.getData();
                    if (ValueUtils.isStrNotEmpty(file_url)) {
                        imgId = file_url;
                        setTobImagePic(imgId);
                        if (secLogoBean != null) {
                            secLogoBean.setSeced(false);
                        }
                        secLogoBean = imgList.get(0);
                        secLogoBean.setSeced(true);
                        adapter.updateListView(imgList);
                    }
                } else {// 提示错误信息
                    String msg = baseRspBean.getMsg();
                    CommonUtil.showToast(mContext, msg);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // CHOOSE_REQUEST is the gallery result and REQUEST_CAMERA the camera result. Both
            // upload only the cropped path of the first item, and a content: URI is turned into
            // a file first.
            if (PictureConfig.CHOOSE_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {    // 图库选择照片
                List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);

                if (selectedList != null && selectedList.size() > 0) {
                    if (selectedList.get(0).getCutPath().startsWith("content:")) {
                        File file = FileUtils.uriTofile(this, selectedList.get(0).getCutPath());
                        uploadImg(file.getPath(), file.getName(), "");
                    } else {
                        uploadImg(selectedList.get(0).getCutPath(), selectedList.get(0).getFileName(), "");

                    }
                }
            } else if (PictureConfig.REQUEST_CAMERA == requestCode && resultCode == Activity.RESULT_OK) {    // 拍照
                List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);

                if (selectedList != null && selectedList.size() > 0) {
                    if (selectedList.get(0).getCutPath().startsWith("content:")) {
                        File file = FileUtils.uriTofile(this, selectedList.get(0).getCutPath());
                        uploadImg(file.getPath(), file.getName(), "");
                    } else {
                        uploadImg(selectedList.get(0).getCutPath(), selectedList.get(0).getFileName(), "");

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws the top preview from the imgId argument. An http URL is loaded through Glide with full
     * disk caching, has its tint removed, and hides ll_buttom_sec. "1" clears the image and leaves
     * only the colors[secedId] tint. A number shows that built-in drawable tinted with
     * colors[secedId] and shows ll_buttom_sec. An empty argument leaves the preview as it was.
     */
    private void setTobImagePic(String imgId) {


        try {
            if (ValueUtils.isStrNotEmpty(imgId)) {

                if (imgId.startsWith("http")) {
                    Glide.with(mContext)
                            .load(imgId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_img);
                    iv_img.clearColorFilter();
                    ll_buttom_sec.setVisibility(View.GONE);

                } else {
                    if ("".equals(imgId) || "1".equals(imgId)) {
                        iv_img.setImageResource(0);
                        iv_img.setColorFilter(getResources().getColor(colors[secedId]));
                        ll_buttom_sec.setVisibility(View.GONE);

                    } else {
                        iv_img.setImageResource(CommonUtil.getImgList()[new Integer(imgId)]);
                        iv_img.setColorFilter(getResources().getColor(colors[secedId]));
                        ll_buttom_sec.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 颜色数组，用于设置每个ImageView的颜色
    public static int[] colorCars = {
            R.drawable.cus_inv_new1, R.drawable.cus_inv_new2, R.drawable.cus_inv_new3,
            R.drawable.cus_inv_new4, R.drawable.cus_inv_new5, R.drawable.cus_inv_new6,
            R.drawable.cus_inv_new7, R.drawable.cus_inv_new8, R.drawable.cus_inv_new9,
            R.drawable.cus_inv_new10, R.drawable.cus_inv_new11, R.drawable.cus_inv_new12,
            R.drawable.cus_inv_new13,R.drawable.cus_inv_new14,R.drawable.cus_inv_new15,
            R.drawable.cus_inv_new16,R.drawable.cus_inv_new17,R.drawable.cus_inv_new18,
            R.drawable.cus_inv_new19,R.drawable.cus_inv_new20,R.drawable.cus_inv_new21,
            R.drawable.cus_inv_new22
    };
    /**
     * Runs in parallel with colorCars: index i gives the swatch color and the drawable shown on
     * swatch i when it is selected. createColorCars builds one swatch per entry here.
     */
    public static int[] colors = {
            R.color.colorCustomizeInvoice1, R.color.colorCustomizeInvoice2, R.color.colorCustomizeInvoice3,
            R.color.colorCustomizeInvoice4, R.color.colorCustomizeInvoice5, R.color.colorCustomizeInvoice6,
            R.color.colorCustomizeInvoice7,R.color.colorCustomizeInvoice8,
            R.color.colorCustomizeInvoice9,R.color.colorCustomizeInvoice10,R.color.colorCustomizeInvoice11,
            R.color.colorCustomizeInvoice12,R.color.colorCustomizeInvoice13,
            R.color.colorCustomizeInvoice14,R.color.colorCustomizeInvoice15,R.color.colorCustomizeInvoice16,
            R.color.colorCustomizeInvoice17,R.color.colorCustomizeInvoice18,R.color.colorCustomizeInvoice19,
            R.color.colorCustomizeInvoice20,R.color.colorCustomizeInvoice21,R.color.colorCustomizeInvoice22
    };

    /**
     * Both sizes are in dp and converted with dip2Px. The selected swatch is drawn 35 by 60, its
     * two neighbours 20 by 40, and all others 25 by 40.
     */
    private int carWidth = 25; // 每个ImageView的宽度
    private int carHeight = 40; // 每个ImageView的高度

    /**
     * A swatch's position in this list equals its index in colors and its view id.
     */
    private List<ImageView> imgViewList = new ArrayList<>(); // 存放所有ImageView的列表

    // 创建显示颜色车的布局
    private LinearLayout createColorCars(int secedId) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        try {
            // Cleared first so that a rebuild does not leave earlier views in front and shift the
            // indices.
            imgViewList.clear();

            for (int i = 0; i < colors.length; i++) {
                ImageView imgView = new ImageView(this); // 创建一个新的ImageView对象

                imgViewList.add(imgView); // 将ImageView添加到列表中
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                        CommonUtil.dip2Px(mContext, carWidth), CommonUtil.dip2Px(mContext, carHeight)); // 设置ImageView的宽度和高度
                imgView.setLayoutParams(imgParams);
                imgView.setBackgroundColor(this.getResources().getColor(colors[i])); // 设置ImageView的背景颜色
                // The id is the swatch index, read back in the click listener to find its own
                // color and drawable.
                imgView.setId(i);
                linearLayout.addView(imgView); // 将ImageView添加到LinearLayout中

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // First restores the previously selected swatch and its two neighbours
                            // to plain size with no drawable, then enlarges the clicked one and
                            // narrows its neighbours. Only these views change; the rest keep their
                            // plain size. For example, moving from 3 to 10 resets 2, 3 and 4, then
                            // makes 10 large and 9 and 11 narrow.
                            int index = imgView.getId();
                            if (imgViewList != null && imgViewList.get(LogoListActivity.this.secedId) != null) {
                                imgViewList.get(LogoListActivity.this.secedId).setImageResource(0);
                                imgViewList.get(LogoListActivity.this.secedId).setBackgroundColor(getResources().getColor(colors[LogoListActivity.this.secedId]));
                                imgViewList.get(LogoListActivity.this.secedId).setLayoutParams(imgParams);

                                if ((LogoListActivity.this.secedId - 1) >= 0) {
                                    imgViewList.get(LogoListActivity.this.secedId - 1).setImageResource(0);
                                    imgViewList.get(LogoListActivity.this.secedId - 1).setBackgroundColor(getResources().getColor(colors[LogoListActivity.this.secedId - 1]));
                                    imgViewList.get(LogoListActivity.this.secedId - 1).setLayoutParams(imgParams);

                                }
                                if ((LogoListActivity.this.secedId + 1) < colors.length) {
                                    imgViewList.get(LogoListActivity.this.secedId + 1).setImageResource(0);
                                    imgViewList.get(LogoListActivity.this.secedId + 1).setBackgroundColor(getResources().getColor(colors[LogoListActivity.this.secedId + 1]));
                                    imgViewList.get(LogoListActivity.this.secedId + 1).setLayoutParams(imgParams);

                                }
                            }
                            LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(
                                    CommonUtil.dip2Px(mContext, carWidth + 10), CommonUtil.dip2Px(mContext,
                                            carHeight + 20));    // 设置ImageView的宽度和高度

                            imgViewList.get(index).setImageResource(colorCars[index]);
                            imgViewList.get(index).setBackgroundColor(getResources().getColor(colors[index]));
                            imgViewList.get(index).setLayoutParams(selectedParams);

                            LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams(
                                    CommonUtil.dip2Px(mContext, carWidth - 5), CommonUtil.dip2Px(mContext, carHeight)); // 侧面

                            int leftIndex = index - 1;
                            if (leftIndex >= 0) {
                                imgViewList.get(leftIndex).setImageResource(0);
                                imgViewList.get(leftIndex).setBackgroundColor(getResources().getColor(colors[leftIndex]));
                                imgViewList.get(leftIndex).setLayoutParams(sideParams);

                            }
                            int topIndex = index + 1;
                            if (topIndex < colors.length) {
                                imgViewList.get(topIndex).setImageResource(0);
                                imgViewList.get(topIndex).setBackgroundColor(getResources().getColor(colors[topIndex]));
                                imgViewList.get(topIndex).setLayoutParams(sideParams);

                            }

                            // secedId is updated only after the reset has used the old value.
                            // setTobImagePic then re-tints the preview with the new color.
                            LogoListActivity.this.secedId = index;
                            setTobImagePic(imgId);



                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });



            }
            // Clicks the starting swatch to give it the selected styling. Since the field and the
            // argument are equal here, the reset step touches the same swatches that are restyled.
            // secedId must be below colors.length.
            imgViewList.get(secedId).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return linearLayout; // 返回LinearLayout对象
    }

    /**
     * Takes the stored BusinesBean, sets its logo URL to imgId and its logo color to secedId as a
     * decimal string, and posts the whole bean. On a "0" reply the bean is saved locally and imgId
     * and secedId are returned with result code JUMP_LOGO_LIST.
     */
    private void updataBusiness() {//修改上传信息
        CommonUtil.startLoading(mContext);

        // The edited bean is captured by the callback and written back to SPUtils only after the
        // server accepts it, so a rejected save leaves the local copy unchanged.
        BusinesBean itemBean = SPUtils.getBusinesMsg(mContext);
        itemBean.setLogoUrl(imgId);
        itemBean.setLogoColor(secedId + "");

        String url = HttpUrl.UPDATE_BUSSINESS;
        String json = gson.toJson(itemBean);
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendPost(json, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {//设置成功

                    SPUtils.saveBusinesMsg(mContext, itemBean);

                    Intent intent = new Intent();
                    intent.putExtra("imgId", imgId);
                    intent.putExtra("secedId", secedId);

                    setResult(JumpCode.JUMP_LOGO_LIST, intent);
                    finish();
                } else {// 提示错误信息
                    String msg = baseRspBean.getMsg();
                    CommonUtil.showToast(mContext, msg);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On failure only the indicator is closed; the screen stays open with the current
                // choices.
                CommonUtil.endLoading();
            }
        });
    }
}
