/*
 * Walks the account screens end to end under Robolectric against StubServer, reading back its
 * stored users and mailed verification codes. Each test clicks real views, follows the started
 * intents, then checks toasts, SPUtils storage and the server's records. The settings() helper
 * stores the Settings screen it opens in shownSettings. account() and several tests then follow
 * from that field or pause and resume it, so settings() must already have run in that test.
 * answer() pushes a hand-built response straight into the app's OkHttpCallback to see how it
 * reacts to one result code.
 */
package com.quavetec.invoiceappgp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Sign up, log in, password reset, the account screen, consent, legal pages, codes, offline. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void guestSignsUpFromSettingsWithoutKeepingTheGuestBusiness() {
        MainActivity guest = enterAsGuest();
        // The guest business must be cached first, so the later assertNull shows that finishing
        // sign-up drops it.
        waitFor("guest business cached", () -> SPUtils.getBusinesMsg(guest).getId() != null);
        click(settings(guest), R.id.ll_yk_login);
        LaunchActivity launch = follow(shownSettings, LaunchActivity.class);
        click(launch, R.id.b_register);
        Register1Activity r1 = follow(launch, Register1Activity.class);
        type(r1, R.id.ed_name, "Guest Shop");
        type(r1, R.id.ed_email, "acct-guest@example.com");
        type(r1, R.id.ed_psd, "secret1");
        click(r1, R.id.next);
        Register2Activity r2 = follow(r1, Register2Activity.class);
        String code = StubServer.lastCode("acct-guest@example.com");
        // Types a code sure to differ from the mailed one (111111 when the mailed code is 000000,
        // else 000000), so the server answers with its wrong-code message.
        enterCode(r2.findViewById(R.id.pc_1), code.equals("000000") ? "111111" : "000000");
        click(r2, R.id.complete);
        waitFor("server message", () -> "Wrong or expired verification code".equals(toast()));

        enterCode(r2.findViewById(R.id.pc_1), code);
        click(r2, R.id.complete);
        // Waits for the next started activity instead of following it at once, so the business
        // cache can be read before MainActivity takes over.
        waitFor("login", () -> shadowOf(r2).peekNextStartedActivity() != null);
        assertNull(SPUtils.getBusinesMsg(r2).getId());
        MainActivity main = follow(r2, MainActivity.class);
        waitFor("new business on Home", () -> "Guest Shop".equals(text(main, R.id.tv_business_name)));
        // A freshly registered account is stored with user type "0".
        assertEquals("0", SPUtils.getUserMsg(main).getType());
    }

    @Test
    public void logInRefusesEmptyFieldShowsServerMessageThenClosesLaunch() {
        signUp("acct-login@example.com", "secret1");
        // Removes the session signUp left behind, so the test starts logged out.
        SPUtils.delUserMsg(app());
        LaunchActivity launch = launch();
        // The empty-password toast is checked at once, with no waitFor for a server reply.
        LoginActivity login = logIn(launch, "acct-login@example.com", "");
        assertEquals(app().getString(R.string.login_str6), toast());

        type(login, R.id.ed_psd, "wrong1");
        click(login, R.id.login);
        waitFor("server message", () -> "Wrong password".equals(toast()));

        type(login, R.id.ed_psd, "secret1");
        click(login, R.id.login);
        MainActivity main = follow(login, MainActivity.class);
        assertEquals("acct-login@example.com", SPUtils.getUserMsg(main).getEmail());
        // Hands the login screen's result to Launch by hand, because Robolectric does not route
        // results between activities on its own; Launch must then finish.
        shadowOf(launch).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void forgottenPasswordMailsCodeCountsDownAndSetsNewPassword() {
        signUp("acct-forgot@example.com", "secret1");
        SPUtils.delUserMsg(app());
        LaunchActivity launch = launch();
        click(launch, R.id.b_login);
        LoginActivity login = follow(launch, LoginActivity.class);
        click(login, R.id.tv_forget_psd);
        ForgPsw1Activity f1 = follow(login, ForgPsw1Activity.class);
        // Keeps the idle label so it can be compared once the countdown ends.
        String send = text(f1, R.id.tv_send);
        type(f1, R.id.ed_email, "acct-forgot@example.com");
        click(f1, R.id.tv_send);
        waitFor("countdown", () -> !f1.findViewById(R.id.tv_send).isEnabled());
        // After 58 simulated seconds the button is still disabled, and after 61 its label and
        // enabled state are back, so the countdown ends between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(f1.findViewById(R.id.tv_send).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(send, text(f1, R.id.tv_send));
        assertTrue(f1.findViewById(R.id.tv_send).isEnabled());

        type(f1, R.id.ed_code, StubServer.lastCode("acct-forgot@example.com"));
        click(f1, R.id.next);
        ForgPsw2Activity f2 = follow(f1, ForgPsw2Activity.class);
        type(f2, R.id.et_psd, "newpass1");
        // A repeat that differs from the first password shows forgot_password_str14 and starts
        // nothing.
        type(f2, R.id.et_psd_, "newpass2");
        click(f2, R.id.login);
        assertEquals(app().getString(R.string.forgot_password_str14), toast());
        type(f2, R.id.et_psd_, "newpass1");
        click(f2, R.id.login);
        // A successful reset opens a fresh LoginActivity, where the new password must work.
        LoginActivity again = follow(f2, LoginActivity.class);
        type(again, R.id.ed_email, "acct-forgot@example.com");
        type(again, R.id.ed_psd, "newpass1");
        click(again, R.id.login);
        assertNotNull(follow(again, MainActivity.class));
    }

    @Test
    public void accountScreenChangesEmailToAVerifiedAddress() {
        AccountActivity account = account(signUp("acct-old@example.com", "secret1"));
        assertEquals("acct-old@example.com", text(account, R.id.tv_email));
        click(account, R.id.tv_change_email);
        ChangeEmailAddressActivity change = follow(account, ChangeEmailAddressActivity.class);
        type(change, R.id.ed_email, "acct-new@example.com");
        click(change, R.id.tv_send);
        // Polls the server until a code has been mailed to the new address before typing it.
        waitFor("code mailed", () -> StubServer.lastCode("acct-new@example.com") != null);
        type(change, R.id.ed_code, StubServer.lastCode("acct-new@example.com"));
        click(change, R.id.next);
        waitFor("screen closed", change::isFinishing);
        // The server record moves: looking up the old email finds nothing, while the new one
        // returns a user whose email field is updated.
        assertNull(StubServer.userJson("acct-old@example.com"));
        assertTrue(StubServer.userJson("acct-new@example.com").contains("\"email\":\"acct-new@example.com\""));
        // Account and Settings are each paused and resumed before their email views are read.
        pauseAndResume(account);
        assertEquals("acct-new@example.com", text(account, R.id.tv_email));
        pauseAndResume(shownSettings);
        assertEquals("acct-new@example.com", text(shownSettings, R.id.tv_fragment4_4_));
    }

    @Test
    public void accountScreenChangesPasswordThenItLogsIn() {
        AccountActivity account = account(signUp("acct-pw@example.com", "secret1"));
        click(account, R.id.tv_change_password);
        ChangePassword1Activity c1 = follow(account, ChangePassword1Activity.class);
        // On the first screen the field ed_new_psw takes the email, and the code is mailed to that
        // address.
        type(c1, R.id.ed_new_psw, "acct-pw@example.com");
        click(c1, R.id.tv_send);
        waitFor("countdown", () -> !c1.findViewById(R.id.tv_send).isEnabled());
        type(c1, R.id.ed_code, StubServer.lastCode("acct-pw@example.com"));
        click(c1, R.id.next);
        ChangePassword2Activity c2 = follow(c1, ChangePassword2Activity.class);
        // On the second screen ed_new_psw and ed_code hold the new password and its repeat.
        type(c2, R.id.ed_new_psw, "changed1");
        type(c2, R.id.ed_code, "changed1");
        click(c2, R.id.next);
        waitFor("screen closed", c2::isFinishing);

        // Clears the local session and logs in again, so only a server-side change lets "changed1"
        // through.
        SPUtils.delUserMsg(app());
        assertNotNull(follow(logIn(launch(), "acct-pw@example.com", "changed1"), MainActivity.class));
    }

    @Test
    public void logOutClosesEveryScreenAndForgetsTheUser() {
        MainActivity main = signUp("acct-out@example.com", "secret1");
        AccountActivity account = account(main);
        click(account, R.id.tv_log_out);
        // Logging out asks for confirmation; tv_3 is the dialog button tapped to confirm.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_3);
        confirm.performClick();
        assertNull(SPUtils.getUserMsg(app()));
        // Main, Settings and Account all finish, and the Launch screen opened afterwards shows
        // tv_right_text.
        assertTrue(main.isFinishing() && shownSettings.isFinishing() && account.isFinishing());
        LaunchActivity launch = follow(account, LaunchActivity.class);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.tv_right_text).getVisibility());
        // Logging out leaves the account on the server.
        assertNotNull(StubServer.userJson("acct-out@example.com"));
    }

    @Test
    public void deleteAccountRemovesItShowsSuccessThenLaunch() {
        MainActivity main = signUp("acct-del@example.com", "secret1");
        AccountActivity account = account(main);
        click(account, R.id.tv_del_user);
        // The test taps no confirm button before the server record disappears.
        waitFor("account removed", () -> StubServer.userJson("acct-del@example.com") == null);
        // Polls until the latest dialog is the success one, recognised by its tv_1 view.
        waitFor("success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_1) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.tv_3).performClick();
        // Runs the work posted by the tap before the session and finishing checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SPUtils.getUserMsg(app()));
        assertTrue(main.isFinishing() && account.isFinishing());
        follow(account, LaunchActivity.class);
    }

    @Test
    public void decliningConsentClosesWithoutStoringIt() {
        // On a fresh start StartActivity leads to the consent screen.
        PrivateActivity consent = follow(start(StartActivity.class), PrivateActivity.class);
        click(consent, R.id.b_no);
        assertTrue(consent.isFinishing());
        assertFalse(SPUtils.getUserPrivate(consent));
        // Declining stores no consent and starts no further screen.
        assertNull(shadowOf(consent).getNextStartedActivity());
    }

    @Test
    public void legalPagesOpenTheUrlsTheCodePasses() {
        LaunchActivity launch = launch();
        click(launch, R.id.tv_buttom_t1);
        // Each footer link opens WebViewActivity; loadedUrl reads the address its WebView last
        // loaded.
        assertEquals(HttpUrl.URL2, loadedUrl(follow(launch, WebViewActivity.class)));
        click(launch, R.id.tv_buttom_t2);
        assertEquals(HttpUrl.URL3, loadedUrl(follow(launch, WebViewActivity.class)));
        // tv_right_text enters Main without an account, which gives access to the privacy row in
        // Settings.
        click(launch, R.id.tv_right_text);
        click(settings(follow(launch, MainActivity.class)), R.id.ll_fragment_21);
        assertEquals(HttpUrl.URL1, loadedUrl(follow(shownSettings, WebViewActivity.class)));
    }

    @Test
    public void unknownTokenReopensLaunchWithBackArrowAndClosesTheScreen() {
        // A stored user whose token StubServer does not know.
        UserMsgBean stale = new UserMsgBean();
        stale.setToken("no-such-token");
        SPUtils.saveUserMsg(app(), stale);
        MainActivity main = follow(start(StartActivity.class), MainActivity.class);
        LaunchActivity launch = follow(main, LaunchActivity.class);
        assertTrue(main.isFinishing());
        // Launch opened this way shows the back arrow and hides tv_right_text.
        assertEquals(View.VISIBLE, launch.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, launch.findViewById(R.id.tv_right_text).getVisibility());
    }

    @Test
    public void code101AsksOnlyAGuestToRegister() {
        MainActivity guest = enterAsGuest();
        // A code-101 answer for a guest shows a dialog with fragment4_str24, and its tv_3 button
        // opens Launch with a back arrow.
        answer(guest, "101");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.fragment4_str24),
                ((android.widget.TextView) prompt.findViewById(R.id.tv_2)).getText().toString());
        prompt.findViewById(R.id.tv_3).performClick();
        LaunchActivity launch = follow(guest, LaunchActivity.class);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.iv_back).getVisibility());

        SPUtils.delUserMsg(app());
        MainActivity member = signUp("acct-101@example.com", "secret1");
        // Clears the recorded dialogs so the null check sees only what the member's answer shows.
        ShadowDialog.reset();
        // For a signed-up member, code 101 runs no onSuccess and shows no dialog.
        assertFalse(answer(member, "101"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void losingTheNetworkOpensTheNoticeAndGettingItBackClosesIt() {
        LaunchActivity launch = launch();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the online network info so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network plus the connectivity broadcast stands for going offline; idling
        // lets the receiver run and open the notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        NotIntentActivity notice = follow(launch, NotIntentActivity.class);
        // While still offline, the notice's button leaves the notice open.
        click(notice, R.id.login);
        assertFalse(notice.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Restoring the network and broadcasting again closes the notice.
        assertTrue(notice.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private SettingActivity shownSettings;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home's top-right icon opens Settings. */
    private SettingActivity settings(MainActivity main) {
        // Home's view is created asynchronously, so the test waits for the icon before clicking;
        // the opened Settings is kept in shownSettings.
        waitFor("home", () -> main.findViewById(R.id.rl_home_tob_right) != null);
        click(main, R.id.rl_home_tob_right);
        return shownSettings = follow(main, SettingActivity.class);
    }

    /** Settings' account row. */
    private AccountActivity account(MainActivity main) {
        // settings() fills shownSettings, so the account screen is followed from that activity.
        click(settings(main), R.id.ll_fragment_4);
        return follow(shownSettings, AccountActivity.class);
    }

    /** L → "Log in", the two fields filled and the button tapped. */
    private static LoginActivity logIn(LaunchActivity launch, String email, String password) {
        // Returns without waiting, so the caller chooses whether to expect a toast or to follow
        // into Main.
        click(launch, R.id.b_login);
        LoginActivity login = follow(launch, LoginActivity.class);
        type(login, R.id.ed_email, email);
        type(login, R.id.ed_psd, password);
        click(login, R.id.login);
        return login;
    }

    private static String loadedUrl(WebViewActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.package_webview)).getLastLoadedUrl();
    }

    /** Feeds the envelope with this code to the app's callback; answers whether onSuccess ran. */
    private static boolean answer(Activity screen, String code) {
        // A one-element array lets the anonymous callback record that onSuccess ran, because inner
        // classes can only capture effectively final locals.
        boolean[] success = {false};
        // The Response builder needs a request, and StubServer.ensureStarted() supplies its URL.
        Request request = new Request.Builder().url(StubServer.ensureStarted()).build();
        // Calls onResponse directly with a null Call and a 200 response whose JSON body carries
        // the given code, msg "m" and empty data; onFailed ignores errors.
        new OkHttpCallback<String>(screen) {
            @Override
            public void onSuccess(BaseRspBean<String> result) {
                success[0] = true;
            }

            @Override
            public void onFailed(Call call, Exception e) {
            }
        }.onResponse(null, new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"),
                        "{\"code\":\"" + code + "\",\"msg\":\"m\",\"data\":\"\"}")).build());
        // Drains the main looper so anything the callback posted has run before success[0] is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return success[0];
    }
}
