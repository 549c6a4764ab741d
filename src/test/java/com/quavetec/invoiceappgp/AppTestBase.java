package com.quavetec.invoiceappgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.Register1Activity;
import com.quavetec.invoiceappgp.activity.Register2Activity;
import com.quavetec.invoiceappgp.activity.StartActivity;
import com.quavetec.invoiceappgp.activity.NotIntentActivity;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.Config;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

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

    /** A2 through the app's screens: consent given, Register1, the mailed code into Register2. */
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

    /** A5: the guest button on the launch screen. */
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
}
