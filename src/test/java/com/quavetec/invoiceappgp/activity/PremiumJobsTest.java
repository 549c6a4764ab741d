/*
 * Drives the app's premium screens under Robolectric against StubServer and the test billing
 * store. Each test enters as a guest or signs up, reaches a premium screen through Settings or a
 * quota answer, then checks the dialogs, started intents and server records that follow. The
 * store's product and purchase lists are static, so stock and own fill them before a screen or a
 * start-up reads them, and clearStore empties them after every test. The server logs each purchase
 * check in StubServer.PAYMENT_CHECKS as a string that begins with the account and a space.
 * waitForCheck and the assertions filter by that prefix, so only this account's checks count.
 */
package com.quavetec.invoiceappgp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.LifeTimeDialog;
import com.quavetec.invoiceappgp.view.LimitReachedDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The lifetime purchase, the owned page, the silent restore, ad credits, the quota dialogs. */
public class PremiumJobsTest extends AppTestBase {

    /**
     * Runs after every test. TestStore's lists are static, so without this, stocked products and
     * owned purchases would carry over into the next test.
     */
    @After
    public void clearStore() {
        BillingClient.TestStore.SKUS.clear();
        BillingClient.TestStore.PURCHASES.clear();
    }

    @Test
    public void unpaidLifetimeOffersNothingAndShowsTheFailure() {
        // Nothing is stocked here, so the page has no store prices to show.
        MainActivity main = enterAsGuest();
        LifeTime1Activity buy = openFromSettings(main, R.id.ll_fragment_3, LifeTime1Activity.class);
        assertEquals(buy.getString(R.string.life_time_4), text(buy, R.id.share_invoice_app1));
        assertNotNull(((ImageView) buy.findViewById(R.id.lottie_likeanim1)).getDrawable());
        // With no product to buy, the click goes straight to the failure dialog.
        click(buy, R.id.share_invoice_app1);
        assertFailureDialog();

        // Sharing unlocks the discount panel on return; its buy button fails the same way.
        click(buy, R.id.lottie_likeanim1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(buy).getNextStartedActivity().getAction());
        buy.onPause();
        buy.onResume();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_con2).getVisibility());
        click(buy, R.id.fl_buttom_fr);
        assertFailureDialog();
        // No store product exists, so neither button may reach the backend: no recorded purchase
        // check may start with this account.
        assertTrue(StubServer.PAYMENT_CHECKS.stream().noneMatch(s -> s.startsWith(account(main) + " ")));
    }

    @Test
    public void paidLifetimeIsConsumedCheckedAndRefusedByTheBackend() throws Exception {
        // Settling first lets Main's start-up restore finish while the store is still empty, so
        // the restore sends nothing before the test's own purchase.
        MainActivity main = settled(enterAsGuest());
        stock();
        LifeTime1Activity buy = openFromSettings(main, R.id.ll_fragment_3, LifeTime1Activity.class);
        // The bl label fills only after the asynchronous product query answers, so waiting on it
        // means the button text read next carries the store price.
        waitFor("store prices", () -> text(buy, R.id.bl).equals("50%"));
        assertEquals("$9.98-Lifetime", text(buy, R.id.share_invoice_app1));
        // The purchase is added only after the page is priced, so the click on the buy button is
        // what finds it.
        own();

        click(buy, R.id.share_invoice_app1);
        // The check's JSON must carry what stock and own put in the store: the full-price product
        // id, token tok-1 and the amount 9.98 taken from "$9.98".
        String check = waitForCheck(main);
        assertTrue(check, check.contains("\"productId\":\"" + LifeTime1Activity.itemId1 + "\"")
                && check.contains("\"token\":\"tok-1\"") && check.contains("\"amount\":\"9.98\""));
        // An empty purchase list after the check shows that the purchase was consumed.
        assertTrue(BillingClient.TestStore.PURCHASES.isEmpty());
        waitFor("result dialog", () -> ShadowDialog.getLatestDialog() instanceof LifeTimeDialog);
        assertFailureDialog();
        // The backend refuses the check, so the stored subscription type stays at "0".
        assertEquals("0", SPUtils.getUserMsg(main).getSubscriptionType());
    }

    @Test
    public void startUpRestoreSendsNothingUnlessOwnedAndPricesWithLifeTimeIds() throws Exception {
        // The first start owns nothing; settling lets its restore complete before the store is
        // filled.
        MainActivity main = settled(enterAsGuest());
        String me = account(main);
        stock();
        own();
        // A second launch through StartActivity, with the product now owned, is what triggers the
        // silent restore.
        follow(start(StartActivity.class), MainActivity.class);
        String check = waitForCheck(main);
        // The amount and currency come from the stocked product's price and price_currency_code.
        assertTrue(check, check.contains("\"amount\":\"9.98\"") && check.contains("\"currencyUnit\":\"USD\""));
        // The first start owned nothing and sent nothing: this check is the only one.
        assertEquals(1, StubServer.PAYMENT_CHECKS.stream().filter(s -> s.startsWith(me + " ")).count());
    }

    @Test
    public void lifetimeOwnerSeesTheOwnedPageAndShares() {
        MainActivity main = enterAsGuest();
        // The server marks the account as a lifetime owner before the relaunch, so the start-up
        // getUserInfo fetches the new type.
        StubServer.setSubscriptionType(account(main), "4");
        MainActivity again = follow(start(StartActivity.class), MainActivity.class);
        // This waits on the in-memory SPUtils.userMsgBean, which the Settings row reads to choose
        // its screen.
        waitFor("lifetime user info", () -> "4".equals(SPUtils.userMsgBean.getSubscriptionType()));
        // The same Settings row that opens LifeTime1Activity for other users now opens
        // LifeTime3Activity.
        LifeTime3Activity owned = openFromSettings(again, R.id.ll_fragment_3, LifeTime3Activity.class);
        click(owned, R.id.share_invoice_app);
        Intent chooser = shadowOf(owned).getNextStartedActivity();
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(HttpUrl.share_ur3));
    }

    @Test
    public void freePremiumShowsTheCountersAndAnAdGrantsNothing() {
        MainActivity main = enterAsGuest();
        GetFreePremiumActivity ads = openFromSettings(main, R.id.ll_fragment_2, GetFreePremiumActivity.class);
        // watchMap is filled by the counters' server answer. Waiting for item_4 to end with "(0)"
        // means the rows have been redrawn from it.
        waitFor("counters", () -> GetFreePremiumActivity.watchMap != null && text(ads, R.id.item_4).endsWith("(0)"));
        for (int id : new int[]{R.id.item_1, R.id.item_2, R.id.item_3}) assertEquals("Watch an ad(0)", text(ads, id));

        click(ads, R.id.item_2);
        // Under the test run no ad fills, so the click ends in the Get_Free_Premium_12 toast.
        waitFor("no-fill toast", () -> ads.getString(R.string.Get_Free_Premium_12).equals(toast()));
        // A failed ad leaves the server's watchAdCount at "0": no credit is granted.
        assertTrue(StubServer.userJson(account(main)).contains("\"watchAdCount\":\"0\""));
    }

    @Test
    public void quotaAnswerOpensThePremiumChoices() {
        MainActivity main = signUp("premium-quota@example.com", "secret1");
        // An allowance of zero makes the next CREATE_INVOICE answer with the quota reply instead
        // of saving.
        StubServer.setAllowance("premium-quota@example.com", 0);
        createInvoice(main);
        waitFor("limit dialog", () -> ShadowDialog.getLatestDialog() instanceof LimitReachedDialog);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_1);
        // Answer tv_1 of the limit dialog leads to the lifetime purchase. Answer tv_2 below leads
        // to the free-premium page.
        follow(main, LifeTime1Activity.class);
        createInvoice(main);
        // Waiting for the latest dialog to be showing marks the arrival of the second quota
        // answer.
        waitFor("second limit dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_2);
        follow(main, GetFreePremiumActivity.class);
    }

    @Test
    public void guestQuotaAnswerAsksToRegister() {
        MainActivity guest = enterAsGuest();
        StubServer.setAllowance(account(guest), 0);
        createInvoice(guest);
        // For a guest, the quota answer is a register prompt (ConfirmLogoutDialog) rather than the
        // premium choices.
        waitFor("register prompt", () -> ShadowDialog.getLatestDialog() instanceof ConfirmLogoutDialog);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_3);
        // Answer tv_3 sends the guest to LaunchActivity with tag "1".
        assertEquals("1", follow(guest, LaunchActivity.class).getIntent().getStringExtra("tag"));
    }

    // ------------------------------------------------------------------ helpers

    private static String account(Activity a) {
        // Reads the account of the user stored on the device, which is the key StubServer uses.
        return SPUtils.getUserMsg(a).getAccount();
    }

    /** Home's top-right icon opens Settings; the given row opens the premium screen. */
    private static <T extends Activity> T openFromSettings(MainActivity main, int row, Class<T> screen) {
        // The icon is looked up only once it exists in Main's view tree; clicking earlier would
        // fail on a null view.
        waitFor("home", () -> main.findViewById(R.id.rl_home_tob_right) != null);
        click(main, R.id.rl_home_tob_right);
        SettingActivity settings = follow(main, SettingActivity.class);
        click(settings, row);
        return follow(settings, screen);
    }

    /** A later round trip on Main's looper, so Main's start-up getUserInfo and restore have run. */
    private static MainActivity settled(MainActivity main) {
        // The body is null because only the queue position of the request matters, not its answer.
        send(main, HttpUrl.GET_USER_INFO, null);
        return main;
    }

    /** Test-only: the store offers both lifetime products. */
    private static void stock() throws Exception {
        // Two one-time products in USD: itemId1 at $9.98, which own buys, and itemId2 at $4.99.
        BillingClient.TestStore.SKUS.add(new SkuDetails("{\"productId\":\"" + LifeTime1Activity.itemId1
                + "\",\"type\":\"inapp\",\"price\":\"$9.98\",\"price_currency_code\":\"USD\"}"));
        BillingClient.TestStore.SKUS.add(new SkuDetails("{\"productId\":\"" + LifeTime1Activity.itemId2
                + "\",\"type\":\"inapp\",\"price\":\"$4.99\",\"price_currency_code\":\"USD\"}"));
    }

    /** Test-only: the user holds a purchase of the full-price product. */
    private static void own() throws Exception {
        // A purchaseState of 0 with token tok-1 is what the paid test expects to see forwarded in
        // the check.
        BillingClient.TestStore.PURCHASES.add(new Purchase("{\"productId\":\""
                + LifeTime1Activity.itemId1 + "\",\"purchaseToken\":\"tok-1\",\"purchaseState\":0}", "sig"));
    }

    private static String waitForCheck(Activity a) {
        // The trailing space keeps one account from matching another account whose name begins
        // with it.
        String prefix = account(a) + " ";
        waitFor("purchase check", () -> StubServer.PAYMENT_CHECKS.stream().anyMatch(s -> s.startsWith(prefix)));
        // The wait above guarantees a match, so get() finds the earliest check this account sent.
        return StubServer.PAYMENT_CHECKS.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
    }

    private static void assertFailureDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing LifeTimeDialog passes. Another dialog type, or one already dismissed,
        // fails here.
        assertTrue(d instanceof LifeTimeDialog && d.isShowing());
        assertEquals("Purchase Failed", ((TextView) d.findViewById(R.id.tv_3)).getText().toString());
        // Closing the dialog through tv_1 leaves no showing dialog behind for a later assertion in
        // the same test.
        clickIn(d, R.id.tv_1);
        assertFalse(d.isShowing());
    }

    /** A document posted the way AddInvoiceActivity posts it; the answer goes through the app's callback. */
    private static void createInvoice(Activity a) {
        // The body is document type 1, number INV0001 and total 10. Under a zero allowance, this
        // post draws the quota answer.
        request(a, HttpUrl.CREATE_INVOICE, "{\"type\":\"1\",\"no\":\"INV0001\",\"total\":\"10\"}");
    }
}
