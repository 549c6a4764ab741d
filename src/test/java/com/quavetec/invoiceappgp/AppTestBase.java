package com.quavetec.invoiceappgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.activity.NotIntentActivity;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.Config;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
