/*
 * Tests the Clients tab, sorting, client add, edit and delete, the client detail screen and
 * search, under Robolectric against StubServer. The data is mostly made by static helpers that
 * send the app's own requests through call() without touching the UI. The tests then read list
 * rows by forcing a layout of the ListView. server() turns a reply into JSON when it starts with [
 * or {, and otherwise into a primitive, which is how addClient returns the new client's id as a
 * string. row() lays the list out at a fixed 480x4000 size, and rowText, swipeMenu and tapRow all
 * rely on the views that layout creates.
 */
package com.quavetec.invoiceappgp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.fragment.FragmentClientList;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** The Clients tab, its sort/filter, add/edit/delete, the client detail and the picker. */
public class ClientClientsTest extends AppTestBase {

    @Test
    public void addClientFromTabRefusesEmptyNameThenListsIt() {
        MainActivity main = signUp("client-add@example.com", "secret1");
        FragmentClientList tab = clientsTab(main);
        // Reads the fragment's private list field by reflection; once it is non-null, the first
        // load has finished.
        waitFor("first load", () -> ReflectionHelpers.getField(tab, "list") != null);
        // The add button sits in the fragment's view, so its intent is followed from main.
        tab.getView().findViewById(R.id.tv_right_text1).performClick();
        AddClientActivity add = follow(main, AddClientActivity.class);
        type(add, R.id.et_mail, "ann@example.com");
        // Saving with only an email shows add_client_str20 and keeps the screen open.
        click(add, R.id.tv_right_text);
        assertEquals(add.getString(R.string.add_client_str20), toast());
        assertTrue(!add.isFinishing());
        type(add, R.id.et_name, "Ann Lee");
        type(add, R.id.et_phone, "555-1");
        type(add, R.id.et_mobile, "555-2");
        type(add, R.id.et_company, "Lee Co");
        type(add, R.id.et_add_adress1, "1 Main St");
        type(add, R.id.et_add_adress4, "Dock");
        type(add, R.id.et_add_adress5, "9 Pier Rd");
        click(add, R.id.tv_right_text);
        waitFor("client saved", add::isFinishing);

        // Pausing and resuming main makes the tab reload its list.
        pauseAndResume(main);
        ListView list = tab.getView().findViewById(R.id.list);
        waitFor("list reload", () -> list.getCount() == 1);
        JsonObject c = server(main, HttpUrl.GET_CLIENT_LIST_BY_USER_ID, null).getAsJsonArray().get(0).getAsJsonObject();
        // Fields are joined in a fixed order. et_phone (555-1) is saved as mobilePhone and
        // et_mobile (555-2) as telephone. et_add_adress4 ("Dock") becomes shippingName and
        // et_add_adress5 becomes shippingAddress.
        assertEquals("Ann Lee|ann@example.com|555-1|555-2|Lee Co|1 Main St|9 Pier Rd|Dock",
                String.join("|", s(c, "name"), s(c, "email"), s(c, "mobilePhone"), s(c, "telephone"),
                        s(c, "company"), s(c, "billingAddress"), s(c, "shippingAddress"), s(c, "shippingName")));
        assertEquals("Ann Lee", rowText(list, 0, R.id.tv1));
    }

    @Test
    public void sortByNameShowsLettersAndIsSavedToTheBusiness() {
        MainActivity main = signUp("client-sort@example.com", "secret1");
        // Mixed case is deliberate: "amy" must come first and "Zed" last once sorted by name.
        for (String n : new String[]{"Zed", "amy", "Bob", "Carl", "Dan", "Eve"}) {
            addClient(main, n, null);
        }
        FragmentClientList tab = clientsTab(main);
        ListView list = tab.getView().findViewById(R.id.list);
        waitFor("clients", () -> list.getCount() == 6);

        tab.getView().findViewById(R.id.ll_sort_fliter).performClick();
        SortFilterActivity sort = follow(main, SortFilterActivity.class);
        // The sort screen is opened with type "11".
        assertEquals("11", sort.getIntent().getStringExtra("type"));
        ListView years = sort.findViewById(R.id.listView2);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Position 1 of the year list is the current calendar year.
        assertEquals(year, years.getAdapter().getItem(1));
        ListView sorts = sort.findViewById(R.id.listView1);
        // Picks position 1 in both lists, then iv_title3 applies the choice and closes the screen.
        sorts.performItemClick(null, 1, 1);
        years.performItemClick(null, 1, 1);
        click(sort, R.id.iv_title3);
        assertTrue(sort.isFinishing());

        assertEquals("amy", rowText(list, 0, R.id.tv1));
        // Each row carries a letter header, "A" for "amy", and the side bar becomes visible.
        assertEquals("A", rowText(list, 0, R.id.tv_sort));
        assertEquals("Zed", rowText(list, 5, R.id.tv1));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.sideBar).getVisibility());
        // The choice is saved as JSON text, e.g. {"client_sort":1,"client_year":"<year>"}, both in
        // the server business's clientSort and in the local business cache.
        String saved = "{\"client_sort\":1,\"client_year\":\"" + year + "\"}";
        waitFor("saved on the server", () -> saved.equals(s(
                server(main, HttpUrl.GET_BUSSINESS_BY_USER_ID, null).getAsJsonArray().get(0).getAsJsonObject(), "clientSort")));
        assertEquals(saved, SPUtils.getBusinesMsg(main).getClientSort());
    }

    @Test
    public void swipeMenuDeletesAfterConfirming() {
        MainActivity main = signUp("client-swipe@example.com", "secret1");
        addClient(main, "Keep", null);
        addClient(main, "Gone", null);
        FragmentClientList tab = clientsTab(main);
        ListView list = tab.getView().findViewById(R.id.list);
        waitFor("clients", () -> list.getCount() == 2);
        // The server's order is not fixed, so the row holding "Gone" is located first.
        int gone = "Gone".equals(rowText(list, 0, R.id.tv1)) ? 0 : 1;
        // The first swipe-menu button asks for deletion; the dialog's tv_3 confirms it.
        swipeMenu(list, gone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_3).performClick();
        waitFor("list reload", () -> list.getCount() == 1);
        assertEquals("Keep", rowText(list, 0, R.id.tv1));
        assertEquals(1, server(main, HttpUrl.GET_CLIENT_LIST_BY_USER_ID, null).getAsJsonArray().size());
    }


    @Test
    public void clientDetailSummarisesFiltersContactsEditsAndCreates() {
        MainActivity main = signUp("client-detail@example.com", "secret1");
        String id = addClient(main, "Dora", "555-9");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // One type-1 invoice of 100 is due yesterday, and one type-2 invoice of 50 is due in 2099.
        invoice(main, id, "1", "100", String.format("%tF 00:00:00", yesterday));   // overdue by 1 day
        invoice(main, id, "2", "50", "2099-01-01 00:00:00");
        ListView clients = clientsTab(main).getView().findViewById(R.id.list);
        waitFor("client", () -> clients.getCount() == 1);
        tapRow(clients, 0);
        ClientDetaliActivity detail = follow(main, ClientDetaliActivity.class);
        assertEquals("Dora", text(detail, R.id.tv_name));
        // Only the type-1 document counts: one document, one of it overdue, totalling $100.00; the
        // type-2 one is left out.
        String summary = "1 " + detail.getString(R.string.client_detail_str19) + "(1 "
                + detail.getString(R.string.client_detail_str20) + ")";
        waitFor("documents", () -> summary.equals(text(detail, R.id.tv_out2)));
        assertEquals("$100.00", text(detail, R.id.tv_out3));

        // a row of the filtered list opens its own document
        click(detail, R.id.rl_all);
        // tv_5 in the rl_all dialog leaves one row, the type-2 document, which opens
        // AddInvoiceNextActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_5).performClick();
        ListView docs = detail.findViewById(R.id.listView);
        assertTrue(docs.isShown());
        assertEquals(1, docs.getCount());
        tapRow(docs, 0);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", new Gson().fromJson(open.getStringExtra("invoiceBean"), JsonObject.class).get("type").getAsString());

        // ll_tob1 starts ACTION_SENDTO to smsto: plus the client's mobilePhone, 555-9.
        click(detail, R.id.ll_tob1);
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:555-9", sms.getAction() + " " + sms.getData());
        // CALL_PHONE is granted before ll_tob2 so a tel:555-9 intent is started.
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(detail, R.id.ll_tob2);
        assertEquals("tel:555-9", String.valueOf(shadowOf(detail).getNextStartedActivity().getData()));
        click(detail, R.id.ll_tob4);
        Intent share = shadowOf(detail).getNextStartedActivity();
        if (share.hasExtra(Intent.EXTRA_INTENT)) share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("dora@example.com", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // "+" then "invoice" opens the invoice editor for this client
        click(detail, R.id.tv_add);
        // tv_4 in the "+" dialog opens EditInvoiceActivity with the client passed as JSON in
        // clientBean.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_4).performClick();
        Intent create = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(id, new Gson().fromJson(create.getStringExtra("clientBean"), JsonObject.class).get("id").getAsString());

        // edit from the title button
        click(detail, R.id.tv_right_text);
        AddClientActivity edit = follow(detail, AddClientActivity.class);
        assertEquals("555-9", text(edit, R.id.et_phone));
        type(edit, R.id.et_name, "Dora Diaz");
        click(edit, R.id.tv_right_text);
        waitFor("client updated", edit::isFinishing);
        // Delivers the editor's result to the detail screen, which then shows the new name.
        returnResult(detail, edit);
        assertEquals("Dora Diaz", text(detail, R.id.tv_name));
        assertEquals("Dora Diaz", s(server(main, HttpUrl.GET_CLIENT_BY_ID + id, null).getAsJsonObject(), "name"));
        pauseAndResume(main);
        // After a resume the Clients tab lists the renamed client.
        waitFor("Clients tab renamed", () -> "Dora Diaz".equals(rowText(clients, 0, R.id.tv1)));
    }

    @Test
    public void searchFromMoreFindsDocumentsClientsAndItemsAndOpensThem() {
        MainActivity main = signUp("search-all@example.com", "secret1");
        String id = addClient(main, "Quix", null);
        addClient(main, "Bob", null);
        invoice(main, id, "1", "10", "2099-01-01 00:00:00");
        ClientItemsTest.item(main, "1", "Quill", "");
        ClientItemsTest.item(main, "1", "Bolt", "");
        StartPathTest.tab(main, R.id.ll_con5);
        StartPathTest.shown(main).getView().findViewById(R.id.tv_right_text).performClick();
        DocumentsSearchActivity search = follow(main, DocumentsSearchActivity.class);
        waitFor("results", () -> {
            // The query is retyped on every poll until all three checked section headers are
            // visible.
            type(search, R.id.et_search, "qu");
            return search.findViewById(R.id.tv_top6).getVisibility() == View.VISIBLE
                    && search.findViewById(R.id.tv_top5).getVisibility() == View.VISIBLE
                    && search.findViewById(R.id.tv_top1).getVisibility() == View.VISIBLE;
        });
        ListView clients = search.findViewById(R.id.listView5), items = search.findViewById(R.id.listView6);
        // "qu" matches one client (Quix, not Bob) and one item (Quill, not Bolt).
        assertEquals(1, clients.getCount());
        assertEquals(1, items.getCount());
        CharSequence name = ((android.widget.TextView) row(items, 0).findViewById(R.id.tv1)).getText();
        android.text.Spanned marked = (android.text.Spanned) name;
        android.text.style.ForegroundColorSpan[] spans = marked.getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class);
        // The match is marked with ForegroundColorSpans; the text from the first span's start to
        // the last span's end is "Qu", keeping the name's case although the query is lower case.
        assertEquals("Qu", name.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[spans.length - 1])).toString());

        tapRow(clients, 0);
        // The client goes to the detail screen as JSON in client_msg, and the regex pulls out its
        // name value.
        assertEquals("Quix", follow(search, ClientDetaliActivity.class).getIntent().getStringExtra("client_msg")
                .replaceAll(".*\"name\":\"([^\"]*)\".*", "$1"));
        tapRow(items, 0);
        assertEquals("Quill", text(follow(search, AddItemActivity.class), R.id.et_name));
        // A row of listView1 opens the invoice editor.
        tapRow(search.findViewById(R.id.listView1), 0);
        assertEquals(com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** A document for this client, as the editor's createInvoice sends it. */
    static void invoice(Activity a, String clientId, String type, String total, String due) {
        // Embeds the client's server record fetched by id; type is sent both as text and as the
        // integer invoiceType, and the number is "N" plus the type.
        JsonObject client = server(a, HttpUrl.GET_CLIENT_BY_ID + clientId, null).getAsJsonObject();
        JsonObject inv = new JsonObject();
        inv.addProperty("type", type);
        inv.addProperty("invoiceType", Integer.parseInt(type));
        inv.addProperty("no", "N" + type);
        inv.addProperty("total", total);
        inv.addProperty("subtotal", total);
        inv.addProperty("clientId", clientId);
        inv.add("client", client);
        inv.addProperty("createTime", "2020-01-01 00:00:00");
        inv.addProperty("dueDate", due);
        inv.addProperty("isValid", "1");
        inv.addProperty("isSend", "0");
        server(a, HttpUrl.CREATE_INVOICE, inv.toString());
    }

    static FragmentClientList clientsTab(MainActivity main) {
        // ll_con4 switches to the Clients tab, and shown returns the fragment now on screen.
        StartPathTest.tab(main, R.id.ll_con4);
        return (FragmentClientList) StartPathTest.shown(main);
    }

    /** Creates a client with the app's own createClient call (as AddClientActivity sends it). */
    static String addClient(Activity a, String name, String phone) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "email", "mobilePhone", "telephone", "company", "billingAddress",
                "shippingAddress", "shippingName"}) {
            c.addProperty(k, "");
        }
        c.addProperty("name", name);
        c.addProperty("email", name.toLowerCase() + "@example.com");
        if (phone != null) c.addProperty("mobilePhone", phone);
        return server(a, HttpUrl.CREATE_CLIENT, c.toString()).getAsString();
    }

    /** One request through the app's OkHttpBase; answers the parsed data. */
    static com.google.gson.JsonElement server(Activity a, String path, String json) {
        String d = call(a, path, json);
        // Data starting with [ or { is parsed, and anything else, such as a bare id, becomes a
        // JsonPrimitive.
        return d.startsWith("[") || d.startsWith("{") ? JsonParser.parseString(d) : new com.google.gson.JsonPrimitive(d);
    }

    static String s(JsonObject o, String k) {
        // Yields null for a missing or JSON-null key instead of throwing.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static View row(ListView list, int pos) {
        // A ListView creates row views only when laid out, so it is measured and laid out at
        // 480x4000 pixels; a row outside that area fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible position, so that position is subtracted
        // from pos.
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        assertNotNull("no row " + pos, v);
        return v;
    }

    static String rowText(ListView list, int pos, int id) {
        return ((android.widget.TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** The first button of the row's swipe menu (laid out to the right of the row). */
    static View swipeMenu(ListView list, int pos) {
        // The row is a ViewGroup whose second child holds the menu buttons.
        return ((ViewGroup) ((ViewGroup) row(list, pos)).getChildAt(1)).getChildAt(0);
    }

    static void tapRow(ListView list, int pos) {
        // Passes the laid-out row and its adapter id, then idles so the click handler's posted
        // work runs.
        list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
