/*
 * Static helpers for the invoice screens: toasts, a shared loading dialog, unit conversion,
 * discount, date and amount string handling, a due-date label, and intents for the dialer and Play
 * Store. The only shared state is the static loading dialog. startLoading creates or reuses it,
 * and endLoading dismisses it and clears the field, so the two calls are meant to be paired. The
 * other methods keep no state between calls and depend only on their arguments and the given
 * Context.
 */
package com.quavetec.invoiceappgp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.progress.PostSellerProgress;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtil {
	/**
	 * One dialog for the whole process. startLoading reuses it while the Context is unchanged, and
	 * endLoading nulls it.
	 */
	protected static PostSellerProgress loading;

	/**
	 * Resolves the string resource and hands it to the String overload, so the same null and empty
	 * checks apply.
	 */
	public static void showToast(Context context, int textId) {
		if (null != context && ValueUtils.isNotEmpty(textId)) {
			showToast(context, context.getString(textId));
		}
	}

	public static void showToast(Context context, String text) {
		if (null != context && ValueUtils.isStrNotEmpty(text)) {
			// From Android 11 the toast is shown as built. Below it, the toast is centred and its
			// default view gets extra padding.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			//android11以上展示方式
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}else{
				//android11以下展示方式
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				// 20dp left and right, 10dp top and bottom, each converted to pixels with dip2Px.
				toastLayout.setPadding(dip2Px(context,20), dip2Px(context,10), dip2Px(context,20), dip2Px(context,10));
				toast.show();

			}

		}
	}
	/**
	 * logo选择列表
	 * @return
	 */
	public static int[] getImgList(){
		// Builds a new array on each call, so a caller can change it without affecting later
		// calls. It holds 82 drawable IDs.
		return new int[]{
				R.drawable.icon_logo_pic,
				R.drawable.icon_logo_not,
				R.drawable.logo_ico1,
				R.drawable.logo_ico2,
				R.drawable.logo_ico3,
				R.drawable.logo_ico4,
				R.drawable.logo_ico5,
				R.drawable.logo_ico6,
				R.drawable.logo_ico7,
				R.drawable.logo_ico8,
				R.drawable.logo_ico9,
				R.drawable.logo_ico10,
				R.drawable.logo_ico11,
				R.drawable.logo_ico12,
				R.drawable.logo_ico13,
				R.drawable.logo_ico14,
				R.drawable.logo_ico15,
				R.drawable.logo_ico16,
				R.drawable.logo_ico17,
				R.drawable.logo_ico18,
				R.drawable.logo_ico19,
				R.drawable.logo_ico20,
				R.drawable.logo_ico31,
				R.drawable.logo_ico32,
				R.drawable.logo_ico33,
				R.drawable.logo_ico34,
				R.drawable.logo_ico35,
				R.drawable.logo_ico36,
				R.drawable.logo_ico37,
				R.drawable.logo_ico38,
				R.drawable.logo_ico39,
				R.drawable.logo_ico40,
				R.drawable.logo_icon40,
				R.drawable.logo_icon39,
				R.drawable.logo_icon38,
				R.drawable.logo_icon37,
				R.drawable.logo_icon36,
				R.drawable.logo_icon35,
				R.drawable.logo_icon34,
				R.drawable.logo_icon33,
				R.drawable.logo_icon31,
				R.drawable.logo_icon32,

				R.drawable.logo_icon49,
				R.drawable.logo_icon48,
				R.drawable.logo_icon47,
				R.drawable.logo_icon46,
				R.drawable.logo_icon45,
				R.drawable.logo_icon44,
				R.drawable.logo_icon43,
				R.drawable.logo_icon42,
				R.drawable.logo_icon41,
				R.drawable.logo_icon50,

				R.drawable.logo_icon61,
				R.drawable.logo_icon60,
				R.drawable.logo_icon59,
				R.drawable.logo_icon58,
				R.drawable.logo_icon57,
				R.drawable.logo_icon56,
				R.drawable.logo_icon55,
				R.drawable.logo_icon54,
				R.drawable.logo_icon52,
				R.drawable.logo_icon53,

				R.drawable.logo_icon71,
				R.drawable.logo_icon70,
				R.drawable.logo_icon69,
				R.drawable.logo_icon68,
				R.drawable.logo_icon67,
				R.drawable.logo_icon66,
				R.drawable.logo_icon65,
				R.drawable.logo_icon64,
				R.drawable.logo_icon62,
				R.drawable.logo_icon63,

				R.drawable.logo_icon81,
				R.drawable.logo_icon80,
				R.drawable.logo_icon79,
				R.drawable.logo_icon78,
				R.drawable.logo_icon77,
				R.drawable.logo_icon76,
				R.drawable.logo_icon75,
				R.drawable.logo_icon74,
				R.drawable.logo_icon72,
				R.drawable.logo_icon73,

				};
	}

	/**
	 * 开启加载loading
	 * 
	 * @param mContext
	 */
	public static void startLoading(Context mContext) {
		String content = "";
		try {
			// A dialog that is already showing is dismissed first. A new one is built only when
			// there is none yet or the stored dialog's context differs by reference from mContext.
			if (loading == null) {
				loading = new PostSellerProgress(mContext, R.style.mydialog, content);
			} else {
				if (loading.isShowing()) {
					loading.dismiss();
				}
				if (loading.getContext() != mContext) {// context换了一个
					loading = new PostSellerProgress(mContext, R.style.mydialog, content);
				}
			}
			// Showing a dialog on a finishing Activity can throw, so that case only logs. Any
			// exception in this method is caught and dropped, leaving the dialog unshown.
			if (mContext instanceof Activity) {
				if (((Activity) mContext).isFinishing()) {
					LogUtil.i("ULE_TAG=", "" + ((Activity) mContext).isFinishing());
				} else {
					loading.show();
				}
			} else {
				loading.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 结束加载loading
	 */
	public static void endLoading() {
		try {
			// Clearing the field makes the next startLoading build a fresh dialog.
			if (null != loading) {
				loading.dismiss();
				loading = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 转化sp到px
	 * 
	 * @param sp
	 * @return px
	 */
	public static int sp2px(Context c, float sp) {
		final float scale = c.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 15sp at
		// scaledDensity 1.5 gives 22.5 + 0.5 = 23.
		return (int) (sp * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率中dip(像素) 此算法适用于 自适应多分辨率
	 */
	public static int dip2Px(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 3dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels.
		return (int) (dip * scale + 0.5f);
	}
	/**
	 * 字符串折扣百分比
	 */
	public static String getDiscount(String actual,String skuPrice){
		// Stays "" when anything fails. Examples are non-numeric input, a null skuPrice, or a zero
		// skuPrice, where Infinity or NaN makes BigDecimal.valueOf throw.
		String discount="";
		try {
			if (TextUtils.isEmpty(actual)){
				actual="0";
			}
		    // Example: actual "50", skuPrice "60" gives 0.8333…, ROUND_UP to 0.84, times 10 is
		    // 8.4, formatted "8.4". An empty actual counts as "0" and yields "0.0". The decimal
		    // separator follows the default locale.
		    double b1 = Double.valueOf(actual)/ Double.valueOf(skuPrice);
			BigDecimal bigDecimal = BigDecimal.valueOf(b1);//转为bigdecimal
			BigDecimal b2 =bigDecimal.setScale(2, BigDecimal.ROUND_UP);
			//折扣小数点后保留一位
			 DecimalFormat df = new DecimalFormat("0.0");
			 discount=String.valueOf(df.format(b2.doubleValue()*10));

		}catch (Exception e){
			LogUtil.e("",e.toString());
		}
      return discount;
	}
	/**
	 * 字符串转时间
	 * @param strTime
	 * @return
	 */
	public static Date StrToDate(String strTime){
		// The input must match the fixed pattern. A parse failure is printed and null is returned.
		SimpleDateFormat simpleDateFormat =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//输入格式
		Date dateTemp = null;
		try {
			dateTemp = simpleDateFormat.parse(strTime);
		}catch (Exception e){
			e.printStackTrace();
		}
		return dateTemp;
	}

	/**
	 * 时间转字符串(yyyy-MM-dd HH:mm:ss)
	 * @param date
	 * @return
	 */
	public static String getDateStr(Date date,String format){
		// getDateStr and getDateStr1 differ only in the pattern used when format is null or empty.
		if(format==null||format.isEmpty()){
			format="yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String datestr = simpleDateFormat.format(date);
		return datestr;
	}

	/**
	 * 时间转字符串(yyyy-MM-dd)
	 * @param date
	 * @return
	 */
	public static String getDateStr1(Date date,String format){
		if(format==null||format.isEmpty()){
			format="yyyy-MM-dd";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String datestr = simpleDateFormat.format(date);
		return datestr;
	}
	/**
	 * 获取app本地版本号名称
	 *
	 * @param context
	 */
	public static String getAPPLocalVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		String currentVersion = "";
		try {
			// If the package lookup fails, the empty string is returned.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			currentVersion = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return currentVersion;
	}

	/**
	 * 获取默认pdf路径
	 */
	public static String getPDFDefaultPath(Context context) {
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		File cacheDir = context.getExternalCacheDir();//根目录
		return cacheDir.getPath();
	}

	/**
	 * 返回账单到期信息
	 * 
	 * @param detal days与当前时间差
	 * @param dueDate 账单到期时间
	 * 
	 * */
	public static void getZFString(Context c, int status, int detal, String dueDate, TextView textView) {
		// A positive status picks a label from the sign and size of detal. For example, -3 gives
		// str59 + " 3 " + str57 in yellow, and 5 gives str56 + " 5 " + str57 in black. Plus or
		// minus 1 uses str58 instead of str57, and 0 uses str55 alone. Otherwise str60 is shown
		// with the formatted dueDate in green.
		if (status>0) {
			if (detal < -1) {
				textView.setText(
						c.getString(R.string.create_invoice_str59) + " " + Math.abs(detal) + " " + c.getString(R.string.create_invoice_str57));
				textView.setTextColor(c.getResources().getColor(R.color.colorYellow1));
			} else if (detal == -1) {
				textView.setText(
						c.getString(R.string.create_invoice_str59) + " " + Math.abs(detal) + " " + c.getString(R.string.create_invoice_str58));
				textView.setTextColor(c.getResources().getColor(R.color.colorYellow1));
			}  else if (detal==0) {
				textView.setText(c.getString(R.string.create_invoice_str55));
				textView.setTextColor(c.getResources().getColor(R.color.colorBlack13));
			} else if (detal == 1) {
				textView.setText(
						c.getString(R.string.create_invoice_str56) + " " + Math.abs(detal) + " " + c.getString(R.string.create_invoice_str58));
				textView.setTextColor(c.getResources().getColor(R.color.colorBlack13));
			} else if (detal > 1) {
				textView.setText(
						c.getString(R.string.create_invoice_str56) + " " + Math.abs(detal) + " " + c.getString(R.string.create_invoice_str57));
				textView.setTextColor(c.getResources().getColor(R.color.colorBlack13));
			}
		} else {
			textView.setText(c.getString(R.string.create_invoice_str60) + " " + DataUtil.getShowTimeForService(c, dueDate));
			textView.setTextColor(c.getResources().getColor(R.color.colorGreen));

		}
		// Color.TRANSPARENT is 0, and resource ID 0 removes the view's background.
		textView.setBackgroundResource(Color.TRANSPARENT);
	}
	public static void callPhone(Context context,String phone){
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		// Without a number, ACTION_CALL_BUTTON opens the dialer empty.
		if (ValueUtils.isStrNotEmpty(phone)){
			//打开拨号界面
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
			context.startActivity(intent);
		}

	}

	/**
	 * 检查网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		//获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when a ConnectivityManager exists, an active network is reported, and
		// that network is in the CONNECTED state.
		if (connectivity != null) {
			//获取网络连接管理的对象
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				//判断当前网络是否已经连接
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}


	
	public static void showRegister(final Activity mContext) {
		// Shows the dialog only when SPUtils.getIsYk is true. Choosing flag 1 opens LaunchActivity
		// with the extra tag "1".
		if (SPUtils.getIsYk(mContext)) {
			new ConfirmLogoutDialog(mContext, mContext.getString(R.string.fragment4_str36),
					mContext.getString(R.string.fragment4_str24), mContext.getString(R.string.fragment4_str25), null, 1)
							.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
						@Override
						public void Choosed(int flag) {
							if (flag == 1) {
								Bundle bundle = new Bundle();
								bundle.putString("tag", "1");
								JumpUtil.jump(mContext, LaunchActivity.class, bundle);
							}
						}
					});

		}
	}
	public static void showRegister1(final Activity mContext) {
		// Same as showRegister except for the message string, fragment4_str35.
		if (SPUtils.getIsYk(mContext)) {
			new ConfirmLogoutDialog(mContext, mContext.getString(R.string.fragment4_str36),
					mContext.getString(R.string.fragment4_str35), mContext.getString(R.string.fragment4_str25), null, 1)
					.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
						@Override
						public void Choosed(int flag) {
							if (flag == 1) {
								Bundle bundle = new Bundle();
								bundle.putString("tag", "1");
								JumpUtil.jump(mContext, LaunchActivity.class, bundle);
							}
						}
					});

		}
	}

	public static String extractAmountMsg(String str) {
		String amount="0.00";
		// 使用正则表达式匹配形如"xxx.xx"的字符串
		Pattern pattern = Pattern.compile("(\\d+\\.\\d+)");
		// A decimal is preferred over an integer, and the first match wins. "Total 12.50 due 3"
		// gives "12.50", "Pay 30 now" gives "30", "1,234.56" gives "234.56", and text with no
		// digits gives "0.00".
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			// 如果找到了匹配的字符串，则返回group(1)，即'xxx.xx'部分
			amount = matcher.group(1);
		} else {
			// 没有小数金额时匹配整数金额
			Pattern p =  Pattern.compile("(\\d+)");
			Matcher m = p.matcher(str);
			if (m.find()) {
				amount=m.group(1);
			}
		}
		return amount;
	}

	/*** 很长的字符串取后面单独数字组合*/
	public static String getEndNo(String code){
		if(ValueUtils.isStrEmpty(code)){
			return "";
		}
		// Greedy .* removes everything up to and including the last non-digit that is followed by
		// a digit. "AB-12-0042" gives "0042", "AB12X" gives "12X", and an all-digit code is
		// returned unchanged.
		String  trainTime  = code.replaceAll(".*[^\\d](?=(\\d+))","");//取后面数字
		return trainTime;
	}
	/*** 打开应用市场详情页*/
	public static void takeGooglePlay(Context context) {
		String appPkg = context.getPackageName();
		// With no app to handle the market: URI, startActivity throws. The catch then opens the
		// web listing for the same package.
		try {
			// 跳转到应用市场
			Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
			context.startActivity(intent);

		} catch (Exception e) {
			// 跳转应用市场异常，改用网页打开
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg));
			context.startActivity(intent);
		}
	}
}
