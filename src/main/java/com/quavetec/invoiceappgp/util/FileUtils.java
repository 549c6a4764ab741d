/*
 * Static helpers for rendering invoices to images, storing them, and handing them to other apps.
 * Views and drawables become bitmaps, and saveBitmap writes them as PNGs under a "pic" folder
 * inside the directory from getSdCardPath; getPDF writes PDFs under a sibling "invoice" folder.
 * getPicPath first resolves the business logo, then getPicPath1 resolves the signature, and
 * getPicPathDetail picks a template by invoice type that returns the rendered page image paths.
 * Lists of paths like these are what getPDF and sendToSMSS take. The email and SMS senders each
 * filter the installed ACTION_SEND handlers down to matching apps and offer only those in a
 * chooser, with file attachments turned into shareable Uris by getUriForFile.
 */
package com.quavetec.invoiceappgp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.HomeImageNewBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew1;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew2;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew3;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew4;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew5;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.view.PermissionListener;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.OnCompressListener;

public class FileUtils {

    /**
     * Resolves a media content Uri to a File by reading the MediaStore DATA column of the first
     * row. It therefore only works for Uris whose provider exposes that column. managedQuery ties
     * the cursor's lifecycle to the given Activity.
     */
    public static File uriTofile(Activity context, String uri) {
        Cursor actualimagecursor = context.managedQuery(Uri.parse(uri), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        File file = new File(img_path);
        return file;
    }

    /**
     * 适配安卓7.0 根据文件获取对应provider—>uri
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.quavetec.invoiceappgp.FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 存储图片
     *
     * @param mContext
     * @param obj
     * @param fileName
     * @return
     */
    public static String getBitmapByCanvas(Context mContext, View obj, String fileName) {
        try {
            int width = obj.getMeasuredWidth();
            int height = obj.getMeasuredHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out using its LayoutParams size while the bitmap keeps the measured
            // size, so the two sizes should agree for the drawing to fill the bitmap.
            obj.layout(0, 0, obj.getLayoutParams().width, obj.getLayoutParams().height);
            obj.draw(canvas);
            String url = saveBitmap(mContext, bitmap, fileName);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike getBitmapByCanvas, this method measures the view itself. It then saves the view's
     * drawing cache through saveBitmap and returns its path, or "" if the save fails.
     */
    public static String savePdfImage(Context mContext, View obj, String fileName) {
        //关键是下面这三句
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The same unconstrained spec serves both axes.
        int height = width;
        obj.measure(width, height);
        //下面这句的两个参数需要跟上面那两句得到的测量宽高一致
        obj.layout(0, 0, obj.getMeasuredWidth(), obj.getMeasuredHeight());

        // The drawing cache is built from the layout just applied, so it matches the measured
        // size.
        obj.buildDrawingCache();
        String url = saveBitmap(mContext, obj.getDrawingCache(), fileName);
        return url;
    }

    /**
     * Renders a drawable at its intrinsic size. A drawable with no intrinsic size reports -1,
     * which makes createBitmap throw.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable needs no alpha channel, so it uses RGB_565 at 2 bytes per pixel
        // instead of 4.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取内存卡路径，缓存相关
     *
     * @param activity
     * @return
     */
    public static String getSdCardPath(Context activity) {
        String dir = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //4.4以下系统
            dir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DOCUMENTS).getPath();
        } else { //4.4以上系统
            dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
        }
        return dir + File.separator + "InvoiceApp";
    }

    /**
     * 保存截图文件
     */
    public static String saveBitmap(Context activity, Bitmap bitmap, String fileName) {

        String url = "";
        try {
            String dir = getSdCardPath(activity) + File.separator + "pic" + File.separator;
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File c = new File(dir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(c);
                //把位图输出到指定的文件中
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The returned path is only set after the bytes are flushed and the stream closed.
                url = dir + fileName;
                return url;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;

    }

    /**
     * Reads this app's own PackageInfo. Returns null instead of throwing, so callers must expect
     * null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * share google app baseon
     *
     * @param shareIndex
     */
    public static void sendToShareGoogleApp(Context context, int shareIndex) {
        String msg = "";
        msg = context.getString(R.string.share_time_1) + "\n" + context.getString(R.string.share_time_2) + "\n";
        if (shareIndex == 1) {
            msg = msg + HttpUrl.share_url;
        } else if (shareIndex == 2) {
            msg = msg + HttpUrl.share_ur2;
        } else if (shareIndex == 3) {
            msg = msg + HttpUrl.share_ur3;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /**
     * Opens a generic share chooser for one optional attachment. Each extra is added only when its
     * value is non-empty, so a share with no receiver, subject or file still works. Exceptions,
     * including a missing chooser target, are swallowed.
     */
    public static void sendToShare(Context mContext, String receiver, String subject, String emailcontent, String imgPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            if (ValueUtils.isStrNotEmpty(receiver)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
            }
            // CC and BCC come from the stored business settings, not from the caller.
            BusinesBean bean = SPUtils.getBusinesMsg(mContext);
            if (bean != null) {
                if (ValueUtils.isStrNotEmpty(bean.getCc())) {
                    intent.putExtra(Intent.EXTRA_CC, new String[]{bean.getCc()});
                }
                if (ValueUtils.isStrNotEmpty(bean.getBcc())) {
                    intent.putExtra(Intent.EXTRA_BCC, new String[]{bean.getBcc()});
                }
            }
            if (ValueUtils.isStrNotEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (ValueUtils.isStrNotEmpty(emailcontent)) {
                intent.putExtra(Intent.EXTRA_TEXT, emailcontent);
            }
            if (ValueUtils.isStrNotEmpty(imgPath)) {
                // The attachment path goes through getUriForFile so the receiving app gets a
                // provider Uri on Android N and later.
                intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(mContext, new File(imgPath)));
            }
            mContext.startActivity(Intent.createChooser(intent, "sf  "));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the identifier from SPUtils storage instead of querying the device.
     */
    public static String getImei(Context mContext) {
        return SPUtils.getImei(mContext);
    }

    /**
     * 只能用gmail应用
     */
    public static void sendToFactBookEmail(Context mContext) {
        try {

            String emailcontent = "Feedback:\nModel：" + Build.MODEL + "\nRelease：" + getPackageInfo(mContext).versionCode + "\nApp：v" +getPackageInfo(mContext).versionName ;
            LogUtil.d("emailcontent:", "\nInvoice App Feedback\n" + emailcontent);
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("application/octet-stream");
            // Lists every activity that accepts an octet-stream ACTION_SEND. The filter below
            // narrows that list to likely mail apps.
            List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(it, 0);
            if (!resInfo.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : resInfo) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("application/octet-stream");
                    ActivityInfo activityInfo = info.activityInfo;
                    // A handler is kept when its package name contains "gm" or its activity class
                    // name contains "mail"; every other handler is skipped.
                    if (activityInfo.packageName.contains("gm") || activityInfo.name.contains("mail")) {
                        targeted.setPackage(activityInfo.packageName);
                    } else {
                        continue;
                    }
                    if (ValueUtils.isStrNotEmpty("feedback@support.example")) {
                        targeted.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
                    }
                    if (ValueUtils.isStrNotEmpty("Invoice App Feedback")) {
                        targeted.putExtra(Intent.EXTRA_SUBJECT, "Invoice App Feedback");
                    }
                    if (ValueUtils.isStrNotEmpty(emailcontent)) {
                        targeted.putExtra(Intent.EXTRA_TEXT, emailcontent);
                    }
                    targetedShareIntents.add(targeted);
                }

                if (targetedShareIntents.size() > 0) {
                    // The first targeted intent becomes the chooser's main intent and the rest go
                    // in as initial intents, so the chooser lists only the filtered apps.
                    // remove(0) keeps the main intent from appearing twice.
                    Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), mContext.getString(R.string.share_time_4));
                    if (chooser == null) return;
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    try {

                        mContext.startActivity(chooser);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, R.string.share_time_3, Toast.LENGTH_SHORT).show();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emails one invoice with its rendered image to mail apps only, using the same filtering as
     * sendToFactBookEmail. type "1" to "4" picks the document title string; any other value leaves
     * the title empty. Unlike sendToFactBookEmail, it shows the "no app" toast both when no
     * handlers exist and when none match.
     */
    public static void sendToEmail(Context mContext, final String customer_email, final InvoiceBean detailBean, final String pic_path, String type) {
        try {
            String d_title = "";
            if ("1".equals(type)) {
                d_title = mContext.getString(R.string.client_detail_str21);
            } else if ("2".equals(type)) {
                d_title = mContext.getString(R.string.client_detail_str22);
            } else if ("3".equals(type)) {
                d_title = mContext.getString(R.string.client_detail_str23);
            } else if ("4".equals(type)) {
                d_title = mContext.getString(R.string.client_detail_str24);
            }
            BusinesBean bean = SPUtils.getBusinesMsg(mContext);

            // A non-empty greeting gets a tab so the client name follows it on the same line.
            String head = bean.getGreetingNew(mContext);
            if (ValueUtils.isStrNotEmpty(head)) {
                head = head + "\t";
            }
            // This string becomes the subject, not the body. For example, type "2" with invoice
            // number 0005 gives str25, tab, str22 "(#0005)", tab, str26, tab, then the business
            // name.
            String emailcontent = mContext.getString(R.string.client_detail_str25) + "\t" + d_title + "(#" + detailBean.getNo() + ")" + "\t" + mContext.getString(R.string.client_detail_str26) + "\t" + bean.getName();
            // The body: the greeting and client name, then a line with the title, number, balance
            // formatted with currency, and the business email, then a closing line and the
            // business name.
            String text = head + detailBean.getClient().getName() + "\n\n" + mContext.getString(R.string.client_detail_str28) + "\t" + d_title + "\t#" + detailBean.getNo() + "\t" + mContext.getString(R.string.client_detail_str29) + "\t"
                    + BigDecimalUtil.withCurrency(mContext, detailBean.getBalance()) + "\t" + mContext.getString(R.string.client_detail_str30) + "\t" + bean.getEmail() + "\n\n"
                    + mContext.getString(R.string.client_detail_str31) + "\n" + bean.getName();
            LogUtil.d("emailcontent:", "\n" + emailcontent + "\n" + text);
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("application/octet-stream");
            List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(it, 0);
            if (!resInfo.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : resInfo) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("application/octet-stream");
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo.packageName.contains("gm") || activityInfo.name.contains("mail")) {
                        targeted.setPackage(activityInfo.packageName);
                    } else {
                        continue;
                    }
                    if (ValueUtils.isStrNotEmpty(customer_email)) {
                        targeted.putExtra(Intent.EXTRA_EMAIL, new String[]{customer_email});
                    }
                    if (bean != null) {
                        if (ValueUtils.isStrNotEmpty(bean.getCc())) {
                            targeted.putExtra(Intent.EXTRA_CC, new String[]{bean.getCc()});
                        }
                        if (ValueUtils.isStrNotEmpty(bean.getBcc())) {
                            targeted.putExtra(Intent.EXTRA_BCC, new String[]{bean.getBcc()});
                        }
                    }
                    if (ValueUtils.isStrNotEmpty(emailcontent)) {
                        // The subject is the short line from emailcontent, and the long text goes
                        // in EXTRA_TEXT.
                        targeted.putExtra(Intent.EXTRA_SUBJECT, emailcontent);
                    }
                    if (ValueUtils.isStrNotEmpty(text)) {
                        targeted.putExtra(Intent.EXTRA_TEXT, text);
                    }
                    if (ValueUtils.isStrNotEmpty(pic_path)) {
                        // Each targeted intent gets its own attachment Uri built from the same
                        // path.
                        targeted.putExtra(Intent.EXTRA_STREAM, getUriForFile(mContext, new File(pic_path)));
                    }
                    targetedShareIntents.add(targeted);
                }

                if (targetedShareIntents.size() > 0) {
                    Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), mContext.getString(R.string.share_time_4));
                    if (chooser == null) return;
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    try {

                        mContext.startActivity(chooser);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, R.string.share_time_3, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, R.string.share_time_3, Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Sends several images to messaging apps. Only handlers whose package or activity name
     * contains "mms" or "MMS" are offered, using the same main-plus-initial-intents chooser as the
     * email helpers. If handlers exist but none match, a toast is shown; if no image handler
     * exists at all, nothing happens.
     */
    public static void sendToSMSS2(Activity mContext, ArrayList<Uri> imageUris, final String Customer_phone) {
        Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
        it.setType("image/*");
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(it, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(Intent.ACTION_SEND_MULTIPLE);
                targeted.setType("image/*");
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo.packageName.contains("mms") || activityInfo.name.contains("mms") || activityInfo.packageName.contains("MMS") || activityInfo.name.contains("MMS")) {
                    targeted.setPackage(activityInfo.packageName);
                } else {
                    continue;
                }

                // The whole Uri list goes on every targeted intent as the stream extra.
                targeted.putExtra(Intent.EXTRA_STREAM, imageUris);
                targetedShareIntents.add(targeted);
            }

            if (targetedShareIntents.size() > 0) {
                Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), mContext.getString(R.string.share_time_4));
                if (chooser == null) return;
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                try {

                    mContext.startActivity(chooser);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, R.string.share_time_3, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Compresses each image path with Luban and, once all are done, passes their Uris to
     * sendToSMSS2. A null or empty list starts no compression and sends nothing.
     */
    public static void sendToSMSS(final Activity mContext, final List<String> pdf_img, final String Customer_phone) {
        try {
            final ArrayList<Uri> pdf_img_enw = new ArrayList<>();
            if (pdf_img != null) {
                for (int i = 0; i < pdf_img.size(); i++) {
                    LogUtil.d("1picSize=:", "" + new File(pdf_img.get(i)).length());
                    // Compression runs per image and reports back through the listener. onStart
                    // runs for each image, so the loading indicator is started once per image.
                    LubanUtils.compressImg(mContext, pdf_img.get(i).toString(), new OnCompressListener() {
                        @Override
                        public void onStart() {
                            //压缩开始前调用，可以在方法内启动 loading UI
                            CommonUtil.startLoading(mContext);
                        }

                        @Override
                        public void onSuccess(File file) {
                            try {
                                LogUtil.d("picSize=:", "" + file.length());

                                // Uris are appended in completion order, which need not match the
                                // input order.
                                pdf_img_enw.add(getUriForFile(mContext, file));
                                // The send fires only when the Uri count equals the input count.
                                // An image that fails goes to onError and adds no Uri, so the
                                // counts never match and nothing is sent; only the loading
                                // indicator is ended.
                                if (pdf_img_enw.size() == pdf_img.size()) {
                                    CommonUtil.endLoading();
                                    sendToSMSS2(mContext, pdf_img_enw,Customer_phone);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtil.endLoading();
                            }



                        }

                        @Override
                        public void onError(Throwable e) {
                            //当压缩过程出现问题时调用
                            CommonUtil.endLoading();
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.endLoading();
        }

    }

    /**
     * Resolves the business logo to a bitmap, then continues to getPicPath1. A null bean is
     * replaced by the stored business settings.
     */
    public static List<String> getPicPath(final Activity mContext, final InvoiceBean invoiceBean,final BusinesBean bean, final List<HomeImageNewBean> homeImageList) {
        LogUtil.d("BaseFragmentCustomize1:", "========================------------------------------------------------------");
        final BusinesBean finalBusinesBean=bean==null?SPUtils.getBusinesMsg(mContext):bean;
        String logo_url = finalBusinesBean.getLogoUrl();
        // A one-element array lets the anonymous Glide callback assign the result, because
        // captured locals must be effectively final.
        final List[] results = new List[1];
        LogUtil.d("BaseFragmentCustomize-----------yuyuyuyu:", "-999");
        // There are three logo forms. An empty value means no logo. A value starting with "http"
        // is loaded by Glide, which continues the chain in onResourceReady. Any other value is
        // read as an index into the bundled image list.
        if (ValueUtils.isStrEmpty(logo_url)) {
            LogUtil.d("BaseFragmentCustomize-----------yuyuyuyu1:", "-999");
            results[0] = getPicPath1(mContext,  invoiceBean,finalBusinesBean, null, homeImageList);
        } else if (logo_url.startsWith("http")) {
            LogUtil.d("BaseFragmentCustomize-----------yuyuyuyu2:", "-999");
            Glide.with(mContext).asBitmap().load(logo_url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    results[0] = getPicPath1(mContext,  invoiceBean,finalBusinesBean, resource, homeImageList);

                }
            });
        } else {
            LogUtil.d("BaseFragmentCustomize-----------yuyuyuyu3:", "-999");
            // For example, logo_url "3" decodes the resource at CommonUtil.getImgList()[3]. A
            // non-numeric value throws NumberFormatException, which this method does not catch.
            results[0] = getPicPath1(mContext,  invoiceBean,finalBusinesBean, BitmapFactory.decodeResource(mContext.getResources(), CommonUtil.getImgList()[Integer.valueOf(logo_url)]), homeImageList);

        }
        LogUtil.d("BaseFragmentCustomize-----------yyyyy:", "-999");
        return results[0];
    }

    /**
     * Same pattern for the signature: a non-empty sign URL is loaded with Glide before continuing,
     * otherwise the chain continues with a null signature bitmap. The single-element array again
     * carries the callback's result out.
     */
    public static List<String> getPicPath1(final Activity mContext, final InvoiceBean invoiceBean, final BusinesBean bean, final Bitmap logoBitmap, final List<HomeImageNewBean> homeImageList) {
        final List[] listPic = new List[1];
        if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getSignUrl())) {
            Glide.with(mContext).asBitmap().load(invoiceBean.getSignUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    listPic[0] = getPicPathDetail(mContext, invoiceBean,bean, logoBitmap, homeImageList, resource);
                }
            });
        } else {
            listPic[0] = getPicPathDetail(mContext, invoiceBean,bean, logoBitmap, homeImageList, null);
        }

        return listPic[0];
    }

    /**
     * Renders the invoice pages with the template chosen by the business invoice type and returns
     * their image paths. The type defaults to 1 when no business settings exist. Types 1 to 5 map
     * to the five template fragments; any other type returns null. Each fragment is created only
     * to call getPic, without being attached to the activity.
     */
    public static List<String> getPicPathDetail(final Activity activity, final InvoiceBean bean, final BusinesBean businesBean, final Bitmap bitmap, final List<HomeImageNewBean> homeImageList, final Bitmap sign_bitmap) {
        List<String> picList = null;
        int invoiceType = 1;
        if (businesBean != null) {
            invoiceType = businesBean.getInvoiceType();
        }
        LogUtil.d("BaseFragmentCustomize-----------101010:", "-999");
        switch (invoiceType) {
            case 1:
                FragmentCustomizeNew1 fragmentCustomizeNew1 = new FragmentCustomizeNew1();
                picList = fragmentCustomizeNew1.getPic(activity, bean, businesBean, bitmap, homeImageList, sign_bitmap);
                break;
            case 2:
                FragmentCustomizeNew2 fragmentCustomizeNew2 = new FragmentCustomizeNew2();
                picList = fragmentCustomizeNew2.getPic(activity, bean, businesBean, bitmap, homeImageList, sign_bitmap);
                break;
            case 3:
                FragmentCustomizeNew3 fragmentCustomizeNew3 = new FragmentCustomizeNew3();
                picList = fragmentCustomizeNew3.getPic(activity, bean, businesBean, bitmap, homeImageList, sign_bitmap);
                break;
            case 4:
                FragmentCustomizeNew4 fragmentCustomizeNew4 = new FragmentCustomizeNew4();
                picList = fragmentCustomizeNew4.getPic(activity, bean, businesBean, bitmap, homeImageList, sign_bitmap);
                break;
            case 5:
                FragmentCustomizeNew5 fragmentCustomizeNew5 = new FragmentCustomizeNew5();
                picList = fragmentCustomizeNew5.getPic(activity, bean, businesBean, bitmap, homeImageList, sign_bitmap);
                break;
        }
        return picList;
    }


    /**
     * Builds a PDF at getSdCardPath/invoice/pic_name.pdf with a title and one centered image per
     * path, each at img_width by img_height. The path is returned whatever the permission result;
     * "" is returned only if setting up the file throws.
     */
    public static String getPDF(final Activity mContext, final String title, final String pic_name, final float img_width, final float img_height, final List<String> pdf_img_list) {
        try {
            String dir = getSdCardPath(mContext) + File.separator + "invoice";
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            final File file = new File(fileDir, pic_name + ".pdf");
            // createNewFile makes an empty file only when none exists; an existing file is left in
            // place.
            file.createNewFile();
            PermissionUtils.requestPermission(mContext, new PermissionListener() {
                @Override
                public void onResult(boolean success) {
                    // The PDF content is written only after the permission result arrives and is
                    // successful. A denial instead shows a settings prompt built from two string
                    // resources.
                    if (success) {
                        PdfItextUtil pdfItextUtil = null;
                        try {
                            pdfItextUtil = new PdfItextUtil(file.getPath());
                            pdfItextUtil.addTitleToPdf(title);
                            LogUtil.d("***----***", PageSize.A4.getWidth() + "---" + PageSize.A4.getHeight());
                            // Images are added in list order, so page order follows pdf_img_list.
                            for (int i = 0; i < pdf_img_list.size(); i++) {
                                pdfItextUtil.addImageToPdfCenterH(mContext, pdf_img_list.get(i).toString(), img_width, img_height);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The writer is closed in finally so the document is ended even when
                            // adding an image throws.
                            if (pdfItextUtil != null) {
                                pdfItextUtil.close();
                            }
                        }

                    } else {
                        PermissionUtils.setupPermission(mContext, mContext.getResources()
                                .getString(R.string.dialog_pic_choose_str7), mContext.getResources()
                                .getString(R.string.dialog_pic_choose_str8), null);
                    }
                }
            // The PDF goes to the app's own folder (getSdCardPath; minSdk is 21), which needs no
            // storage permission; from API 33 that permission is never granted.
            });

            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns false for null or "" without compiling the pattern; otherwise the whole string must
     * match.
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        if (strEmail == null || "".equals(strEmail))
            return false;
        else {
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        }
    }

}
