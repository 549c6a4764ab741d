/*
 * Drives the look-customizing screen under Robolectric, starting from a guest home screen. The
 * first test checks that each choice shows on the preview pages and is written to the stored
 * business record at once. It then checks that saving sends the choices to the server and that
 * leaving without saving puts the stored record back. The second test picks a built-in logo and
 * colour, then uploads a gallery photo and checks the saved URL serves a JPEG. customize() reaches
 * the screen through Home, settings and row 7. preview() finds a page fragment by class name, and
 * idle() drains queued main-looper work so the assertions that follow see its effects.
 */
package com.quavetec.invoiceappgp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.CustomizeInvoiceActivity;
import com.quavetec.invoiceappgp.activity.LogoListActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.SettingActivity;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.LogoBean;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ch.ielse.view.SwitchView;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.quavetec.invoiceappgp.activity.StartPathTest.shown;

/** Customizing the document's look and choosing or uploading the logo. */
public class LookCustomizeTest extends AppTestBase {

    @Test
    public void customizeShowsEachChangeSavesItAndLeavingWithoutSavingRestores() throws Exception {
        // Colour, page type, logo size, alignment and the name switch each show on the preview and
        // in the stored record, and saving sends them to the server. A second visit that is left
        // unsaved then restores the saved values.
        MainActivity main = guest();
        ActivityController<CustomizeInvoiceActivity> c = customize(main);
        CustomizeInvoiceActivity a = c.get();
        // Page 0 is the fragment named FragmentCustomizeNew1; its company name starts visible
        // because the name switch starts on.
        BaseFragmentCustomizeNew page1 = preview(a, 0);
        assertEquals(View.VISIBLE, page1.tv_company_name.getVisibility());

        // Colour cells are zero-based, so cell 5 paints the sixth colour resource and is stored as
        // "5", as the server check below shows.
        pick(a.findViewById(R.id.gv_list), 5);
        assertEquals(color(R.color.colorCustomizeInvoice6), ((ColorDrawable) page1.tv_invoice.getBackground()).getColor());
        ((ViewPager) a.findViewById(R.id.vp_loop)).setCurrentItem(2);
        idle();
        assertEquals(3, SPUtils.getBusinesMsg(a).getInvoiceType());

        click(a, R.id.tv_right_text);           // next: logo size, alignment, switches
        // Page index 2 resolves to FragmentCustomizeNew3, the page the pager was moved to.
        BaseFragmentCustomizeNew page3 = preview(a, 2);
        click(a, R.id.iv_size3);
        click(a, R.id.iv_ali3);
        // Size option 3 gives a 70 dp logo; dip2Px converts it with the test screen's density so
        // the pixel width matches.
        assertEquals(CommonUtil.dip2Px(a, 70), page3.tv_logo.getLayoutParams().width);
        // Only the horizontal bits are compared, so any vertical gravity on the row does not
        // affect the right-alignment check.
        assertEquals(Gravity.RIGHT, page3.ll_logo_bac.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        SwitchView name = a.findViewById(R.id.button_SwitchView);
        // The SwitchView stub has no getter for its state, so opened() reads the private field.
        assertTrue("shown name: switch on", opened(name));
        click(a, R.id.button_SwitchView);
        assertEquals(false, opened(name));
        // Turning the name switch off hides the name on the preview and stores "0" at once, before
        // any save.
        assertEquals(View.GONE, page3.tv_company_name.getVisibility());
        assertEquals("0", SPUtils.getBusinesMsg(a).getIsShowBusinessName());

        click(a, R.id.tv_right_text);           // save
        // Saving ends by finishing the activity, so waiting for isFinishing waits for the save to
        // complete.
        waitFor("saved", a::isFinishing);
        // Every saved choice arrives as its index: type 3, colour cell "5", size 3, alignment 3,
        // and "0" for the hidden name.
        BusinesBean server = serverBusiness(main);
        assertEquals(3, server.getInvoiceType());
        assertEquals("5", server.getInvoiceColor());
        assertEquals(3, server.getInvoiceLogoSize());
        assertEquals(3, server.getInvoiceAlignment());
        assertEquals("0", server.getIsShowBusinessName());
        c.destroy();
        // A fresh fragment rendered outside the customize screen reads the stored settings, so the
        // hidden name stays hidden after the screen is gone.
        FragmentCustomizeNew3 rendered = new FragmentCustomizeNew3();
        rendered.getPic(main, null, null, null, null, null);
        assertEquals(View.GONE, rendered.tv_company_name.getVisibility());

        c = customize(main);
        pick(c.get().findViewById(R.id.gv_list), 7);
        click(c.get(), R.id.tv_right_text);
        click(c.get(), R.id.button_SwitchView);
        // The new colour 7 is already in the stored record before any save. The switch click above
        // turned the name back on.
        assertEquals("7", SPUtils.getBusinesMsg(main).getInvoiceColor());
        click(c.get(), R.id.iv_back);
        // One back is not enough here because the screen is on its second panel; only the second
        // back finishes it, as asserted next.
        click(c.get(), R.id.iv_back);
        assertTrue(c.get().isFinishing());
        c.destroy();
        // Leaving unsaved brings back the saved colour "5" and the hidden-name "0", undoing both
        // the colour change and the switch click.
        assertEquals("5", SPUtils.getBusinesMsg(main).getInvoiceColor());
        assertEquals("0", SPUtils.getBusinesMsg(main).getIsShowBusinessName());
    }

    @Test
    public void builtInOrUploadedLogoIsSavedAndShownOnThePages() throws Exception {
        // A built-in logo is stored as its grid index and its colour as its strip index. The
        // preview and the document page show it tinted, and its switch hides it. An uploaded photo
        // is stored as a server URL.
        MainActivity main = guest();
        CustomizeInvoiceActivity a = customize(main).get();
        click(a, R.id.ll_fragment_tob);
        Intent toLogo = next(a);
        // The logo list is built from the intent the customize screen started, so it sees the same
        // extras a real launch would.
        LogoListActivity logos = Robolectric.buildActivity(LogoListActivity.class, toLogo).setup().get();
        pick(logos.findViewById(R.id.gv_list), 3);
        // The colour choices are the children of the first child of the horizontal scroll view;
        // child 4 is stored as logo colour "4".
        ViewGroup strip = (ViewGroup) ((ViewGroup) logos.findViewById(R.id.horizontalScrollView)).getChildAt(0);
        strip.getChildAt(4).performClick();
        click(logos, R.id.tv_right_text);
        waitFor("logo saved", logos::isFinishing);
        // The list reports back with JUMP_LOGO_LIST as the result code, not RESULT_OK.
        assertEquals(JumpCode.JUMP_LOGO_LIST, shadowOf(logos).getResultCode());
        BusinesBean server = serverBusiness(main);
        // A built-in logo is saved as its cell index, "3" here, which render() later parses back
        // into CommonUtil.getImgList().
        assertEquals("3", server.getLogoUrl());
        assertEquals("4", server.getLogoColor());

        // The two activities were built separately, so the list's result is handed to the
        // customize screen by hand.
        shadowOf(a).receiveResult(toLogo, JumpCode.JUMP_LOGO_LIST, shadowOf(logos).getResultIntent());
        click(a, R.id.tv_right_text);           // the second panel shows the logo
        BaseFragmentCustomizeNew page = preview(a, 0);
        assertEquals(View.VISIBLE, page.tv_logo.getVisibility());
        assertNotNull(page.tv_logo.getDrawable());
        assertTrue("shown logo: switch on", opened(a.findViewById(R.id.button_SwitchView1)));
        assertEquals(View.VISIBLE, render(main).tv_logo.getVisibility());
        // A colour filter on the rendered logo shows the chosen logo colour is applied as a tint.
        assertNotNull(render(main).tv_logo.getColorFilter());
        click(a, R.id.button_SwitchView1);
        assertEquals(View.GONE, page.tv_logo.getVisibility());
        // Switching the logo off hides it with GONE on the preview but with INVISIBLE on the
        // rendered page, which keeps the logo's space.
        assertEquals(View.INVISIBLE, render(main).tv_logo.getVisibility());

        // upload a photo: cell 0 → ChoosePicDialog → gallery → PictureSelector's result → Luban → upload
        logos = Robolectric.buildActivity(LogoListActivity.class, toLogo).setup().get();
        // Cell 0 is the upload cell; picking it opens the dialog that the next lines answer.
        pick(logos.findViewById(R.id.gv_list), 0);
        // The storage permission is granted before choosing the gallery option, so the gallery
        // starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        idle();
        Intent gallery = shadowOf(logos).getNextStartedActivityForResult().intent;
        // png() writes a 40 by 30 red image into the cache directory to stand as the chosen photo.
        File photo = png(new File(logos.getCacheDir(), "photo.png"), 40, 30, Color.RED);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The path and the cut path both name the same file and the item is marked as cut, so
        // either path the screen reads leads to the photo.
        media.setCutPath(photo.getPath());
        media.setCut(true);
        media.setFileName("photo.png");
        shadowOf(logos).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // logos is reassigned in this method, so a final copy is needed for use inside the
        // lambdas.
        LogoListActivity l = logos;
        waitFor("uploaded", () -> uploaded(l));
        click(logos, R.id.tv_right_text);
        waitFor("photo logo saved", l::isFinishing);
        String url = serverBusiness(main).getLogoUrl();
        // The URL points at a server on the local loopback address.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals((byte) 0xFF, served[0]);     // a JPEG, as Luban wrote it
        assertEquals((byte) 0xD8, served[1]);
        // The local record holds the same URL as the server, so the upload result was stored on
        // both sides.
        assertEquals(url, SPUtils.getBusinesMsg(main).getLogoUrl());
    }

    // ------------------------------------------------------------------ helpers

    /** The pages as the Doc view renders them (FileUtils.getPicPath with a built-in logo). */
    private static FragmentCustomizeNew1 render(Activity a) {
        // Renders page 1 off-screen with the stored built-in logo. logoUrl is parsed as an index
        // into CommonUtil.getImgList(), so this works only while a built-in logo is stored; a URL
        // would throw NumberFormatException.
        FragmentCustomizeNew1 f = new FragmentCustomizeNew1();
        f.getPic(a, null, null, BitmapFactory.decodeResource(a.getResources(),
                CommonUtil.getImgList()[Integer.parseInt(SPUtils.getBusinesMsg(a).getLogoUrl())]), null, null);
        return f;
    }

    /** The upload answered: cell 0 (the photo) is now the marked one. */
    private static boolean uploaded(LogoListActivity l) {
        // The upload is taken as done once cell 0's selection flag is true; the flag is a Boolean
        // and is unboxed here.
        return ((LogoBean) ((GridView) l.findViewById(R.id.gv_list)).getAdapter().getItem(0)).getSeced().booleanValue();
    }

    /** Home → settings icon → row 7. */
    private static ActivityController<CustomizeInvoiceActivity> customize(MainActivity main) {
        // Starts at the home page's top-right icon, opens settings and clicks row 7, then starts
        // the customize screen from the intent settings launched.
        shown(main).getView().findViewById(R.id.rl_home_tob_right).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        click(settings, R.id.ll_fragment_7);
        ActivityController<CustomizeInvoiceActivity> c =
                Robolectric.buildActivity(CustomizeInvoiceActivity.class, next(settings)).setup();
        // setup() brings the activity to resumed; draining the looper afterwards lets work it
        // posted finish before the caller checks anything.
        idle();
        return c;
    }

    private static Intent next(Activity from) {
        // A lambda cannot assign a local variable, so a one-element array carries the intent out.
        // getNextStartedActivity consumes each intent, so every call gets the next one started.
        Intent[] i = new Intent[1];
        waitFor("next screen", () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    private static BaseFragmentCustomizeNew preview(CustomizeInvoiceActivity a, int page) {
        // The looper is drained first so pending fragment transactions have added the pages. Page
        // n matches the class named FragmentCustomizeNew(n+1); if none is found an AssertionError
        // is thrown.
        idle();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("FragmentCustomizeNew" + (page + 1))) return (BaseFragmentCustomizeNew) f;
        }
        throw new AssertionError("no preview page " + page);
    }

    private static boolean opened(SwitchView v) throws Exception {
        java.lang.reflect.Field f = SwitchView.class.getDeclaredField("opened");
        f.setAccessible(true);
        return f.getBoolean(v);
    }

    private static void pick(GridView g, int i) {
        // A freshly built cell view stands in for the clicked row, and its position is also passed
        // as the item id.
        g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
        idle();
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI and callback work has happened
        // when the caller's next line runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
