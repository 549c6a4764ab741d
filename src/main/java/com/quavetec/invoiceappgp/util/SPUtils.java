/*
 * Keeps the signed-in user, the business profile, the category list, a consent flag and a
 * generated device id in SharedPreferences. Each value lives in its own preferences file, whose
 * single key has the same name as the file. Objects are stored as Gson JSON. Deletion writes an
 * empty string rather than removing the key, and every reader treats an empty string as nothing
 * stored. Two static fields cache values: userMsgBean follows the last user saved or read, and
 * currency holds the business currency symbol until a business save or delete clears it.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.CountryBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.List;

public class SPUtils {

    public final static String SP_USER_INFO = "userInfo";  //用户信息
    public final static String SP_EMAIL_STYLE = "emailStyle";  //发票邮件模版
    public final static String SP_BUSINES_DATA = "businesInfo";  //商家信息
    public final static String SP_CATEGORY_INFO = "category_list";  //种类

    public final static String SP_SAVE_PRIVATE = "save_private";  //得到同意sp
    /**
     * Set by saveUserMsg and by a successful getUserMsg, and set to null by delUserMsg.
     */
    public static UserMsgBean userMsgBean;
    /**
     * Cached currency symbol. Null makes getCurrentyByBusinesMsg read the business JSON again.
     */
    public static String currency;
    public final static String SP_IMEI_INFO = "imei_str";  //设备id
    public final static String SP_IS_YK = "isYKInfo";  //是否是游客

    //用户是否同意
    public static void saveUserPrivate(Context ctx, String isPrivate) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_SAVE_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_SAVE_PRIVATE, isPrivate);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();

    }

    //得到同意sp
    public static boolean getUserPrivate(Context ctx) {

        try {
            SharedPreferences sp = ctx.getSharedPreferences(SP_SAVE_PRIVATE, Context.MODE_PRIVATE);
            String json = sp.getString(SP_SAVE_PRIVATE, "");

            // Consent depends only on whether a value exists: any non-empty string, whatever its
            // text, returns true.
            if (ValueUtils.isStrNotEmpty(json)){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //保存用户信息
    public static void saveUserMsg(Context ctx, UserMsgBean msgBean) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_USER_INFO, new Gson().toJson(msgBean));
        editor.commit();

        // The cache is updated only after commit has returned.
        userMsgBean = msgBean;

    }

    //是否是游客
    public static boolean getIsYk(Context ctx) {
        try {
            UserMsgBean msgBean = getUserMsg(ctx);

            // True only when the stored user's type is "1". If no user is stored, getUserMsg
            // returns null, and the resulting exception is caught, so the method returns false.
            if ("1".equals(msgBean.getType())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //删除用户信息
    public static void delUserMsg(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Logging out blanks the user record, drops the cached user and then also clears the
        // business record and its currency cache.
        editor.putString(SP_USER_INFO, "");
        editor.commit();
        userMsgBean = null;
        delBusinesMsg(ctx);
    }

    //获取用户信息
    public static UserMsgBean getUserMsg(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
            String json = sp.getString(SP_USER_INFO, "");

            // When the record is empty, getBusinesMsg is called and its result discarded, and null
            // is returned. A parse error also returns null.
            if (ValueUtils.isStrNotEmpty(json)) {
                userMsgBean = new Gson().fromJson(json, UserMsgBean.class);
                return userMsgBean;
            } else {
                getBusinesMsg(ctx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //保存商家信息
    public static void saveBusinesMsg(Context ctx, BusinesBean bean) {
        // Clears the currency cache so the next lookup reads the newly saved business.
        currency = null;
        SharedPreferences sp = ctx.getSharedPreferences(SP_BUSINES_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_BUSINES_DATA, new Gson().toJson(bean));
        editor.commit();
    }

    //删除商家信息
    public static void delBusinesMsg(Context ctx) {
        currency = null;
        SharedPreferences sp = ctx.getSharedPreferences(SP_BUSINES_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_BUSINES_DATA, "");
        editor.commit();
    }

    public static String getTableCurrentyByBusinesMsg(Context ctx) {

        try {
            // Wraps the symbol in spaced parentheses, so "$" becomes "( $ )". The exception
            // fallback has no spaces: "($)".
            return "( " + getCurrentyByBusinesMsg(ctx) + " )";
        } catch (Exception e) {
            e.printStackTrace();
            return "($)";
        }
    }

    //获取商家货币符号
    public static String getCurrentyByBusinesMsg(Context ctx) {
        try {
            // The cache is reused until saveBusinesMsg or delBusinesMsg clears it.
            if (ValueUtils.isStrNotEmpty(currency)) return currency.trim();
            SharedPreferences sp = ctx.getSharedPreferences(SP_BUSINES_DATA, Context.MODE_PRIVATE);
            String json = sp.getString(SP_BUSINES_DATA, "");
            if (ValueUtils.isStrNotEmpty(json)) {
                BusinesBean msgBean = new Gson().fromJson(json, BusinesBean.class);

                if (msgBean != null && ValueUtils.isStrNotEmpty(msgBean.getCurrency())) {

                    currency = msgBean.getCurrency();
                    // Only the text before the first hyphen is kept. For example, "USD - US
                    // Dollar" splits into "USD " and " US Dollar", and trimming the first part
                    // caches "USD".
                    if (currency.contains("-")) {
                        currency = currency.trim().split("-")[0].trim();
                    }
                    return currency;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no business is stored, its currency is empty, or parsing fails. Nothing is
        // cached in these cases.
        return "$";
    }

    //获取商家信息
    public static BusinesBean getBusinesMsg(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SP_BUSINES_DATA, Context.MODE_PRIVATE);
            String json = sp.getString(SP_BUSINES_DATA, "");
            if (ValueUtils.isStrNotEmpty(json)) {
                BusinesBean msgBean = new Gson().fromJson(json, BusinesBean.class);
                return msgBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty BusinesBean rather than null when nothing is stored or parsing throws.
        return new BusinesBean();
    }

    //保存种类
    public static void saveCategory(Context ctx, List<CountryBean> data) {

        // A null list leaves the stored categories unchanged. An empty list is saved as "[]".
        if (data == null) return;

        SharedPreferences sp = ctx.getSharedPreferences(SP_CATEGORY_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_CATEGORY_INFO, new Gson().toJson(data));
        editor.commit();
    }

    //删除种类
    public static void delCategory(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_CATEGORY_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_CATEGORY_INFO, "");
        editor.commit();
    }

    public static List<CountryBean> getCategory(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SP_CATEGORY_INFO, Context.MODE_PRIVATE);
            String json = sp.getString(SP_CATEGORY_INFO, "");

            if (ValueUtils.isStrNotEmpty(json)) {
                // The TypeToken keeps the generic element type, so Gson builds CountryBean objects
                // rather than plain maps.
                Type classType = new TypeToken<List<CountryBean>>() {
                }.getType();

                return new Gson().fromJson(json, classType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when nothing is stored or the JSON cannot be parsed.
        return null;
    }

    /**
     * Returns the stored device id. On the first call it builds "android-" plus Build.MODEL plus
     * the current Timestamp text with its space replaced by "-", stores it and reuses it from then
     * on. Null is returned only if an exception occurs.
     */
    public static String getImei(Context ctx){
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SP_IMEI_INFO, Context.MODE_PRIVATE);
            String imeiStr = sp.getString(SP_IMEI_INFO, "");

            if (ValueUtils.isStrEmpty(imeiStr)){
                imeiStr = "android";
                String PHONE_MODEL = Build.MODEL;
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                System.out.println(timestamp.toString());
                imeiStr = imeiStr + "-" + PHONE_MODEL+"-"+timestamp.toString().replace(" ","-");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SP_IMEI_INFO, imeiStr);
                editor.commit();

            }
            return imeiStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
