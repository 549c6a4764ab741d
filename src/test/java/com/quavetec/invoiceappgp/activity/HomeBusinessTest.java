/*
 * Tests the business list and editor and the tax list and editor, each reached from a Settings row
 * through HomeSettingsTest.row. The business tests check form refusals shown as toasts, the
 * country, logo and preview screens, and the current business cached in SPUtils, including how it
 * is cleared and chosen again after a delete. The tax tests start from the two default rates a
 * guest gets and cover add, edit, swipe delete and a save of a tax deleted meanwhile. The label
 * helper draws a tax row straight from the adapter, and confirm presses the delete dialog's
 * confirm button.
 */
package com.quavetec.invoiceappgp.activity;

import static com.quavetec.invoiceappgp.activity.HomeSettingsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.CountryBean;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Businesses and taxes. */
public class HomeBusinessTest extends AppTestBase {

    /**
     * A new account already has its sign-up business. A second one is added with name, email,
     * country, logo and a PDF preview. The new one lands at index 1 with the chosen values, and
     * the current one is then edited so that its cached copy changes.
     */
    @Test
    public void addBusinessWithCountryLogoAndPreviewThenEditIt() {
        MainActivity main = signUp("home-add-biz@example.com", "secret1");
        BusinesListActivity list = row(main, R.id.ll_fragment_6, BusinesListActivity.class);
        ListView rows = list.findViewById(R.id.gv_list);
        waitFor("businesses", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);                      // no location known: no country
        click(list, R.id.tv_right_text1);
        AddBusinesActivity add = follow(list, AddBusinesActivity.class);

        click(add, R.id.tv_right_text1);                                        // no name: refused
        // A missing name is refused with the tax_list_str4 toast before anything else is checked.
        assertEquals(add.getString(R.string.tax_list_str4), toast());
        type(add, R.id.et_2, "Harbour Cafe");
        type(add, R.id.et_6, "cafe@");
        click(add, R.id.tv_right_text1);
        // A partial email is refused with the email_setting10 toast.
        assertEquals(add.getString(R.string.email_setting10), toast());
        type(add, R.id.et_6, "cafe@example.com");

        // The default locale is changed only around opening the country list and restored right
        // away, so later code runs with the original one. Opening the list must leave the German
        // locale in place, which is asserted.
        Locale own = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);     // a phone set to German
        click(add, R.id.ll_3);
        CountryListActivity country = follow(add, CountryListActivity.class);
        assertEquals(Locale.GERMANY, Locale.getDefault());
        Locale.setDefault(own);
        ListView countries = country.findViewById(R.id.list);
        int fr = 0;
        while (!((CountryBean) countries.getAdapter().getItem(fr)).getName().equals("France(FR)")) fr++;
        countries.performItemClick(null, fr, fr);
        returnResult(add, country);
        assertEquals("France(FR)", text(add, R.id.et_3));

        click(add, R.id.rl_1);
        LogoListActivity logo = follow(add, LogoListActivity.class);
        ((android.widget.AdapterView<?>) logo.findViewById(R.id.gv_list)).performItemClick(null, 3, 3);
        click(logo, R.id.tv_right_text);
        waitFor("logo chosen", logo::isFinishing);
        returnResult(add, logo);
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_logo).getVisibility());

        click(add, R.id.tv_right_text);                                         // sample-PDF preview
        WebViewActivity pdf = follow(add, WebViewActivity.class);
        assertTrue(pdf.getIntent().getStringExtra("url").endsWith(".pdf"));

        click(add, R.id.tv_right_text1);
        waitFor("business created", add::isFinishing);
        pauseAndResume(list);
        waitFor("two businesses", () -> rows.getAdapter().getCount() == 2);
        // The new business follows the existing one at index 1.
        BusinesBean cafe = (BusinesBean) rows.getAdapter().getItem(1);
        assertEquals("France(FR)", cafe.getCountry());
        assertEquals("3", cafe.getLogoUrl());
        assertEquals("cafe@example.com", cafe.getEmail());

        rows.performItemClick(null, 0, 0);                                      // the current one
        AddBusinesActivity edit = follow(list, AddBusinesActivity.class);
        assertEquals("Acme Ltd", text(edit, R.id.et_2));
        type(edit, R.id.et_5, "555 0100");
        click(edit, R.id.tv_right_text1);
        waitFor("business updated", edit::isFinishing);
        // Saving the current business updates the cached copy in SPUtils as well; the name stays
        // the same.
        assertEquals("555 0100", SPUtils.getBusinesMsg(main).getPhone());
        assertEquals("Acme Ltd", SPUtils.getBusinesMsg(main).getName());
    }

    /**
     * After a second business is created, the current one is deleted by long-press and confirm.
     * The cached business loses its id. Leaving Home and coming back makes Home choose the
     * remaining business as the current one.
     */
    @Test
    public void deletingTheCurrentBusinessClearsIt() {
        MainActivity main = signUp("home-del-biz@example.com", "secret1");
        BusinesListActivity list = row(main, R.id.ll_fragment_6, BusinesListActivity.class);
        click(list, R.id.tv_right_text1);
        AddBusinesActivity add = follow(list, AddBusinesActivity.class);
        type(add, R.id.et_2, "Other Shop");
        click(add, R.id.tv_right_text1);
        waitFor("created", add::isFinishing);
        pauseAndResume(list);
        ListView rows = list.findViewById(R.id.gv_list);
        waitFor("two businesses", () -> rows.getAdapter().getCount() == 2);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);   // Acme Ltd, the current one
        confirm();
        waitFor("deleted", () -> rows.getAdapter().getCount() == 1);
        // Deleting the current business leaves a cached business with a null id.
        assertNull(SPUtils.getBusinesMsg(main).getId());
        assertEquals("Other Shop", ((BusinesBean) rows.getAdapter().getItem(0)).getName());

        // Switching to another tab and back to Home is what makes Home pick a new current
        // business, which the wait below checks.
        StartPathTest.tab(main, R.id.ll_con2);
        StartPathTest.tab(main, R.id.ll_con1);
        waitFor("Home picks the remaining one", () -> SPUtils.getBusinesMsg(main).getId() != null);
        assertEquals("Other Shop", SPUtils.getBusinesMsg(main).getName());
    }

    /**
     * A guest starts with two VAT rates at 17%, one Exclusive and one Inclusive. The row label is
     * the name, two spaces, the rate with %, and the mode in brackets.
     */
    @Test
    public void taxListStartsWithTwoVatRatesAndDeletesOne() {
        MainActivity main = enterAsGuest();
        TaxListActivity taxes = row(main, R.id.ll_fragment_10, TaxListActivity.class);
        ListView list = taxes.findViewById(R.id.list);
        waitFor("default taxes", () -> list.getAdapter().getCount() == 2);
        assertEquals("VAT  17%(Exclusive)", label(list, 0));
        assertEquals("VAT  17%(Inclusive)", label(list, 1));

        swipeDelete(list, 1);
        waitFor("one left", () -> list.getAdapter().getCount() == 1);
        assertEquals("VAT  17%(Exclusive)", label(list, 0));
    }

    /**
     * A tax with a name but no rate is refused and the editor stays open. The mode starts as
     * Inclusive and ll_con1 toggles it. The first save adds "GST  5%(Exclusive)" as row 2, and the
     * edit changes it to 7.5% Inclusive.
     */
    @Test
    public void addAndEditATax() {
        MainActivity main = enterAsGuest();
        TaxListActivity taxes = row(main, R.id.ll_fragment_10, TaxListActivity.class);
        ListView list = taxes.findViewById(R.id.list);
        waitFor("default taxes", () -> list.getAdapter().getCount() == 2);

        click(taxes, R.id.tv_right_text1);
        AddTaxActivity add = follow(taxes, AddTaxActivity.class);
        type(add, R.id.et_price2, "GST");
        click(add, R.id.tv_right_text);                                         // no rate: refused
        assertFalse(add.isFinishing());
        type(add, R.id.et_price1, "5");
        assertEquals("Inclusive", text(add, R.id.tv_1));
        click(add, R.id.ll_con1);
        assertEquals("Exclusive", text(add, R.id.tv_1));
        click(add, R.id.tv_right_text);
        waitFor("tax created", add::isFinishing);
        pauseAndResume(taxes);
        waitFor("three taxes", () -> list.getAdapter().getCount() == 3);
        assertEquals("GST  5%(Exclusive)", label(list, 2));

        list.performItemClick(null, 2, 2);
        AddTaxActivity edit = follow(taxes, AddTaxActivity.class);
        assertEquals("GST", text(edit, R.id.et_price2));
        type(edit, R.id.et_price1, "7.5");
        click(edit, R.id.ll_con1);
        click(edit, R.id.tv_right_text);
        waitFor("tax updated", edit::isFinishing);
        pauseAndResume(taxes);
        waitFor("edited tax", () -> label(list, 2).equals("GST  7.5%(Inclusive)"));
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);                                      // a save the server refuses
        AddTaxActivity stale = follow(taxes, AddTaxActivity.class);
        swipeDelete(list, 2);
        waitFor("deleted meanwhile", () -> list.getAdapter().getCount() == 2);
        // The editor still holds the deleted tax, so the server refuses the save: a toast starting
        // "No tax" is shown and the editor stays open.
        click(stale, R.id.tv_right_text);
        waitFor("refusal shown", () -> String.valueOf(toast()).startsWith("No tax"));
        assertFalse(stale.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static String label(ListView list, int i) {
        // The row view is built fresh through getView with no recycled view, so the label reflects
        // the adapter's current data even if the list was not laid out again.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv1)).getText().toString();
    }

    private static void confirm() {
        // The dialog is shown by posted work, so the looper is idled before the latest dialog is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_3);
    }
}
