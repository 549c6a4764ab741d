/*
 * Exercises the document list fragments and compares the rows they render, formatted
 * "#number:client" with a space after the colon for invoices. Each test posts documents through
 * create, which sends the body the invoice editor builds. It then opens a list from a tab, from
 * the More screen or from Home. Tabs, the sort bar and swipe deletes are driven by clicks, and the
 * main looper is idled so posted work runs. The chosen sort is checked both in local storage and
 * on the server. The last test also runs InvoiceNumberCopmarator directly on beans.
 */
package com.quavetec.invoiceappgp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.SortFilterActivity;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.CreditMemosListActivity;
import com.quavetec.invoiceappgp.activity.invoice.PurchaseOrdersListActivity;
import com.quavetec.invoiceappgp.activity.invoice.TatalUnpaidListActivity;
import com.quavetec.invoiceappgp.activity.invoice.TrashListActivity;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceSortBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNumberCopmarator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quavetec.invoiceappgp.activity.StartPathTest.shown;
import static com.quavetec.invoiceappgp.activity.StartPathTest.tab;

/** The document lists, their tabs, sorting and year filter, and the trash. */
public class ListDocumentsTest extends AppTestBase {

    @Test
    public void invoicesTabSplitsSortsFiltersAndOpensTheDocument() {
        MainActivity main = guest();
        create(main, "1", "INV0001", "Bravo", "2024-01-10 09:00:00", "2024-02-10 00:00:00", "50");
        String paid = create(main, "1", "INV0002", "Alpha", "2023-06-01 09:00:00", "2023-07-01 00:00:00", "20");
        create(main, "1", "INV0010", "Charlie", "2024-03-01 09:00:00", "2024-03-05 00:00:00", "30");
        // The 20 payment covers INV0002's whole total, making it the only paid invoice.
        call(main, HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD, "{\"invoiceId\":\"" + paid
                + "\",\"amount\":\"20\",\"createTime\":\"2023-06-20 00:00:00\",\"remark\":\"\",\"payWay\":\"1\",\"type\":\"1\"}");

        tab(main, R.id.ll_con2);
        Fragment list = shown(main);
        assertTrue(list instanceof FragmentInvoiceList);
        waitFor("invoices", () -> rows(list).size() == 3);
        // Default order is newest creation date first: INV0010 (March 2024), INV0001 (January
        // 2024), INV0002 (June 2023).
        assertEquals(Arrays.asList("#INV0010: Charlie", "#INV0001: Bravo", "#INV0002: Alpha"), rows(list));
        assertEquals("Date", text(list, R.id.tv_sort_title));

        // tv_tob2 lists invoices still owing and tv_tob3 paid ones; the last chosen tab index,
        // here 2, is kept in the stored sort.
        click(list, R.id.tv_tob2);
        assertEquals(Arrays.asList("#INV0010: Charlie", "#INV0001: Bravo"), rows(list));
        click(list, R.id.tv_tob3);
        assertEquals(Arrays.asList("#INV0002: Alpha"), rows(list));
        assertEquals(2, sort(main).getInvoice().getInvoice_paid());
        // Returning to the all tab means each order below covers all three invoices.
        click(list, R.id.tv_tob1);

        // number, 2024 only; then client, all years; then due date
        sortBy(main, list, 2, "2024");
        assertEquals("Number", text(list, R.id.tv_sort_title));
        // Option 2 sorts by number, highest first, and the 2024 filter drops INV0002.
        assertEquals(Arrays.asList("#INV0010: Charlie", "#INV0001: Bravo"), rows(list));
        // The choice must also reach the business stored on the server, with the same index and
        // year.
        InvoiceSortBean kept = new Gson().fromJson(serverBusiness(main).getInvoiceSort(), InvoiceSortBean.class);
        assertEquals(2, kept.getInvoice().getInvoice_sort());
        assertEquals("2024", kept.getInvoice().getInvoice_year());
        sortBy(main, list, 3, null);
        // Option 3 orders by due date, earliest first: July 2023, February 2024, March 2024.
        assertEquals(Arrays.asList("#INV0002: Alpha", "#INV0001: Bravo", "#INV0010: Charlie"), rows(list));
        sortBy(main, list, 1, null);
        assertEquals(Arrays.asList("#INV0010: Charlie", "#INV0001: Bravo", "#INV0002: Alpha"), rows(list));

        // Row 1 in that order is INV0001, whose number and client head the opened view.
        tap(list, 1);
        AddInvoiceNextActivity view = follow(main, AddInvoiceNextActivity.class);
        assertEquals("#INV0001: Bravo", text(view, R.id.tv1));
    }

    @Test
    public void estimatesTabSplitsByStatus() {
        MainActivity main = guest();
        // EST0001 has no status and stays on the first tab; status "1" goes to the second tab and
        // "-1" to the third, while the type "1" invoice never appears here.
        create(main, "2", "EST0001", "Ann", "2024-01-01 09:00:00", null, "10");
        setStatus(main, create(main, "2", "EST0002", "Bob", "2024-01-02 09:00:00", null, "10"), "1");
        setStatus(main, create(main, "2", "EST0003", "Cid", "2024-01-03 09:00:00", null, "10"), "-1");
        create(main, "1", "INV0001", "Dan", "2024-01-04 09:00:00", "2024-02-04 00:00:00", "10");

        tab(main, R.id.ll_con3);
        Fragment list = shown(main);
        waitFor("estimates", () -> rows(list).size() == 1);
        assertEquals(Arrays.asList("#EST0001:Ann"), rows(list));
        click(list, R.id.tv_tob2);
        assertEquals(Arrays.asList("#EST0002:Bob"), rows(list));
        click(list, R.id.tv_tob3);
        assertEquals(Arrays.asList("#EST0003:Cid"), rows(list));
        // As with invoices, the last chosen tab, index 2, is stored.
        assertEquals(2, sort(main).getEstimate().getEstimate_status());

        tap(list, 0);
        AddInvoiceNextActivity view = follow(main, AddInvoiceNextActivity.class);
        // FormView carries the document type, "2" for estimates.
        assertEquals("2", view.getIntent().getStringExtra("FormView"));
    }

    @Test
    public void purchaseOrdersFromMore() {
        MainActivity main = guest();
        // Only the type "3" document is listed here; the type "4" credit memo goes to its own
        // list.
        create(main, "3", "PO0001", "Supplier", "2024-01-01 09:00:00", null, "70");
        create(main, "4", "CM0001", "Other", "2024-01-01 09:00:00", null, "5");
        Fragment list = fromMore(main, R.id.ll5, PurchaseOrdersListActivity.class);
        waitFor("orders", () -> rows(list).size() == 1);
        assertEquals(Arrays.asList("#PO0001:Supplier"), rows(list));
        // This list has no status tabs, so its tab bar is hidden.
        assertEquals(View.GONE, list.getView().findViewById(R.id.ll_tob_page).getVisibility());
        tap(list, 0);
        assertEquals("3", follow(list.getActivity(), AddInvoiceNextActivity.class).getIntent().getStringExtra("FormView"));
        swipeDelete(list, 0);
        waitFor("last order gone", () -> rows(list).isEmpty());
    }

    @Test
    public void creditMemosFromMore() {
        MainActivity main = guest();
        create(main, "4", "CM0002", "Zed", "2024-01-01 09:00:00", null, "5");
        create(main, "4", "CM0001", "Amy", "2023-01-01 09:00:00", null, "5");
        Fragment list = fromMore(main, R.id.ll6, CreditMemosListActivity.class);
        waitFor("memos", () -> rows(list).size() == 2);
        // In this list option 2 is labelled Name and orders by client name ascending: Amy before
        // Zed.
        sortBy(list.getActivity(), list, 2, null);
        assertEquals("Name", text(list, R.id.tv_sort_title));
        assertEquals(Arrays.asList("#CM0001:Amy", "#CM0002:Zed"), rows(list));
        // The 2023 filter leaves only CM0001, created in January 2023.
        sortBy(list.getActivity(), list, 2, "2023");
        assertEquals(Arrays.asList("#CM0001:Amy"), rows(list));
        tap(list, 0);
        assertEquals("4", follow(list.getActivity(), AddInvoiceNextActivity.class).getIntent().getStringExtra("FormView"));
        swipeDelete(list, 0);
        // no 2023 memo is left: the stored year is cleared and every memo shows
        waitFor("one memo gone", () -> rows(list).equals(Arrays.asList("#CM0002:Zed")));
        assertEquals("-", sort(main).getCredit_memos().getCredit_memos_year());   // the getter reads "" as "-"
        swipeDelete(list, 0);
        waitFor("last memo gone", () -> rows(list).isEmpty());
    }

    @Test
    public void homeUnpaidAndOverdueLists() {
        MainActivity main = guest();
        // Neither invoice is paid, so the unpaid total is 40 + 60 = 100; only Late's due date has
        // passed.
        create(main, "1", "INV0001", "Late", "2024-01-01 09:00:00", "2024-01-15 00:00:00", "40");
        create(main, "1", "INV0002", "Soon", "2024-01-02 09:00:00", "2999-01-01 00:00:00", "60");
        tab(main, R.id.ll_con2);
        tab(main, R.id.ll_con1);
        Fragment home = shown(main);
        // Waiting until tv_10 shows 100 ensures both invoices are counted before the box is
        // clicked.
        waitFor("home totals", () -> home.getView().findViewById(R.id.ll_item1) != null
                && !text(home, R.id.tv_10).isEmpty() && text(home, R.id.tv_10).contains("100"));

        home.getView().findViewById(R.id.ll_item1).performClick();
        TatalUnpaidListActivity unpaid = follow(main, TatalUnpaidListActivity.class);
        Fragment list = unpaid.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Total Unpaid", text(list, R.id.tv_title));
        // Newest first: Soon was created a day after Late. The footer counts both and adds 40 +
        // 60.
        assertEquals(Arrays.asList("#INV0002: Soon", "#INV0001: Late"), rows(list));
        assertEquals("2 invoices, 100.00 in total", text(list, R.id.tv_buttom_test));
        tap(list, 1);
        // Opening from this list passes FormView "5", not the invoice's type "1".
        assertEquals("5", follow(unpaid, AddInvoiceNextActivity.class).getIntent().getStringExtra("FormView"));

        home.getView().findViewById(R.id.ll_item2).performClick();
        list = follow(main, TatalUnpaidListActivity.class).getSupportFragmentManager().getFragments().get(0);
        assertEquals("Overdue", text(list, R.id.tv_title));
        // Overdue holds only Late, due 2024-01-15.
        assertEquals(Arrays.asList("#INV0001: Late"), rows(list));
    }

    @Test
    public void deletedDocumentsGoToTheTrashAndLeaveIt() {
        MainActivity main = guest();
        String a = create(main, "1", "INV0001", "Ann", "2024-01-01 09:00:00", "2024-02-01 00:00:00", "10");
        create(main, "2", "EST0001", "Bob", "2024-01-02 09:00:00", null, "10");
        create(main, "1", "INV0002", "Cid", "2024-01-03 09:00:00", "2024-02-03 00:00:00", "10");
        tab(main, R.id.ll_con2);
        Fragment invoices = shown(main);
        // The invoices tab lists only the two type "1" documents.
        waitFor("invoices", () -> rows(invoices).size() == 2);
        swipeDelete(invoices, 1);   // soft delete from the list
        // Row 1, newest first, was INV0001 (Ann), whose id is a.
        waitFor("invoice gone", () -> rows(invoices).size() == 1);
        tab(main, R.id.ll_con3);
        Fragment estimates = shown(main);
        waitFor("estimates", () -> rows(estimates).size() == 1);
        swipeDelete(estimates, 0);
        waitFor("estimate gone", () -> rows(estimates).isEmpty());

        Fragment trash = fromMore(main, R.id.ll9, TrashListActivity.class);
        waitFor("trash", () -> rows(trash).size() == 2);
        // Both soft-deleted documents show, the estimate first.
        assertEquals(Arrays.asList("#EST0001:Bob", "#INV0001: Ann"), rows(trash));
        tap(trash, 1);
        // The opened trash row is the same server record the test created.
        assertEquals(a, new Gson().fromJson(follow(trash.getActivity(), AddInvoiceNextActivity.class)
                .getIntent().getStringExtra("invoiceBean"), InvoiceBean.class).getId());

        // A delete from the trash removes the record, so fetching a by id then answers code "500".
        swipeDelete(trash, 1);
        waitFor("one left", () -> rows(trash).size() == 1);
        assertEquals("500", send(main, HttpUrl.GET_INVOICE_BY_ID + a, null).getCode());

        // The title bar's right button, labelled Deleted, empties the whole trash.
        assertEquals("Deleted", text(trash, R.id.tv_right_text1));
        click(trash, R.id.tv_right_text1);   // empty the trash: no confirmation
        waitFor("trash emptied", () -> rows(trash).isEmpty());
        // Only INV0002 was never deleted, so the list request counts one record; pageSize 10000
        // keeps paging from hiding others.
        assertEquals(1, listed(main, "{\"searchType\":\"2\",\"pageSize\":\"10000\"}"));
    }

    @Test
    public void numberSortReadsTheTrailingDigitsAndARefusedDeleteKeepsTheRow() {
        List<InvoiceBean> docs = new ArrayList<>();
        // The comparator reads the trailing digits 9, 10 and 2 and puts the highest first: INV10,
        // INV 9, Q-2.
        for (String no : new String[]{"INV 9", "INV10", "Q-2"}) {
            InvoiceBean b = new InvoiceBean();
            b.setNo(no);
            docs.add(b);
        }
        docs.sort(new InvoiceNumberCopmarator());
        assertEquals("INV10", docs.get(0).getNo());
        assertEquals("Q-2", docs.get(2).getNo());

        MainActivity main = guest();
        String id = create(main, "1", "INV0001", "Ann", "2024-01-01 09:00:00", "2024-02-01 00:00:00", "10");
        // An update with isValid "0" moves the invoice into the trash without the list's swipe
        // delete.
        call(main, HttpUrl.UPDATE_INVOICE, "{\"id\":\"" + id + "\",\"isValid\":\"0\"}");
        Fragment trash = fromMore(main, R.id.ll9, TrashListActivity.class);
        waitFor("trash", () -> rows(trash).size() == 1);
        call(main, HttpUrl.DELETE_INVOICE + id, null);   // gone meanwhile, e.g. from another device
        swipeDelete(trash, 0);
        // The delete fails because the record is already gone; a toast naming the id appears and
        // the row stays.
        waitFor("refusal shown", () -> toast() != null && toast().contains(id));
        assertEquals(1, rows(trash).size());
    }

    // ------------------------------------------------------------------ helpers

    /** createInvoice with the body AddInvoiceActivity builds; answers the new id. */
    static String create(Activity a, String type, String no, String client, String created, String due, String total) {
        ClientBean c = new ClientBean();
        c.setName(client);
        InvoiceBean b = new InvoiceBean();
        b.setType(type);
        b.setNo(no);
        b.setClient(c);
        b.setCreateTime(created);
        b.setDueDate(due);
        b.setSubtotal(total);
        b.setTotal(total);
        b.setNote("");
        // These fields are filled as the editor sends them for a document with nothing attached.
        b.setAttachments("[]");
        b.setOrderItems(new ArrayList<>());
        b.setPdfUrl("");
        // postInvoice answers the new record's id, which callers use for payments, updates and
        // deletes.
        return postInvoice(a, new Gson().toJson(b));
    }

    /** As the Doc view's status dialog does: the whole invoice with estimateStatus changed. */
    private static void setStatus(Activity a, String id, String status) {
        // The whole fetched invoice is sent back with only estimateStatus changed, so the other
        // fields keep their server values.
        InvoiceBean b = new Gson().fromJson(call(a, HttpUrl.GET_INVOICE_BY_ID + id, null), InvoiceBean.class);
        b.setEstimateStatus(status);
        call(a, HttpUrl.UPDATE_INVOICE, new Gson().toJson(b));
    }

    private static int listed(Activity a, String body) {
        // Counts the entries of the "records" array in the list response.
        return JsonParser.parseString(call(a, HttpUrl.GET_INVOICE_LIST, body)).getAsJsonObject().getAsJsonArray("records").size();
    }

    private static InvoiceSortBean sort(Activity a) {
        // Reads the sort state from the business in local storage, where it is kept as a JSON
        // string.
        return new Gson().fromJson(SPUtils.getBusinesMsg(a).getInvoiceSort(), InvoiceSortBean.class);
    }

    private static Fragment fromMore(MainActivity main, int row, Class<? extends Activity> screen) {
        // Opens the More tab and taps the row, then builds the screen it targets and returns that
        // screen's first fragment, the list.
        tab(main, R.id.ll_con5);
        click(shown(main), row);
        Activity a = follow(main, (Class<Activity>) screen);
        return ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    /** The sort bar: SortFilterActivity with the sort option and year (null = all years), saved. */
    private static void sortBy(Activity from, Fragment list, int sortIndex, String year) {
        click(list, R.id.ll_sort_fliter);
        SortFilterActivity sf = follow(from, SortFilterActivity.class);
        // listView1 holds the sort options; listView2 holds the years.
        pick(sf.findViewById(R.id.listView1), sortIndex);
        ListView years = sf.findViewById(R.id.listView2);
        int y = 0;
        // y starts at 0 and stays there when year is null or not listed, so null picks row 0, the
        // all-years entry.
        for (int i = 0; i < years.getAdapter().getCount(); i++) if (years.getAdapter().getItem(i).equals(year)) y = i;
        pick(years, y);
        // iv_title3 saves the choice and finishes the screen.
        AppTestBase.click(sf, R.id.iv_title3);
        assertTrue(sf.isFinishing());
        // Waits until the locally stored sort and the server copy agree, so the upload is done
        // before rows are read.
        waitFor("sort uploaded", () -> SPUtils.getBusinesMsg(from).getInvoiceSort()
                .equals(serverBusiness(from).getInvoiceSort()));
    }

    private static void pick(ListView lv, int i) {
        // Clicks a freshly rendered row, with the index as both position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    static List<String> rows(Fragment f) {
        // Each row is rendered fresh from the adapter with no recycled view, so the result
        // includes rows out of view and needs no layout pass.
        ListView lv = f.getView().findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv1)).getText().toString());
        }
        return out;
    }

    private static void tap(Fragment f, int i) {
        ListView lv = f.getView().findViewById(R.id.list);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Idling the main looper runs the click's posted work, so the started activity can be
        // followed right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipe a row open, tap its delete button, confirm in the dialog. */
    private static void swipeDelete(Fragment f, int i) {
        // The inherited ListView overload performs the swipe, the tap and the dialog confirmation.
        swipeDelete((ListView) f.getView().findViewById(R.id.list), i);
    }

    private static void click(Fragment f, int id) {
        // Idles the main looper after the click, as tap does.
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
