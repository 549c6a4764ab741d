package com.quavetec.invoiceappgp.server;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.PrivateActivity;
import com.quavetec.invoiceappgp.activity.StartActivity;
import com.quavetec.invoiceappgp.activity.StartPathTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/*
 * The start command's launcher (the host's part, not a test): with the backend stand-in started
 * in this JVM, it runs the app from StartActivity in Robolectric and follows the screens it
 * opens (consent, launch, guest login, the main screen's five tabs), printing each screen's
 * visible texts and saving a PNG of it under target/screens/.
 * Run: mvn -B -ntp test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false \
 *          -Dmaven.test.redirectTestOutputToFile=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        StartActivity start = start(StartActivity.class);
        PrivateActivity consent = follow(start, PrivateActivity.class);
        show(consent, "1-consent");
        click(consent, R.id.b_yes);
        LaunchActivity launch = follow(consent, LaunchActivity.class);
        show(launch, "2-launch");
        click(launch, R.id.tv_right_text);
        MainActivity main = follow(launch, MainActivity.class);
        int[] tabs = {R.id.ll_con1, R.id.ll_con2, R.id.ll_con3, R.id.ll_con4, R.id.ll_con5};
        for (int i = 0; i < tabs.length; i++) {
            StartPathTest.tab(main, tabs[i]);
            waitFor("the server's answers", () -> true);
            Thread.sleep(500);
            waitFor("the server's answers", () -> true);
            show(main, "3-main-tab" + (i + 1));
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + "):" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
