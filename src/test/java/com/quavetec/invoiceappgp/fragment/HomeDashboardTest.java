/*
 * Drives the Home dashboard of MainActivity under Robolectric. Each test enters the app, posts
 * invoices and payments through the base class's request helpers, then reloads Home by leaving its
 * tab and coming back. It then checks the figures, the recent list and the intents that clicks
 * start. Started intents are read back from the activity's shadow, and follow builds the target
 * screen from such an intent to check what it displays. The fixture invoices are dated from the
 * current day, so the expected totals hold on any run date.
 */
package com.quavetec.invoiceappgp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddBusinesActivity;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.AddItemActivity;
import com.quavetec.invoiceappgp.activity.DocumentsSearchActivity;
import com.quavetec.invoiceappgp.activity.ExpensesListActivity;
import com.quavetec.invoiceappgp.activity.ItemListActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.StartPathTest;
import com.quavetec.invoiceappgp.activity.TimeTrackingListActivity;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.CreditMemosListActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditEstimateActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.activity.invoice.PurchaseOrdersListActivity;
import com.quavetec.invoiceappgp.activity.invoice.TatalUnpaidListActivity;
import com.quavetec.invoiceappgp.activity.invoice.TrashListActivity;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Home dashboard and its links; FragmentMoreList's destinations. */
public class HomeDashboardTest extends AppTestBase {

    @Test
    public void emptyAccountShowsZerosThenFiguresOfItsInvoices() throws Exception {
        // Before any invoice exists every figure reads zero; waiting on tv_9 first gives the
        // initial load time to finish before the other views are read.
        MainActivity main = enterAsGuest();
        FragmentHome home = home(main);
        waitFor("zero figures", () -> "0".equals(text(home, R.id.tv_9)));
        assertEquals("0", text(home, R.id.tv_12));
        assertEquals("0 " + main.getString(R.string.main_str12), text(home, R.id.tv_8));
        assertEquals("$0.00", text(home, R.id.tv_6));
        assertEquals("0%", text(home, R.id.tv_7));

        threeInvoices(main);
        // The invoices are posted after Home has loaded, so the tab switch is what makes it fetch
        // them.
        reshow(main);
        // tv_9 turning to 2 marks the reload as done; the other figures are read only after that.
        waitFor("figures", () -> "2".equals(text(home, R.id.tv_9)));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals("$150.00", text(home, R.id.tv_6));                     // this month: 100 + 50
        // Worked change against last month: (150 - 200) / 200 = -0.25, shown as -25.00%.
        assertEquals("-25.00%", text(home, R.id.tv_7));                     // last month: 200
        // tv_5 is this month's total over the days elapsed so far: on the 10th it reads 150 / 10 =
        // $15.00. Locale.US keeps the dot as decimal separator.
        assertEquals(String.format(java.util.Locale.US, "$%.2f", 150.0 / day), text(home, R.id.tv_5));
        assertEquals("3 " + main.getString(R.string.main_str12), text(home, R.id.tv_8));
        assertEquals("$130.00", text(home, R.id.tv_10));                    // unpaid: 100 + (50 - 20)
        // Only INV0002 is past due with money owed, so the overdue count is 1 and its amount is
        // the 30 left of 50.
        assertEquals("1", text(home, R.id.tv_12));
        assertEquals("$30.00", text(home, R.id.tv_13));                     // overdue
        // The recent list holds all three invoices, including last month's one that is paid in
        // full.
        assertEquals(3, ((ListView) home.getView().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void unpaidAndOverdueBoxesListTheirInvoices() throws Exception {
        MainActivity main = enterAsGuest();
        FragmentHome home = home(main);
        threeInvoices(main);
        reshow(main);
        waitFor("figures", () -> "2".equals(text(home, R.id.tv_9)));

        // ll_item1 is the unpaid box; it starts TatalUnpaidListActivity with the total as a
        // string, the invoices as JSON under "data" and a title.
        home.getView().findViewById(R.id.ll_item1).performClick();
        Intent unpaid = shadowOf(main).getNextStartedActivity();
        assertEquals(TatalUnpaidListActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("130.00", unpaid.getStringExtra("total"));
        // INV0001 and INV0002 still owe money; INV0003 is paid in full and left out.
        assertEquals(2, invoices(unpaid).size());
        assertEquals(main.getString(R.string.main_str13), unpaid.getStringExtra("title"));

        // ll_item2 is the overdue box; it carries only INV0002, which owes 30.
        home.getView().findViewById(R.id.ll_item2).performClick();
        Intent overdue = shadowOf(main).getNextStartedActivity();
        assertEquals("INV0002", invoices(overdue).get(0).getNo());
        assertEquals("30.00", overdue.getStringExtra("total"));
        // Building the list screen from the overdue intent checks that the passed data is actually
        // rendered.
        Activity list = follow(main, TatalUnpaidListActivity.class, overdue);
        assertTrue(shown(list.getWindow().getDecorView(), "INV0002"));
    }

    @Test
    public void recentInvoiceOpensTheDocumentView() throws Exception {
        MainActivity main = enterAsGuest();
        FragmentHome home = home(main);
        threeInvoices(main);
        reshow(main);
        ListView list = home.getView().findViewById(R.id.listView);
        waitFor("latest invoices", () -> list.getAdapter().getCount() == 3);
        // The row is rendered straight from the adapter, so it can be clicked and its text
        // compared without laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent doc = shadowOf(main).getNextStartedActivity();
        assertEquals(AddInvoiceNextActivity.class.getName(), doc.getComponent().getClassName());
        // The invoice travels as JSON under "invoiceBean"; its number must appear both in the
        // clicked row and on the opened screen.
        InvoiceBean opened = new Gson().fromJson(doc.getStringExtra("invoiceBean"), InvoiceBean.class);
        assertTrue(shown(row, opened.getNo()));
        Activity view = follow(main, AddInvoiceNextActivity.class, doc);
        waitFor("document shown", () -> shown(view.getWindow().getDecorView(), opened.getNo()));
    }

    @Test
    public void switchAndAddBusinessFromTheDropdown() {
        MainActivity main = signUp("home-biz@example.com", "secret1");
        FragmentHome home = home(main);
        ViewGroup chips = home.getView().findViewById(R.id.ll_business);
        // Two children at first: one business chip and, at index 1, the add chip.
        waitFor("business chips", () -> chips.getChildCount() == 2);
        assertEquals("Acme Ltd", text(home, R.id.tv_business_name));
        home.getView().findViewById(R.id.ll_business_name).performClick();
        // Tapping the business name opens the dropdown that holds the chips.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.scrol_business).getVisibility());

        chips.getChildAt(1).findViewById(R.id.tv1).performClick();          // "+ add"
        AddBusinesActivity add = follow(main, AddBusinesActivity.class);
        type(add, R.id.et_2, "Second Shop");
        click(add, R.id.tv_right_text1);
        // Waiting for AddBusinesActivity to finish keeps the reload below from running before the
        // save.
        waitFor("business saved", add::isFinishing);

        reshow(main);
        // After the reload the new business sits at index 1 and the add chip moves to the end,
        // three chips in all.
        waitFor("new chip", () -> chips.getChildCount() == 3);
        TextView second = chips.getChildAt(1).findViewById(R.id.tv1);
        assertEquals("Second Shop", second.getText().toString());
        // Picking a chip switches the current business on screen and in SPUtils storage, and
        // closes the dropdown.
        second.performClick();
        assertEquals("Second Shop", text(home, R.id.tv_business_name));
        assertEquals("Second Shop", SPUtils.getBusinesMsg(main).getName());
        assertEquals(View.GONE, home.getView().findViewById(R.id.scrol_business).getVisibility());
    }

    @Test
    public void quickCreateButtonsOpenTheirEditors() {
        MainActivity main = enterAsGuest();
        FragmentHome home = home(main);
        // The two arrays pair up by index, so they must keep the same length and order.
        int[] buttons = {R.id.ll_con1, R.id.ll_con2, R.id.ll_con3, R.id.ll_con4};
        Class<?>[] editors = {EditInvoiceActivity.class, EditEstimateActivity.class, AddClientActivity.class, AddItemActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.getView().findViewById(buttons[i]).performClick();
            assertEquals(editors[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreTabOpensEachDestination() {
        MainActivity main = enterAsGuest();
        StartPathTest.tab(main, R.id.ll_con5);
        FragmentMoreList more = (FragmentMoreList) StartPathTest.shown(main);
        // Rows and screens pair by index; the last row, tv_right_text, opens the search screen.
        int[] rows = {R.id.ll2, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9, R.id.tv_right_text};
        Class<?>[] screens = {ItemListActivity.class, PurchaseOrdersListActivity.class, CreditMemosListActivity.class,
                ExpensesListActivity.class, TimeTrackingListActivity.class, TrashListActivity.class, DocumentsSearchActivity.class};
        // next keeps the last started intent, so the search screen's "type" extra can be checked
        // after the loop.
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            more.getView().findViewById(rows[i]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("0", next.getStringExtra("type"));
    }

    // ------------------------------------------------------------------ helpers

    private static FragmentHome home(MainActivity main) {
        // Home may not be shown yet right after entering, so this waits until the current fragment
        // is FragmentHome before casting it.
        waitFor("home", () -> StartPathTest.shown(main) instanceof FragmentHome);
        return (FragmentHome) StartPathTest.shown(main);
    }

    /** Leaves the Home tab and comes back, which reloads it. */
    private static void reshow(MainActivity main) {
        // ll_con2 is the invoices tab and ll_con1 is Home.
        StartPathTest.tab(main, R.id.ll_con2);
        StartPathTest.tab(main, R.id.ll_con1);
    }

    private static List<InvoiceBean> invoices(Intent i) {
        // The TypeToken keeps the generic List<InvoiceBean> type, so Gson builds InvoiceBean
        // elements rather than maps.
        return new Gson().fromJson(i.getStringExtra("data"), new TypeToken<List<InvoiceBean>>() {}.getType());
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen, Intent i) {
        // setup() takes the new activity through create, start and resume with the given intent,
        // so its views are filled when it returns.
        return org.robolectric.Robolectric.buildActivity(screen, i).setup().get();
    }

    private static boolean shown(View v, String s) {
        // Depth-first search that returns true once any TextView in the tree contains s as a
        // substring, so "INV0002" also matches "#INV0002: ...".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shown(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    /**
     * As the invoice editor sends them: 100 this month due in a week, 50 this month overdue with
     * 20 paid, 200 last month paid in full.
     */
    private static void threeInvoices(Activity a) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();
        String today = f.format(now.getTime());
        // now is moved in place, so each step builds on the previous one: +7 days, then -8 for
        // yesterday, then back one month to its 1st. On 15 March this gives 22 March, 14 March and
        // 1 February.
        now.add(Calendar.DAY_OF_MONTH, 7);
        String nextWeek = f.format(now.getTime());
        now.add(Calendar.DAY_OF_MONTH, -8);
        String yesterday = f.format(now.getTime());
        now.add(Calendar.MONTH, -1);
        now.set(Calendar.DAY_OF_MONTH, 1);
        String lastMonth = f.format(now.getTime());
        // A null paid skips the payment call, leaving INV0001 fully unpaid.
        invoice(a, "INV0001", "100", today, nextWeek, null);
        invoice(a, "INV0002", "50", today, yesterday, "20");
        invoice(a, "INV0003", "200", lastMonth, lastMonth, "200");
    }

    private static void invoice(Activity a, String no, String total, String created, String due, String paid) {
        ClientBean client = new ClientBean();
        client.setName("Client " + no);
        InvoiceBean inv = new InvoiceBean();
        inv.setNo(no);
        inv.setType("1");
        inv.setClient(client);
        inv.setCreateTime(created);
        inv.setDueDate(due);
        inv.setSubtotal(total);
        inv.setTotal(total);
        inv.setNote("");
        // postInvoice answers the new invoice's id, which the payment record needs as invoiceId.
        String id = postInvoice(a, new Gson().toJson(inv));
        if (paid != null) {
            Map<String, String> pay = new HashMap<>();
            pay.put("invoiceId", id);
            pay.put("amount", paid);
            // The payment is dated at the invoice's creation time, so INV0003's full payment falls
            // in last month.
            pay.put("createTime", created);
            pay.put("remark", "");
            pay.put("payWay", "1");
            pay.put("type", "1");
            call(a, HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD, new Gson().toJson(pay));
        }
    }
}
