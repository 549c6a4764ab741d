package com.quavetec.invoiceappgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.Register1Activity;
import com.quavetec.invoiceappgp.activity.Register2Activity;
import com.quavetec.invoiceappgp.activity.StartActivity;
import com.quavetec.invoiceappgp.activity.NotIntentActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.Config;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

/**
 * Runs the app in Robolectric against the backend stand-in started in this JVM, with a fresh
 * session per test; screens are started and followed the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void pointAtStubServer() {
        String base = StubServer.ensureStarted();
        Config.BASE_URL = Config.BASE_WEB_URL = Config.BASE_IMAGE_URL = base;
        HttpUrl.ALI_YUN_UPLOAD = base + "/images/aLiYunUpload";
        HttpUrl.ALI_YUN_DELETE = base + "/images/aLiYunDelete";
        SPUtils.userMsgBean = null;
        BaseActivity.activityList.clear();
        NotIntentActivity.NotIntent = null;
    }

    /** FileProvider keeps the first test's file roots for the JVM; each Robolectric test has new dirs. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, while okhttp and the server answer. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until {@code from} starts the given screen and starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i == null) return false;
            next[0] = shadowOf(from).getNextStartedActivity();
            return true;
        });
        assertNotNull(next[0].getComponent());
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sign-up through the app's screens: consent given, Register1, the mailed code into Register2. */
    public static MainActivity signUp(String email, String password) {
        LaunchActivity launch = launch();
        click(launch, R.id.b_register);
        Register1Activity r1 = follow(launch, Register1Activity.class);
        type(r1, R.id.ed_name, "Acme Ltd");
        type(r1, R.id.ed_email, email);
        type(r1, R.id.ed_psd, password);
        click(r1, R.id.next);
        Register2Activity r2 = follow(r1, Register2Activity.class);
        enterCode(r2.findViewById(R.id.pc_1), StubServer.lastCode(email));
        click(r2, R.id.complete);
        return follow(r2, MainActivity.class);
    }

    /** The guest button on the launch screen. */
    public static MainActivity enterAsGuest() {
        LaunchActivity launch = launch();
        click(launch, R.id.tv_right_text);
        return follow(launch, MainActivity.class);
    }

    public static LaunchActivity launch() {
        SPUtils.saveUserPrivate(RuntimeEnvironment.getApplication(), "www");
        return follow(start(StartActivity.class), LaunchActivity.class);
    }

    /** Types into the EditText that a code view (PhoneCode) holds. */
    public static void enterCode(View codeView, String code) {
        if (codeView instanceof EditText) {
            ((EditText) codeView).setText(code);
        } else if (codeView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) codeView).getChildCount(); i++) {
                enterCode(((ViewGroup) codeView).getChildAt(i), code);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A guest on Main whose current business is cached. */
    public static MainActivity guest() {
        MainActivity main = enterAsGuest();
        waitFor("current business", () -> SPUtils.getBusinesMsg(main) != null && SPUtils.getBusinesMsg(main).getId() != null);
        return main;
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickIn(Dialog d, int id) {
        click(d.findViewById(id));
    }

    public static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once the looper has run; it must be showing. */
    public static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** The delete button a row's swipe menu holds, then the confirm dialog. */
    public static void swipeDelete(ListView list, int i) {
        click(((ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1)).getChildAt(0));
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_3);
    }

    /** Hands a finished child's result to the screen that started it for one. */
    public static void returnResult(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pauses and resumes a screen, as when the user comes back to it. */
    public static void pauseAndResume(Activity a) {
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one request through the app's OkHttpBase and OkHttpCallback (json null: GET) without
     * waiting; the holder gets the envelope, or the failure.
     */
    public static Object[] request(Activity a, String url, String json) {
        Object[] out = new Object[1];
        OkHttpCallback<String> cb = new OkHttpCallback<String>(a) {
            @Override
            public void onSuccess(BaseRspBean<String> rsp) {
                out[0] = rsp;
            }

            @Override
            public void onFailed(Call call, Exception e) {
                out[0] = e;
            }
        };
        if (json == null) new OkHttpBase(url).sendGet(cb);
        else new OkHttpBase(url).sendPost(json, cb);
        return out;
    }

    /** As request, waiting for it: answers the envelope, whatever its code; a failure fails the test. */
    @SuppressWarnings("unchecked")
    public static BaseRspBean<String> send(Activity a, String url, String json) {
        Object[] out = request(a, url, json);
        waitFor(url, () -> out[0] != null);
        assertTrue(String.valueOf(out[0]), out[0] instanceof BaseRspBean);
        return (BaseRspBean<String>) out[0];
    }

    /** As send, for a "0" answer: answers its data string. */
    public static String call(Activity a, String url, String json) {
        BaseRspBean<String> rsp = send(a, url, json);
        assertEquals(url + ": " + rsp.getMsg(), "0", rsp.getCode());
        return rsp.getData();
    }

    /** Posts a document as the invoice editor does (createInvoice); answers its new id. */
    public static String postInvoice(Activity a, String json) {
        return JsonParser.parseString(call(a, HttpUrl.CREATE_INVOICE, json)).getAsJsonObject().get("invoiceId").getAsString();
    }

    /** The server's copy of the current business, as getBusinessById gives it. */
    public static BusinesBean serverBusiness(Activity a) {
        return new Gson().fromJson(call(a, HttpUrl.GET_BUSSINESS_BY_ID + SPUtils.getBusinesMsg(a).getId(), null),
                BusinesBean.class);
    }

    /** Writes a one-colour PNG, as a photo the gallery hands back. */
    public static File png(File f, int width, int height, int color) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
