/*
 * Tests the Settings screen and its rows, and Main's tab bar and back key. Settings is reached
 * from the Home fragment's top-right control once Home is shown and a current business is cached;
 * row opens Settings and then one of its rows. Each editor test saves a value and checks it
 * through assertServerCopy on both the cached business and the server's copy, and often reopens
 * the screen to see it read back. The intent tests use Robolectric's package manager and
 * started-activity records instead of real apps.
 */
package com.quavetec.invoiceappgp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.fragment.FragmentHome;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;

import java.util.Calendar;

/** Settings and its rows; Main's tab marks and leaving by back. */
public class HomeSettingsTest extends AppTestBase {

    /**
     * The account email and the "$" currency symbol are shown. Each of the twelve rows starts its
     * own screen, and the ll_fragment_21 row passes HttpUrl.URL1 to WebViewActivity.
     */
    @Test
    public void settingsShowsTheAccountAndOpensEachRow() {
        MainActivity main = signUp("home-settings@example.com", "secret1");
        SettingActivity s = settings(main);
        assertEquals("home-settings@example.com", text(s, R.id.tv_fragment4_4_));
        assertEquals("$", text(s, R.id.tv_fragment4_8_));
        int[] rows = {R.id.ll_fragment_2, R.id.ll_fragment_3, R.id.ll_fragment_4, R.id.ll_fragment_6, R.id.ll_fragment_7,
                R.id.ll_fragment_8, R.id.ll_fragment_9, R.id.ll_fragment_10, R.id.ll_fragment_11, R.id.ll_fragment_12,
                R.id.ll_fragment_21, R.id.ll_fragment_24};
        Class<?>[] screens = {GetFreePremiumActivity.class, LifeTime1Activity.class, AccountActivity.class,
                BusinesListActivity.class, CustomizeInvoiceActivity.class, CurrencyListActivity.class,
                PaymentInfoActivity.class, TaxListActivity.class, TaxYearStartsActivity.class,
                EmailSettingActivity.class, WebViewActivity.class, DefaultTermActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each loop reads only the
            // activity its own click started.
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (rows[i] == R.id.ll_fragment_21) assertEquals(HttpUrl.URL1, next.getStringExtra("url"));
        }
    }

    /**
     * Share sends a chooser around ACTION_SEND whose text ends with HttpUrl.share_url. With only
     * one non-mail handler, feedback shows the share_time_3 toast and starts nothing. Once a
     * second handler is added, feedback is addressed to that package with the address, subject and
     * a text ending in release and app lines. Rate opens the store page for this package.
     */
    @Test
    public void shareFeedbackAndRateSendTheirIntents() {
        SettingActivity s = settings(enterAsGuest());
        click(s, R.id.ll_fragment_19);                                          // K4
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).endsWith(HttpUrl.share_url));

        // Both fake apps are registered for ACTION_SEND with type application/octet-stream, the
        // intent the feedback row queries.
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream");
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(send, app("com.example.notes", "com.example.notes.Note"));
        click(s, R.id.ll_fragment_18);                                          // no mail app among them
        assertEquals(s.getString(R.string.share_time_3), toast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(send, app("com.example.gm", "com.example.gm.Compose"));
        click(s, R.id.ll_fragment_18);
        Intent feedback = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.gm", feedback.getPackage());
        assertEquals("feedback@support.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Invoice App Feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The separators in the expected text are full-width colons, matched exactly.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nRelease：1\nApp：v1.0"));

        click(s, R.id.ll_fragment_20);                                          // K6
        Intent rate = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + s.getPackageName(), rate.getDataString());
    }

    /**
     * Choosing "€ - Euro" stores the full label as the business currency.
     * SPUtils.getCurrentyByBusinesMsg gives just the symbol "€", and Settings shows it after a
     * resume.
     */
    @Test
    public void currencyIsSavedAndShownInAmounts() {
        MainActivity main = enterAsGuest();
        SettingActivity s = settings(main);
        click(s, R.id.ll_fragment_8);
        CurrencyListActivity c = follow(s, CurrencyListActivity.class);
        ListView list = c.findViewById(R.id.list);
        list.performItemClick(null, 1, 1);                                      // € - Euro
        click(c, R.id.tv_right_text);
        waitFor("currency saved", c::isFinishing);
        assertServerCopy(main, b -> assertEquals("€ - Euro", b.getCurrency()));
        assertEquals("€", SPUtils.getCurrentyByBusinesMsg(main));
        pauseAndResume(s);
        assertEquals("€", text(s, R.id.tv_fragment4_8_));
    }

    /**
     * The six values fill the six fields by index. Three of them are checked in both stored
     * copies, and the first field is checked again when the screen reopens.
     */
    @Test
    public void paymentInstructionsAreSaved() {
        MainActivity main = enterAsGuest();
        PaymentInfoActivity p = row(main, R.id.ll_fragment_9, PaymentInfoActivity.class);
        String[] values = {"pay@example.com", "First Bank", "Jo Payee", "12345678", "Jo's Shop", "1 High St"};
        int[] fields = {R.id.et_name1, R.id.et_name2, R.id.et_name3, R.id.et_name4, R.id.et_name5, R.id.et_name6};
        for (int i = 0; i < fields.length; i++) type(p, fields[i], values[i]);
        click(p, R.id.tv_right_text);
        waitFor("saved", p::isFinishing);
        assertServerCopy(main, b -> {
            assertEquals("First Bank", b.getBankName());
            assertEquals("12345678", b.getBeneficiaryAccountNumber());
            assertEquals("1 High St", b.getBusinessAddress());
        });
        PaymentInfoActivity again = row(main, R.id.ll_fragment_9, PaymentInfoActivity.class);
        assertEquals("pay@example.com", text(again, R.id.et_name1));
    }

    @Test
    public void taxYearStartIsSavedAsTheMonthName() {
        MainActivity main = enterAsGuest();
        SettingActivity s = settings(main);
        click(s, R.id.ll_fragment_11);
        TaxYearStartsActivity t = follow(s, TaxYearStartsActivity.class);
        ((DatePicker) t.findViewById(R.id.datePickerView)).updateDate(Calendar.getInstance().get(Calendar.YEAR), 3, 1);
        assertEquals("April", text(t, R.id.tv_name));
        click(t, R.id.tv_right_text);
        waitFor("saved", t::isFinishing);
        assertServerCopy(main, b -> assertEquals("April", b.getTaxYearStarts()));
        pauseAndResume(s);
        assertEquals("April", text(s, R.id.tv_fragment4_11_));
        DatePicker again = row(main, R.id.ll_fragment_11, TaxYearStartsActivity.class).findViewById(R.id.datePickerView);
        // The reopened picker is set from the stored month name back to month index 3.
        assertEquals(3, again.getMonth());
    }

    /**
     * The greeting is empty at first. An invalid CC address is refused with the email_setting10
     * toast. Tapping tv_title2 stores greeting "2", which getGreetingNew turns into "Hello", the
     * same text the reopened screen shows on that control.
     */
    @Test
    public void emailDefaultsGiveTheChosenGreeting() {
        MainActivity main = enterAsGuest();
        EmailSettingActivity e = row(main, R.id.ll_fragment_12, EmailSettingActivity.class);
        assertEquals("", SPUtils.getBusinesMsg(main).getGreetingNew(main));
        type(e, R.id.et_name1, "not-an-address");
        click(e, R.id.tv_right_text);
        assertEquals(e.getString(R.string.email_setting10), toast());
        assertFalse(e.isFinishing());

        type(e, R.id.et_name1, "cc@example.com");
        type(e, R.id.et_name2, "bcc@example.com");
        click(e, R.id.tv_title2);
        click(e, R.id.tv_right_text);
        waitFor("saved", e::isFinishing);
        assertServerCopy(main, b -> {
            assertEquals("cc@example.com", b.getCc());
            assertEquals("bcc@example.com", b.getBcc());
            assertEquals("2", b.getGreeting());
        });
        EmailSettingActivity again = row(main, R.id.ll_fragment_12, EmailSettingActivity.class);
        assertEquals(text(again, R.id.tv_title2), SPUtils.getBusinesMsg(main).getGreetingNew(main));
        assertEquals("Hello", SPUtils.getBusinesMsg(main).getGreetingNew(main));
    }

    @Test
    public void defaultTermIsSaved() {
        MainActivity main = enterAsGuest();
        DefaultTermActivity d = row(main, R.id.ll_fragment_24, DefaultTermActivity.class);
        ListView list = d.findViewById(R.id.list);
        // Position 4 is the 30-day term, stored on the business as "30".
        list.performItemClick(null, 4, 4);                                      // 30 days
        click(d, R.id.tv_right_text);
        waitFor("saved", d::isFinishing);
        assertServerCopy(main, b -> assertEquals("30", b.getDefaultTerm()));
    }

    /**
     * Tapping each tab turns its own label blue and every other label black. The first back press
     * is consumed without finishing Main, and the second finishes it.
     */
    @Test
    public void tabsMarkTheChosenOneAndBackTwiceLeaves() {
        MainActivity main = enterAsGuest();
        int[] tabs = {R.id.ll_con2, R.id.ll_con3, R.id.ll_con4, R.id.ll_con5, R.id.ll_con1};
        int[] labels = {R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_1};
        int blue = main.getColor(R.color.colorblue), black = main.getColor(R.color.colorBlack1);
        // The tab bar is taken as the second child of the parent of the fragment container.
        android.view.View bar = ((android.view.ViewGroup) main.findViewById(R.id.ll_fragment).getParent()).getChildAt(1);
        for (int t = 0; t < tabs.length; t++) {
            StartPathTest.tab(main, tabs[t]);
            for (int l = 0; l < labels.length; l++) {
                TextView label = bar.findViewById(labels[l]);
                assertEquals(l == t ? blue : black, label.getCurrentTextColor());
            }
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static ResolveInfo app(String pkg, String name) {
        // A minimal ResolveInfo with only package and class names is enough for the package
        // manager stub to list the app as a handler.
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        r.activityInfo.name = name;
        return r;
    }

    static SettingActivity settings(MainActivity main) {
        // Both waits are needed: the top-right control lives in the Home fragment, and Settings
        // reads the cached current business.
        waitFor("home", () -> StartPathTest.shown(main) instanceof FragmentHome);
        waitFor("current business", () -> SPUtils.getBusinesMsg(main) != null);
        StartPathTest.shown(main).getView().findViewById(R.id.rl_home_tob_right).performClick();
        return follow(main, SettingActivity.class);
    }

    static <T extends android.app.Activity> T row(MainActivity main, int row, Class<T> screen) {
        SettingActivity s = settings(main);
        click(s, row);
        return follow(s, screen);
    }

    /** Checks the cached business, then the server's copy of it as getBusinessById gives it. */
    static void assertServerCopy(MainActivity main, java.util.function.Consumer<BusinesBean> check) {
        // The same check runs first on the SPUtils copy and then on the one serverBusiness
        // fetches.
        check.accept(SPUtils.getBusinesMsg(main));
        check.accept(serverBusiness(main));
    }
}
