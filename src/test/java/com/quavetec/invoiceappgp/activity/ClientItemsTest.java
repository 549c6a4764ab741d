/*
 * Drives the product, expense and time-entry screens in Robolectric against the test server,
 * checking what each list shows and what the server then stores. Each test signs up a fresh
 * account, so the user's server item list holds only what the test seeds or saves. The test opens
 * each screen by tapping a row in the fragment shown under the ll_con5 tab. It reads results back
 * from the UI and from that server list, whose entries are typed by a "type" field: "1" for
 * products, "2" for expenses and "3" for time entries. Screens opened for a result are closed
 * through returnResult, which hands their result back to the caller.
 */
package com.quavetec.invoiceappgp.activity;

import static com.quavetec.invoiceappgp.activity.ClientClientsTest.addClient;
import static com.quavetec.invoiceappgp.activity.ClientClientsTest.rowText;
import static com.quavetec.invoiceappgp.activity.ClientClientsTest.s;
import static com.quavetec.invoiceappgp.activity.ClientClientsTest.server;
import static com.quavetec.invoiceappgp.activity.ClientClientsTest.swipeMenu;
import static com.quavetec.invoiceappgp.activity.ClientClientsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Products, expenses and time entries, their editors, swipe-delete and sort/filter. */
public class ClientItemsTest extends AppTestBase {

    /**
     * The editor refuses a save with only a price, showing the add_item_str11 toast and staying
     * open. After the name is typed and R.id.button is tapped, the saved item carries isTax "0".
     */
    @Test
    public void addProductWithoutTaxThenEditItsPrice() {
        MainActivity main = signUp("item-product@example.com", "secret1");
        ItemListActivity items = fromMore(main, R.id.ll2, ItemListActivity.class);
        // listAll becomes non-null once the first list fetch is done, so the editor is opened only
        // after that load.
        waitFor("first load", () -> items.listAll != null);
        click(items, R.id.tv_right_text1);
        AddItemActivity add = follow(items, AddItemActivity.class);
        type(add, R.id.et_price, "12.5");
        click(add, R.id.tv_right_text);
        assertEquals(add.getString(R.string.add_item_str11), toast());
        type(add, R.id.et_name, "Widget");
        click(add, R.id.button);
        click(add, R.id.tv_right_text);
        waitFor("item saved", add::isFinishing);

        // The new item shows up only after a pause/resume cycle, which the count wait below
        // checks.
        pauseAndResume(items);
        ListView list = items.findViewById(R.id.list);
        waitFor("list reload", () -> list.getCount() == 1);
        assertEquals("Widget", rowText(list, 0, R.id.tv1));
        // The typed 12.5 is shown with the currency sign and two decimals, as $12.50.
        assertEquals("$12.50", rowText(list, 0, R.id.tv3));
        tapRow(list, 0);
        AddItemActivity edit = follow(items, AddItemActivity.class);
        // The editor fills the price field in the same currency format, not as the raw stored
        // number.
        assertEquals("$12.50", text(edit, R.id.et_price));
        type(edit, R.id.et_price, "20");
        click(edit, R.id.tv_right_text);
        waitFor("item updated", edit::isFinishing);
        // The account is fresh, so index 0 is the one item it has.
        JsonObject item = items(main).get(0).getAsJsonObject();
        // The new price 20 is stored as typed, without decimals, and type is "1" for a product.
        assertEquals("Widget|20|0|1", String.join("|", s(item, "name"), s(item, "totalPrice"),
                s(item, "isTax"), s(item, "type")));
    }

    /**
     * The three seeded names are in no order. Picking option 1 of listView1 and confirming
     * re-sorts the open list at once to Apple, fig, pear, and the first row gets the letter header
     * "A".
     */
    @Test
    public void sortFilterOrdersProductsByNameAndKeepsStoredChoiceInRange() {
        MainActivity main = signUp("item-sort@example.com", "secret1");
        for (String n : new String[]{"pear", "Apple", "fig"}) item(main, "1", n, "2024-01-01 00:00:00");
        ItemListActivity items = fromMore(main, R.id.ll2, ItemListActivity.class);
        ListView list = items.findViewById(R.id.list);
        waitFor("items", () -> list.getCount() == 3);
        click(items, R.id.ll_sort_fliter);
        SortFilterActivity sort = follow(items, SortFilterActivity.class);
        // The item list opens the sort screen with the type extra "8".
        assertEquals("8", sort.getIntent().getStringExtra("type"));
        ((ListView) sort.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        // iv_title3 applies the choice: the list already shown is re-sorted without reopening it.
        click(sort, R.id.iv_title3);
        assertEquals("Apple fig pear", rowText(list, 0, R.id.tv1) + " " + rowText(list, 1, R.id.tv1)
                + " " + rowText(list, 2, R.id.tv1));
        assertEquals("A", rowText(list, 0, R.id.tv_sort));

        // a stored index equal to the option count falls back to the first option
        BusinesBean biz = SPUtils.getBusinesMsg(main);
        // The stored sort setting is a JSON string inside the cached business, so the index is
        // swapped by plain text replacement and saved back.
        biz.setItemSort(biz.getItemSort().replace("\"item_sort\":1", "\"item_sort\":3"));
        SPUtils.saveBusinesMsg(main, biz);
        click(items, R.id.ll_sort_fliter);
        click(follow(items, SortFilterActivity.class), R.id.iv_title3);
        // Confirming without picking anything stores index 0 in place of the out-of-range 3.
        assertTrue(SPUtils.getBusinesMsg(main).getItemSort().contains("\"item_sort\":0"));
    }

    /**
     * For each type "1", "2" and "3", two records are seeded and opened from their list screen.
     * The first row is deleted by swipe menu and dialog, leaving one record of that type on the
     * server, and then the last row is deleted.
     */
    @Test
    public void swipeDeleteWorksInEachItemList() {
        MainActivity main = signUp("item-swipe@example.com", "secret1");
        String[] types = {"1", "2", "3"};
        for (String t : types) {
            // The names "3600" and "60" are read as seconds by the time list; the other lists show
            // them as names.
            item(main, t, "3600", "2024-02-01 00:00:00");
            item(main, t, "60", "2024-02-01 00:00:00");
        }
        // The rows, screens and types arrays are index-aligned: ll2 is the product list, ll7 the
        // expenses list and ll8 the time list.
        int[] rows = {R.id.ll2, R.id.ll7, R.id.ll8};
        Class<?>[] screens = {ItemListActivity.class, ExpensesListActivity.class, TimeTrackingListActivity.class};
        for (int i = 0; i < 3; i++) {
            // asSubclass is needed because the array holds Class<?> and fromMore wants a Class of
            // an Activity.
            Activity screen = fromMore(main, rows[i], screens[i].asSubclass(Activity.class));
            ListView list = screen.findViewById(R.id.list);
            waitFor("rows", () -> list.getCount() == 2);
            // The two entries total 3661 s, and the footer drops the last second to show 1h 1min.
            // Each seeded entry's totalPrice is 10.00, which gives the $20.00.
            if (i == 2) assertEquals("1h 1min,$20.00 in total", text(screen, R.id.tv_buttom_test));   // 3600 s + 60 s
            swipeMenu(list, 0).performClick();
            // tv_3 in the confirm dialog opened from the swipe menu is the delete action.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_3).performClick();
            waitFor("list reload", () -> list.getCount() == 1);
            String left = types[i];
            // Only this screen's type is counted, since the other lists' records stay on the
            // server.
            long n = items(main).asList().stream().filter(e -> left.equals(s(e.getAsJsonObject(), "type"))).count();
            assertEquals(1, n);
            swipeMenu(list, 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_3).performClick();
            waitFor("last row gone", () -> list.getCount() == 0);
        }
    }

    /**
     * Two expenses dated in different years and one product with an empty optTime are seeded. The
     * expenses list shows only the two expenses, and its footer begins with that count.
     */
    @Test
    public void expensesListFiltersByYear() {
        MainActivity main = signUp("item-expense-year@example.com", "secret1");
        item(main, "2", "Rent", "2023-03-01 00:00:00");
        item(main, "2", "Fuel", "2024-03-01 00:00:00");
        item(main, "1", "Widget", "");
        ExpensesListActivity exp = fromMore(main, R.id.ll7, ExpensesListActivity.class);
        ListView list = exp.findViewById(R.id.list);
        waitFor("expenses", () -> list.getCount() == 2);
        assertTrue(text(exp, R.id.tv_buttom_test).startsWith("2 "));
        click(exp, R.id.ll_sort_fliter);
        SortFilterActivity sort = follow(exp, SortFilterActivity.class);
        ListView years = sort.findViewById(R.id.listView2);
        // The test does not assume where 2023 sits in listView2: it takes position 1 if that item
        // is "2023", else position 2.
        int y2023 = years.getAdapter().getItem(1).equals("2023") ? 1 : 2;
        years.performItemClick(null, y2023, y2023);
        click(sort, R.id.iv_title3);
        // The year filter is applied to the list already shown, with no reload.
        assertEquals(1, list.getCount());
        assertEquals("Rent", rowText(list, 0, R.id.tv1));
        assertTrue(text(exp, R.id.tv_buttom_test).startsWith("1 "));

        swipeMenu(list, 0).performClick();          // no 2023 expense is left: all are listed and summed
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_3).performClick();
        waitFor("Fuel listed", () -> list.getCount() == 1 && "Fuel".equals(rowText(list, 0, R.id.tv1)));
        // $10.00 is the seeded totalPrice of the one expense left.
        assertTrue(text(exp, R.id.tv_buttom_test).contains("$10.00"));
    }

    /**
     * An empty save is refused with the item_list_str24 toast. The test then fills the amount
     * fields, creates and picks a new category, assigns the client, attaches a receipt through the
     * picture library's gallery result, and checks every field the server stored.
     */
    @Test
    public void addExpenseWithCategoryClientAndReceiptPhoto() throws Exception {
        MainActivity main = signUp("item-expense-add@example.com", "secret1");
        addClient(main, "Acme", null);
        ExpensesListActivity exp = fromMore(main, R.id.ll7, ExpensesListActivity.class);
        waitFor("first load", () -> exp.listAll != null);
        click(exp, R.id.tv_right_text1);
        AddExpensesActivity add = follow(exp, AddExpensesActivity.class);
        click(add, R.id.tv_right_text);
        assertEquals(add.getString(R.string.item_list_str24), toast());
        type(add, R.id.et_vn, "Shell");
        type(add, R.id.et_ta, "40");
        type(add, R.id.et_tax, "4");
        type(add, R.id.tv_note1, "fuel");

        click(add, R.id.ll_category);
        CategoryListActivity cats = follow(add, CategoryListActivity.class);
        click(cats, R.id.tv_right_text1);
        AddCategoryActivity newCat = follow(cats, AddCategoryActivity.class);
        // The new category is expected as the last row of the category list, which the assertion
        // below checks by its CountryBean name.
        type(newCat, R.id.et_name, "Zz Fuel");
        click(newCat, R.id.tv_right_text);
        // Delivers the category editor's result to the category list, which then shows the new
        // row.
        returnResult(cats, newCat);
        ListView catList = cats.findViewById(R.id.list);
        int last = catList.getCount() - 1;
        assertEquals("Zz Fuel", ((com.quavetec.invoiceappgp.bean.CountryBean) catList.getItemAtPosition(last)).getName());
        tapRow(catList, last);
        returnResult(add, cats);
        assertEquals("Zz Fuel", text(add, R.id.tv_category));

        click(add, R.id.ll_client);
        ClientsListActivity picker = follow(add, ClientsListActivity.class);
        pick(picker, 0);
        returnResult(add, picker);
        assertEquals("Acme", text(add, R.id.tv_assign));

        // Storage permission is granted up front. The attachment dialog's tv_2 option then starts
        // an activity for a result, which is taken as the gallery intent.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.ll_Add_Attachments);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        // The click's work is posted to the main looper, so idling is needed before the started
        // intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        LocalMedia photo = new LocalMedia();
        // png writes a 40×60 blue image into the cache directory and returns that file.
        File png = png(new File(add.getCacheDir(), "receipt.png"), 40, 60, Color.BLUE);
        photo.setPath(png.getPath());
        photo.setFileName(png.getName());
        // The result is built with PictureSelector.putIntentResult, the library's own format for
        // returning a list of LocalMedia.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        // tv_tob_img turns visible once the upload has finished, so saving waits for it.
        waitFor("receipt uploaded", () -> add.findViewById(R.id.tv_tob_img).getVisibility() == View.VISIBLE);

        click(add, R.id.tv_right_text);
        waitFor("expense saved", add::isFinishing);
        JsonObject e = items(main).get(0).getAsJsonObject();
        assertEquals("Shell|40|4|fuel|Zz Fuel|2|Acme", String.join("|", s(e, "name"), s(e, "totalPrice"),
                s(e, "tax"), s(e, "descStr"), s(e, "categoryName"), s(e, "type"),
                s(e.getAsJsonObject("client"), "name")));
        // The stored imageUrl starts with Config.BASE_URL, which shows the receipt was uploaded
        // rather than kept local. The failure message is the URL itself.
        assertTrue(s(e, "imageUrl"), s(e, "imageUrl").startsWith(com.quavetec.invoiceappgp.util.Config.BASE_URL));
        // optTime is today's date at midnight; only its shape is checked.
        assertTrue(s(e, "optTime").matches("\\d{4}-\\d{2}-\\d{2} 00:00:00"));
    }

    /**
     * An empty save is refused with the item_list_str28 toast. A rate of 60 per hour is entered,
     * and iv_client_name1 starts and then stops the stopwatch across 150 s of looper time, which
     * shows as 00:02:31. The amount counts whole minutes only: 2 min at 60 per hour is $2.00.
     * Editing to 01:30:00 gives 90 min and $90.00, and the entry is stored with 5400 seconds as
     * its name.
     */
    @Test
    public void timeEntryByStopwatchThenEditedByHoursAndMinutes() {
        MainActivity main = signUp("item-time@example.com", "secret1");
        TimeTrackingListActivity times = fromMore(main, R.id.ll8, TimeTrackingListActivity.class);
        waitFor("first load", () -> times.listAll != null);
        click(times, R.id.tv_right_text1);
        AddTimeTrackingActivity add = follow(times, AddTimeTrackingActivity.class);
        click(add, R.id.tv_right_text);
        assertEquals(add.getString(R.string.item_list_str28), toast());
        type(add, R.id.et_tax, "60");
        click(add, R.id.iv_client_name1);
        // idleFor advances the main looper's clock so the stopwatch ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        click(add, R.id.iv_client_name1);
        assertEquals("00:02:31", text(add, R.id.tv_hours) + ":" + text(add, R.id.tv_min) + ":" + text(add, R.id.tv_seconds));
        assertEquals("$2.00", text(add, R.id.tv_buttom_money4));
        type(add, R.id.tv_note1_, "design");
        click(add, R.id.tv_right_text);
        waitFor("entry saved", add::isFinishing);

        pauseAndResume(times);
        ListView list = times.findViewById(R.id.list);
        waitFor("list reload", () -> list.getCount() == 1);
        tapRow(list, 0);
        AddTimeTrackingActivity edit = follow(times, AddTimeTrackingActivity.class);
        type(edit, R.id.tv_hours, "01");
        type(edit, R.id.tv_min, "30");
        type(edit, R.id.tv_seconds, "00");
        assertEquals("$90.00", text(edit, R.id.tv_buttom_money4));
        click(edit, R.id.tv_right_text);
        waitFor("entry updated", edit::isFinishing);
        JsonObject t = items(main).get(0).getAsJsonObject();
        assertEquals("5400|60.00|90.00|design|3", String.join("|", s(t, "name"), s(t, "unitPrice"),
                s(t, "totalPrice"), s(t, "descStr"), s(t, "type")));
    }


    /**
     * The search screen gets type "6", and "qu" matches Quill but not Bolt, so matching ignores
     * case. SearchActivity is built directly with the server list as its json extra. Tapping the
     * hit returns the _search result code and Quill's id.
     */
    @Test
    public void itemListSearchOpensTheItemAndPickerSearchReturnsIt() {
        MainActivity main = signUp("item-search@example.com", "secret1");
        item(main, "1", "Quill", "");
        item(main, "1", "Bolt", "");
        ItemListActivity items = fromMore(main, R.id.ll2, ItemListActivity.class);
        waitFor("items", () -> ((ListView) items.findViewById(R.id.list)).getCount() == 2);
        click(items, R.id.tv_right_text);
        DocumentsSearchActivity search = follow(items, DocumentsSearchActivity.class);
        assertEquals("6", search.getIntent().getStringExtra("type"));
        type(search, R.id.et_search, "qu");
        ListView found = search.findViewById(R.id.listView6);
        assertEquals(1, found.getCount());
        tapRow(found, 0);
        assertEquals("Quill", text(follow(search, AddItemActivity.class), R.id.et_name));

        Intent pickerSearch = new Intent(main, SearchActivity.class).putExtra("json", items(main).toString());
        SearchActivity s = org.robolectric.Robolectric.buildActivity(SearchActivity.class, pickerSearch).setup().get();
        type(s, R.id.et_search, "qu");
        ListView hits = s.findViewById(R.id.listView1);
        assertEquals(1, hits.getCount());
        tapRow(hits, 0);
        assertEquals(JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE_search, shadowOf(s).getResultCode());
        // Server order is not assumed: the expected id is Quill's, whichever of the two indexes
        // holds it.
        assertEquals(s(items(main).get(0).getAsJsonObject(), "name").equals("Quill") ? s(items(main).get(0).getAsJsonObject(), "id")
                : s(items(main).get(1).getAsJsonObject(), "id"), shadowOf(s).getResultIntent().getStringExtra("item_id"));
    }

    // ---------------------------------------------------------------- helpers

    static <T extends Activity> T fromMore(MainActivity main, int row, Class<T> screen) {
        // The tab is switched first so the row is looked up in the fragment that tab shows.
        StartPathTest.tab(main, R.id.ll_con5);
        StartPathTest.shown(main).getView().findViewById(row).performClick();
        // follow returns the activity of the given class that was started from main.
        return follow(main, screen);
    }

    static JsonArray items(Activity a) {
        // Fetches the signed-in user's whole item list from the server with no request body,
        // covering every type.
        return server(a, HttpUrl.GET_ITEM_LIST_BY_USER_ID, null).getAsJsonArray();
    }

    /** An item as the app's editors send it (createItem). */
    static void item(Activity a, String type, String name, String optTime) {
        // Every seeded record has totalPrice and unitPrice 10.00, isTax "1" and category Travel.
        // This is why the list totals above are multiples of $10.00.
        JsonObject o = new JsonObject();
        o.addProperty("id", "");
        o.addProperty("name", name);
        o.addProperty("totalPrice", "10.00");
        o.addProperty("unitPrice", "10.00");
        // descStr is "d " plus the name, so each seeded record's description differs.
        o.addProperty("descStr", "d " + name);
        o.addProperty("type", type);
        o.addProperty("isTax", "1");
        o.addProperty("categoryName", "Travel");
        // optTime is passed as given; the expenses year filter reads it, and an empty value gives
        // no date.
        o.addProperty("optTime", optTime);
        o.addProperty("createTime", "");
        server(a, HttpUrl.CREATE_ITEM, o.toString());
    }

    /** Taps a client in the picker (ClientsListActivity with res_code "1"). */
    static void pick(ClientsListActivity picker, int pos) {
        // Waits until row pos exists, since clients load after the picker opens. Tapping it must
        // close the picker at once.
        ListView list = picker.findViewById(R.id.list);
        waitFor("clients in picker", () -> list.getCount() > pos);
        tapRow(list, pos);
        assertTrue(picker.isFinishing());
    }
}
