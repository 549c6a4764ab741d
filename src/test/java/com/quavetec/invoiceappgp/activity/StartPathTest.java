/*
 * Checks the route from launch under Robolectric. StartActivity sends a first run to the consent
 * page, a run with consent stored to LaunchActivity, and a run whose saved user has a token
 * straight to Main. The guest and sign-up logins store user types "1" and "0". tab and shown are
 * public static helpers, reused by the editor tests to switch Main's bottom bar and to find the
 * fragment on display.
 */
package com.quavetec.invoiceappgp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.fragment.FragmentClientList;
import com.quavetec.invoiceappgp.fragment.FragmentEstimatesList;
import com.quavetec.invoiceappgp.fragment.FragmentHome;
import com.quavetec.invoiceappgp.fragment.FragmentInvoiceList;
import com.quavetec.invoiceappgp.fragment.FragmentMoreList;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;

/** The route at launch, consent, the guest login and Main's five tabs. */
public class StartPathTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentThenOffersLaunch() {
        StartActivity start = start(StartActivity.class);
        PrivateActivity consent = follow(start, PrivateActivity.class);
        // Accepting stores the consent flag that the next start reads.
        click(consent, R.id.b_yes);
        assertTrue(SPUtils.getUserPrivate(consent));
        follow(consent, LaunchActivity.class);
        assertTrue(consent.isFinishing());

        // Consent is now stored, so a fresh start skips PrivateActivity.
        follow(start(StartActivity.class), LaunchActivity.class);
    }

    @Test
    public void guestLoginOpensMainWithItsTabs() {
        MainActivity main = enterAsGuest();
        UserMsgBean user = SPUtils.getUserMsg(main);
        assertEquals("1", user.getType());
        waitFor("home dashboard", () -> shown(main) instanceof FragmentHome);

        // The order ends on ll_con1 because Home is already showing. Each click is then a real
        // switch, and the last one proves Home can be shown again.
        int[] tabs = {R.id.ll_con2, R.id.ll_con3, R.id.ll_con4, R.id.ll_con5, R.id.ll_con1};
        Class<?>[] shows = {FragmentInvoiceList.class, FragmentEstimatesList.class,
                FragmentClientList.class, FragmentMoreList.class, FragmentHome.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            assertTrue(shows[i].isInstance(shown(main)));
        }
    }

    @Test
    public void signUpWithTheMailedCodeOpensMain() {
        MainActivity main = signUp("start@example.com", "secret1");
        // A signed-up account is stored with type "0", while a guest gets "1".
        assertEquals("0", SPUtils.getUserMsg(main).getType());
    }

    @Test
    public void storedTokenGoesStraightToMain() {
        UserMsgBean user = new UserMsgBean();
        user.setToken("any-token");
        // Only a token is saved; StartActivity routes to Main on the token alone.
        SPUtils.saveUserMsg(org.robolectric.RuntimeEnvironment.getApplication(), user);
        assertNotNull(follow(start(StartActivity.class), MainActivity.class));
    }

    /** The bottom bar's tab (Home's quick-create buttons reuse the ids ll_con1..4). */
    public static void tab(MainActivity main, int id) {
        // The bar is the second child of the parent that holds ll_fragment. Searching there rather
        // than the whole activity avoids Home's quick-create buttons, which share the ids.
        View fragments = main.findViewById(R.id.ll_fragment);
        ((ViewGroup) fragments.getParent()).getChildAt(1).findViewById(id).performClick();
        // Idling the main looper runs the fragment transaction, so shown sees the new tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment in the ll_fragment container that is not hidden, or null if none is
     * attached yet.
     */
    public static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.ll_fragment && !f.isHidden()) return f;
        }
        return null;
    }
}
