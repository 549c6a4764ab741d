/*
 * Collects a handwritten signature in landscape and hands the caller either an image URL or an
 * empty string, through setResult with JUMP_SIGN_CODE and the extra "signPicPath". At start it
 * takes an existing signature URL from the intent extra "signUrl", or else from the stored user
 * message. The inner SignatureNameView loads that image with Glide into an off-screen bitmap,
 * scaled to fit and centred. Touch strokes are drawn as quadratic curves onto the same bitmap, and
 * isReSign records whether the result is no signature, the existing URL or a new drawing. On
 * confirm, a new drawing is cropped, saved as a PNG, uploaded, posted to the user-update endpoint
 * with today's date, stored locally and returned.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bin.david.form.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

// 签名页面：绘制签名并上传
public class SignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container that hosts the single SignatureNameView child; clear() swaps that child, and the
     * Glide callback reads this container's laid-out size.
     */
    LinearLayout frameLayout;
    private SignatureNameView mView;
    private TextView tv_hint;
    /**
     * Lives on the activity, not on the view, so the loaded-image layout listener is registered at
     * most once, even across view instances created by clear().
     */
    boolean isGetSuccessed = false;
    String signUrl = "";
    /**
     * Decides what the confirm button returns. It is set in initView, by setTobView on every touch
     * and on clear, and read only in onClick.
     */
    int isReSign = 0;// 0 无签名   1 沿用已有签名    2 新绘制的签名
    /**
     * Filled in initView from an unspecified measure pass, before the container has been laid out.
     */
    private int mViewWidth;
    private int mViewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to landscape, following the sensor between the two landscape
        // directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setLayoutView(R.layout.activity_sign);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initTitle() {
        // The back arrow is hidden. The left text acts as cancel and the right text as confirm;
        // both are wired to onClick in setView.
        iv_back.setVisibility(View.GONE);
        tv_title_t.setVisibility(View.VISIBLE);
        tv_title_t.setText(R.string.create_invoice_str68);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText(R.string.create_invoice_str26);
        tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        tv_left_text.setVisibility(View.VISIBLE);
        tv_left_text.setText(R.string.confirm_log_out_str3);
        ll_base_bac.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack14));
    }

    @Override
    public void initView() {
        tv_hint = findViewById(R.id.tv_hint);
        // A non-empty "signUrl" extra takes priority over the signature stored with the user
        // message.
        if (getIntent() != null && getIntent().getExtras() != null && ValueUtils.isStrNotEmpty(getIntent().getExtras()
                .getString("signUrl"))) {
            signUrl = getIntent().getExtras().getString("signUrl");
            LogUtil.d("signActivity", "signUrl1 " + signUrl);
        } else {
            signUrl = SPUtils.getUserMsg(mContext).getSignUrl();
            LogUtil.d("signActivity", "signUrl2 " + signUrl);
        }
        // The initial state comes only from whether a URL was found; the hint is shown only when
        // there is nothing to display.
        if (ValueUtils.isStrEmpty(signUrl)) {
            isReSign = 0;
            tv_hint.setVisibility(View.VISIBLE);
        } else {
            isReSign = 1;
            tv_hint.setVisibility(View.GONE);
        }
        frameLayout = findViewById(R.id.fl_view);
        // measure(0, 0) passes UNSPECIFIED specs, so these are content sizes rather than the
        // on-screen size; the real size is read later in onGlobalLayout.
        frameLayout.measure(0, 0);
        mViewWidth = frameLayout.getMeasuredWidth();
        mViewHeight = frameLayout.getMeasuredHeight();
        // The view is created after signUrl is settled because its init() reads signUrl to decide
        // whether to load an image.
        mView = new SignatureNameView(mContext);
        frameLayout.addView(mView);
        mView.requestFocus();
        ((ImageView) findViewById(R.id.btn_clear1)).setOnClickListener(this);
    }

    @Override
    public void setView() {
        tv_left_text.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
    }

    /**
     * true means the user has drawn (state 2, hint hidden); false means a blank pad (state 0, hint
     * shown). The confirm text colour is the same in both branches.
     */
    private void setTobView(boolean isWrite) {
        if (isWrite) {//写了
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
            tv_hint.setVisibility(View.GONE);
            isReSign = 2;
        } else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
            tv_hint.setVisibility(View.VISIBLE);
            isReSign = 0;
        }

    }

    /**
     * Returns the value under "signPicPath" with result code JUMP_SIGN_CODE, then closes the
     * screen. The value is a URL or an empty string.
     */
    private void setResulrSign(String signPicPath) {
        Intent intent = new Intent();
        intent.putExtra("signPicPath", signPicPath);
        setResult(JumpCode.JUMP_SIGN_CODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear1) {
            // signUrl is emptied before clear() so that the replacement view's init() does not
            // reload the old image.
            signUrl = "";
            mView.clear();
        } else if (id == R.id.tv_left_text) {
            finish();
        } else if (id == R.id.tv_right_text) {
            try {
                // State 0 returns "". State 1 returns the existing URL without uploading. State 2
                // saves the drawing and uploads it, and the screen closes only after both server
                // calls succeed.
                if (isReSign == 0) {
                    setResulrSign("");
                } else if (isReSign == 1) {
                    setResulrSign(signUrl);
                } else if (isReSign == 2) {
                    String dir = "";
                    String filePath =
                            FileUtils.saveBitmap(mContext, mView.getCachebBitmap(), "sign_name" + ".png");
                    String fileName = new File(filePath).getPath();
                    // Keeps the last path segment as the upload name; for example,
                    // ".../files/sign_name.png" splits so that arr[size - 1] is "sign_name.png".
                    String[] arr = fileName.split("/");
                    int size = 1;
                    if (arr != null) {
                        size = arr.length;
                    }
                    fileName = fileName.split("/")[size - 1];
                    uploadImg(new File(filePath).getPath(), fileName, dir);
                }


            } catch (Exception e) {
                // Any exception from saving or starting the upload is only printed, and the screen
                // stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shrinks a bitmap to fit within maxWidth × maxHeight, keeping its aspect ratio. It never
     * enlarges, and it returns the original when it already fits or when either limit is zero or
     * negative, for example before layout.
     */
    public Bitmap zoomImage(Bitmap origin, double maxWidth, double maxHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        LogUtil.d("zoomImage1", width + " " + height + " " + maxWidth + " " + maxHeight);
        if (maxWidth <= 0 || maxHeight <= 0) {
            return origin;
        }

        if (width <= maxWidth && height <= maxHeight) {
            return origin;
        }
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) maxWidth / width);
        float scaleHeight = ((float) maxHeight / height);

        // The smaller ratio keeps both sides within the limits. For example, 800×400 into 600×600
        // gives a width ratio of 0.75 and a height ratio of 1.5, so 0.75 is used and the result is
        // 600×300.
        if (scaleWidth < scaleHeight) {
            matrix.postScale(scaleWidth, scaleWidth);// 长和宽放大缩小的比例
        } else if (scaleHeight <= scaleWidth) {
            matrix.postScale(scaleHeight, scaleHeight);// 长和宽放大缩小的比例
        }
        // Applies the scale matrix to the whole source, with filtering on for smoother
        // downscaling.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        LogUtil.d("zoomImage2", (float) newBM.getWidth() + " " + (float) newBM.getHeight() + " " + maxWidth + " " + maxHeight);
        return newBM;
    }

    /**
     * Shows the loading indicator and uploads the PNG. On code "0" with non-empty data, it treats
     * the data as the uploaded image URL and passes it to changeSign with today's date.
     */
    private void uploadImg(final String url, final String fileName, final String dir) {
        try {
            CommonUtil.startLoading(mContext);
            final OkHttpBase httpBase = new OkHttpBase(HttpUrl.ALI_YUN_UPLOAD);
            httpBase.uploadFile(mContext, new File(url), fileName, dir, "png",
                    new OkHttpCallback<String>(mContext) {
                @Override
                public void onSuccess(BaseRspBean<String> bean) {
                    CommonUtil.endLoading();
                    // A code of "0" with empty data does nothing further; the loading indicator is
                    // already ended and the screen stays open.
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                        if (ValueUtils.isStrNotEmpty(bean.getData())) {
                            String signUrl = bean.getData();
                            // The date is formatted as yyyy-MM-dd and then passed through
                            // DataUtil.getUpdateTime before it is sent.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(System.currentTimeMillis());
                            String time = simpleDateFormat.format(date);
                            time = DataUtil.getUpdateTime(time);
                            changeSign(signUrl, time);
                        }
                    } else {
                        // The server's message is shown as a toast and the screen stays open, so
                        // confirm can be pressed again.
                        CommonUtil.showToast(mContext, bean.getMsg());
                    }
                }

                @Override
                public void onFailed(Call call, Exception e) {
                    CommonUtil.endLoading();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a JSON body holding signUrl, signTime and the user id taken from SPUtils.userMsgBean.
     * Only on code "0" does it update local storage and return the URL to the caller.
     */
    private void changeSign(final String url, final String time) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("signUrl", url);
            map.put("signTime", time);
            map.put("id", SPUtils.userMsgBean.getId());
            final OkHttpBase httpBase = new OkHttpBase(HttpUrl.UPDATA_USER);
            httpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
                @Override
                public void onSuccess(BaseRspBean bean) {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                        // The local user copy is updated only after the server accepts the change,
                        // so a later visit without the extra will show this new signature.
                        UserMsgBean userMsgBean = SPUtils.getUserMsg(mContext);
                        userMsgBean.setSignUrl(url);
                        userMsgBean.setSignTime(time);
                        SPUtils.saveUserMsg(mContext, userMsgBean);
                        setResulrSign(url);
                    } else {
                        CommonUtil.showToast(mContext, bean.getMsg());
                    }
                }

                @Override
                public void onFailed(Call call, Exception e) {
                    CommonUtil.endLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps finished strokes and any loaded signature in cachebBitmap, drawn through cacheCanvas.
     * The stroke in progress is kept in path and painted on top of the bitmap in onDraw.
     */
    class SignatureNameView extends View {

        private Bitmap cachebBitmap;
        private Path path;
        private Canvas cacheCanvas;
        private Paint paint;

        private float cur_x, cur_y;
        /**
         * A 3 dp stroke width converted to pixels for this screen density.
         */
        private int mPaintWidth = DensityUtils.dp2px(mContext, 3);// 签名画笔的宽带
        private int mPenColor = Color.BLACK;// 签名画笔的颜色
        /**
         * Used both to fill the background and as the colour clearBlank treats as empty, so
         * cropping relies on the pad staying transparent.
         */
        private int mBackColor = Color.TRANSPARENT;// 背景颜色

        public SignatureNameView(Context context) {
            super(context);
            init();
        }

        /**
         * Returns a copy cropped to the drawn content with a 10-pixel margin, or null if cropping
         * throws.
         */
        public Bitmap getCachebBitmap() {
            Bitmap bmp = cachebBitmap;
            bmp = clearBlank(bmp, 10);
            return bmp;
        }

        private int targetWidth = 50;
        private int targetHeight = 50;

        private void init() {
            LogUtil.d("signActivity", "init()");
            paint = new Paint();
            paint.setAntiAlias(true);// 抗锯齿
            paint.setStrokeWidth(mPaintWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mPenColor);
            path = new Path();
            // A 10×10 placeholder gives onDraw and touch handling a canvas before onSizeChanged
            // grows it to the view size.
            cachebBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(mBackColor);
            if (ValueUtils.isStrNotEmpty(signUrl)) {
                // Glide delivers the bitmap asynchronously. The work is posted to the UI thread
                // and then deferred to the next global layout, so the container has a real size.
                Glide.with(mContext).asBitmap().load(signUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isGetSuccessed) {
                                    isGetSuccessed = true;
                                    frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            // The listener removes itself first so the image is
                                            // drawn only once.
                                            frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            int fl_w = frameLayout.getWidth();
                                            int fl_h = frameLayout.getHeight();
                                            // Fits the loaded image inside the container; a zero
                                            // container size returns the image unscaled.
                                            Bitmap bitmap = zoomImage(resource, fl_w, fl_h);
                                            int bw = bitmap.getWidth();
                                            int bh = bitmap.getHeight();
                                            LogUtil.d( "signActivity", "init(111)" + signUrl);
                                            // Replaces the cache with a container-sized bitmap, so
                                            // anything drawn before the image arrived is
                                            // discarded.
                                            cachebBitmap =
                                                    Bitmap.createBitmap(fl_w, fl_h, Bitmap.Config.ARGB_8888);
                                            cacheCanvas = new Canvas(cachebBitmap);
                                            // Centres the image using integer division. For
                                            // example, a 1000×500 container with a 600×300 image
                                            // gives left 200 and top 100.
                                            float left = (float) ((fl_w - bw) / 2);
                                            float top = (float) ((fl_h - bh) / 2);
                                            cacheCanvas.drawBitmap(bitmap, left, top, null);
                                            invalidate();
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
            } else {
                cachebBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cachebBitmap);
                cacheCanvas.drawColor(mBackColor);
                invalidate();
            }
        }

        /**
         * Resets the pad by building a fresh view instance, with a new path, a new placeholder and
         * a new init(), instead of erasing pixels. It also sets the state to 0 and reassigns the
         * activity's mView.
         */
        public void clear() {
            setTobView(false);
            mView = new SignatureNameView(mContext);
            frameLayout.removeAllViews();
            frameLayout.addView(mView);
            mView.requestFocus();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            LogUtil.d("signActivity", "onDraw()");
            // Committed content comes first and the unfinished stroke second, so the live stroke
            // appears on top.
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            LogUtil.d("signActivity", "onSizeChanged()");
            int curw = cachebBitmap == null ? 0 : cachebBitmap.getWidth();
            int curh = cachebBitmap == null ? 0 : cachebBitmap.getHeight();
            if (curw == w && curh == h) {
                return;
            }

            if (curw < w) {
                curw = w;
            }
            if (curh < h) {
                curh = h;
            }

            Bitmap newBitmap = Bitmap.createBitmap(curw, curh, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch, even a single tap, marks the pad as newly drawn and hides the hint.
            setTobView(true);
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift, the stroke is committed into the cache and the path is reset, so
                    // onDraw does not paint it twice.
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            // Returning true keeps MOVE and UP events coming to this view for the rest of the
            // gesture.
            return true;
        }

        /**
         * Starts a new subpath at the finger position; cur_x and cur_y hold the last accepted
         * point for touchMove.
         */
        private void touchDown(MotionEvent event) {
            LogUtil.d("signActivity", "touchDown()");
            float x = event.getX();
            float y = event.getY();
            cur_x = x;
            cur_y = y;
            path.moveTo(cur_x, cur_y);
        }

        private void touchMove(MotionEvent media_event) {
            LogUtil.d("signActivity", "touchMove()");
            float x = media_event.getX();
            float y = media_event.getY();
            float previousX = cur_x;
            float previousY = cur_y;
            float dx = Math.abs(x - previousX);
            float dy = Math.abs(y - previousY);
            // Moves under 3 px on both axes are skipped without moving the anchor, so small moves
            // add up. From (100,100), (102,101) is skipped; then (104,101) adds a curve with
            // control point (100,100) ending at (102,100.5).
            if (dx >= 3 || dy >= 3) {
                // 设置贝塞尔曲线的操作点为起点和终点的一半
                float cX = (x + previousX) / 2;
                float cY = (y + previousY) / 2;
                // 二次贝塞尔，实现平滑曲线；previousX, previousY为操作点，cX, cY为终点
                path.quadTo(previousX, previousY, cX, cY);
                // 第二次执行时，第一次结束调用的坐标值将作为第二次调用的初始坐标值
                cur_x = x;
                cur_y = y;
            }
        }

        /**
         *
         * 1.遍历同一行中的所有像素点，如果某个像素点的RGB值
         * 不是背景颜色，则记录当前行，并跳出遍历！
         * 2.从下往上遍历，如果某个像素点的RGB值不是背景颜色，
         * 则记录当前行，并跳出遍历！
         * 3.从左往右遍历，如果某个像素点的RGB值不是背景颜色，
         * 则记录当前列，并跳出遍历！
         * 4.从右往左遍历，如果某个像素点的RGB值不是背景颜色，
         * 则记录当前列，并跳出遍历！
         *
         * @param bp
         * @param blank 空白区域白边
         */
        private Bitmap clearBlank(Bitmap bp, int blank) {
            try {
                int HEIGHT = bp.getHeight();
                int WIDTH = bp.getWidth();
                int top = 0, left = 0, right = 0, bottom = 0;
                // A one-row buffer is reused for every row scan; it is reallocated to one column's
                // height before the column scans.
                int[] pixs = new int[WIDTH];
                boolean isStop;
                for (int y = 0; y < HEIGHT; y++) {
                    bp.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1);
                    isStop = false;
                    for (int pix : pixs) {
                        if (pix != mBackColor) {
                            top = y; // 记录第一个背景与非背景交界处的y
                            isStop = true;
                            break;
                        }
                    }
                    if (isStop) {
                        break;
                    }
                }
                for (int y = HEIGHT - 1; y >= 0; y--) {
                    bp.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1);
                    isStop = false;
                    for (int pix : pixs) {
                        if (pix != mBackColor) {
                            bottom = y; // 记录最后一个背景与非背景交界处的y
                            isStop = true;
                            break;
                        }
                    }
                    if (isStop) {
                        break;
                    }
                }
                pixs = new int[HEIGHT];
                for (int x = 0; x < WIDTH; x++) {
                    // A width of 1 with stride 1 reads a single column of HEIGHT pixels into pixs.
                    bp.getPixels(pixs, 0, 1, x, 0, 1, HEIGHT);
                    isStop = false;
                    for (int pix : pixs) {
                        if (pix != mBackColor) {
                            left = x; // 记录第一个背景与非背景交界处的x
                            isStop = true;
                            break;
                        }
                    }
                    if (isStop) {
                        break;
                    }
                }
                for (int x = WIDTH - 1; x > 0; x--) {
                    bp.getPixels(pixs, 0, 1, x, 0, 1, HEIGHT);
                    isStop = false;
                    for (int pix : pixs) {
                        if (pix != mBackColor) {
                            right = x; // 记录最后一个背景与非背景交界处的x
                            isStop = true;
                            break;
                        }
                    }
                    if (isStop) {
                        break;
                    }
                }
                // A negative margin is treated as zero.
                if (blank < 0) {
                    blank = 0;
                }
                // 加上指定的偏移量
                left -= blank;
                if (left < 0) {
                    left = 0;
                }
                top -= blank;
                if (top < 0) {
                    top = 0;
                }

                right += blank;
                if (right > WIDTH - 1) {
                    right = WIDTH - 1;
                }
                bottom += blank;
                if (bottom > HEIGHT - 1) {
                    bottom = HEIGHT - 1;
                }
                // Crops from left/top with size right-left by bottom-top. For example, strokes
                // spanning x 100–300 with a margin of 10 give left 90, right 310 and width 220.
                return Bitmap.createBitmap(bp, left, top, right - left, bottom - top);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }
}
