/*
 * Exercises the document editors end to end against StubServer. Each test signs up a user, seeds
 * one client and two taxable items, walks EditInvoiceActivity or a sibling editor through its
 * picker screens, then reads the saved documents back through the app's list call to check stored
 * fields. Pickers are entered with follow and confirmed with their own button, then returnResult
 * hands the picker's result back to the screen that opened it. The helpers build on each other:
 * user signs up, waits for the business cache and seeds; created uses pickClient and addFirstItem
 * to save an invoice and open its view. list and s read the server's JSON.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.AddDiscountActivity;
import com.quavetec.invoiceappgp.activity.ChooseItemActivity;
import com.quavetec.invoiceappgp.activity.ChooseItemAmountActivity;
import com.quavetec.invoiceappgp.activity.ClientsListActivity;
import com.quavetec.invoiceappgp.activity.CommentActivity;
import com.quavetec.invoiceappgp.activity.DefaultTermActivity;
import com.quavetec.invoiceappgp.activity.GetFreePremiumActivity;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.activity.LifeTime1Activity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.SearchActivity;
import com.quavetec.invoiceappgp.activity.StartPathTest;
import com.quavetec.invoiceappgp.activity.TaxListActivity;
import com.quavetec.invoiceappgp.adapter.ChooseItemAmountListAdapter;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.LimitReachedDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Documents made, edited, copied and deleted, and the quota answer. */
public class DocEditorTest extends AppTestBase {

    @Test
    public void invoiceMadeThroughItsEditorShowsHandWorkedTotalsAndOpensTheView() {
        MainActivity main = user("doc-new@example.com");
        StartPathTest.tab(main, R.id.ll_con2);
        click(StartPathTest.shown(main).getView().findViewById(R.id.tv_right_text1));
        EditInvoiceActivity ed = follow(main, EditInvoiceActivity.class);
        // A new user's first invoice number is INV0001; it is fetched asynchronously, hence the
        // wait.
        waitFor("number", () -> "INV0001".equals(text(ed, R.id.et_title_small)));

        click(ed, R.id.et_title_small);
        Dialog no = ShadowDialog.getLatestDialog();
        // The spaces around the typed number are trimmed, as the next assertion shows.
        type(no.findViewById(R.id.et_number), " INV-77 ");
        click(no.findViewById(R.id.tv_1));
        assertEquals("INV-77", text(ed, R.id.et_title_small));

        pickClient(ed);
        assertEquals("Bob Stone", text(ed, R.id.tv_client_name));

        click(ed, R.id.ll_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 10);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(ed, R.id.ll_term);
        DefaultTermActivity terms = follow(ed, DefaultTermActivity.class);
        ListView termList = terms.findViewById(R.id.list);
        termList.performItemClick(null, 4, 4); // 30 days
        returnResult(ed, terms);
        // The chosen term appears as a label beginning with its day count.
        assertTrue(text(ed, R.id.tv_term).startsWith("30"));

        // Widget 50 x 2 less 10% = 90 (taxed); Bolt 30 with its tax flag turned off: subtotal 120.
        click(ed, R.id.ll_add_item);
        ChooseItemActivity choose = follow(ed, ChooseItemActivity.class);
        ListView items = choose.findViewById(R.id.list);
        // Both seeded items must be listed before any position is clicked.
        waitFor("items", () -> items.getAdapter().getCount() == 2);
        items.performItemClick(null, 0, 0);
        click(choose, R.id.ll_search);
        SearchActivity search = follow(choose, SearchActivity.class);
        type(search, R.id.et_search, "B");
        ListView found = search.findViewById(R.id.listView1);
        // Only Bolt matches "B", so the single hit at position 0 is Bolt.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        returnResult(choose, search);
        click(choose, R.id.tv_next);
        ChooseItemAmountActivity amount = follow(choose, ChooseItemAmountActivity.class);
        ViewGroup rows = amount.findViewById(R.id.ll_item_con);
        // Rows follow the selection order: Widget was picked first, then Bolt through the search.
        View widget = rows.getChildAt(0), bolt = rows.getChildAt(1);
        type(widget.findViewById(R.id.et_quantity), "2");
        click(widget.findViewById(R.id.rl_ms));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_1)); // percentage
        type(widget.findViewById(R.id.et_discount_percentage), "10");
        click(bolt.findViewById(R.id.button));
        // the rows' list adapter keeps a typed price where its field reads it
        ItemBean typed = new ItemBean();
        typed.setType("1");
        typed.setTotalPrice("50");
        // This adapter is built on a separate ItemBean just to check the write-back of a typed
        // price. It is not attached to the editor, so the 40 never reaches the totals.
        View row = new ChooseItemAmountListAdapter(amount, Collections.singletonList(typed)).getView(0, null, rows);
        type(row.findViewById(R.id.et_price), "40");
        assertEquals("40", typed.getTotalPrice());
        // tv_title2 confirms the amounts; without it the returned result would lack the typed
        // quantity, discount and tax flag.
        click(amount, R.id.tv_title2);
        returnResult(choose, amount);
        returnResult(ed, choose);
        assertEquals("$120.00", text(ed, R.id.tv_sub));

        // 12 off: the taxed 90 loses its share 90/120 of it, 81 stays taxed; 108 before tax.
        click(ed, R.id.ll_discint);
        AddDiscountActivity dis = follow(ed, AddDiscountActivity.class);
        // tv_b2 makes the 12 an amount rather than a percentage: 12% of 120 would show -$14.40.
        click(dis, R.id.tv_b2);
        type(dis, R.id.et_price, "12");
        click(dis, R.id.tv_right_text);
        returnResult(ed, dis);
        assertEquals("-$12.00", text(ed, R.id.tv_dis));
        // The first default tax (VAT 17%, added on top): 81 x 0.17 = 13.77.
        waitFor("default tax", () -> "$121.77".equals(text(ed, R.id.tv_total)));
        assertEquals("$13.77", text(ed, R.id.tv_tax));

        // The second default tax (17% included): 81 - 81 / 1.17 = 11.77; the total stays 108.
        click(ed, R.id.ll_tax);
        TaxListActivity taxes = follow(ed, TaxListActivity.class);
        ListView taxList = taxes.findViewById(R.id.list);
        waitFor("taxes", () -> taxList.getAdapter().getCount() == 2);
        // Position 1 is the second default tax, the included one.
        taxList.performItemClick(null, 1, 1);
        returnResult(ed, taxes);
        assertEquals("$11.77", text(ed, R.id.tv_tax));
        assertEquals("$108.00", text(ed, R.id.tv_total));

        type(ed, R.id.tv_note1, "Thanks");
        // The counter shows typed characters out of a limit of 800; "Thanks" has 6.
        assertEquals("6/800", text(ed, R.id.tv_note2));
        click(ed, R.id.next);
        AddInvoiceNextActivity view = follow(ed, AddInvoiceNextActivity.class);
        // Next saves the document, opens its view and closes the editor.
        assertTrue(ed.isFinishing());
        assertEquals("#INV-77: Bob Stone", text(view, R.id.tv1));

        // Type "1" with isValid "1" lists live invoices; this user has exactly one.
        JsonObject inv = list(main, "1", "1").get(0);
        assertEquals("108.00", s(inv, "total"));
        assertEquals("120.00", s(inv, "subtotal"));
        // The stored tax carries more digits than two places: 81 - 81 / 1.17 = 11.7692..., which
        // rounds half-up to 11.77.
        assertEquals("11.77", new BigDecimal(s(inv, "totalTax")).setScale(2, RoundingMode.HALF_UP).toString());
        assertEquals("12.00", s(inv, "totalDiscount"));
        assertTrue(s(inv, "createTime").startsWith("2024-01-10"));
        // The due date is the picked day plus the 30-day term, across the month's end.
        assertTrue(s(inv, "dueDate").startsWith("2024-02-09"));
        assertEquals("Thanks", s(inv, "note"));
        assertEquals("1", s(inv.getAsJsonObject("taxInfo"), "taxCalculationsType"));
        JsonObject line = inv.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        // The stored line keeps the quantity typed and the percentage typed for its discount.
        assertEquals("2", s(line, "number"));
        assertEquals("10", s(line, "discount"));
        // Bolt's line is stored with its tax flag off.
        assertEquals("0", s(inv.getAsJsonArray("orderItems").get(1).getAsJsonObject(), "isTax"));
    }

    @Test
    public void attachmentsGoUpToTheStandInAndAreDeletedFromIt() throws Exception {
        user("doc-pic@example.com");
        // Built directly rather than reached through Main; only the signed-up user and its seed
        // are needed.
        EditInvoiceActivity ed = Robolectric.buildActivity(EditInvoiceActivity.class).setup().get();
        // The write-storage permission is granted, otherwise the attachment picker would not open
        // the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView pics = ed.findViewById(R.id.ll_img_list);
        for (int i = 1; i <= 5; i++) {
            Thread.sleep(850); // the picker ignores a second open within 800 ms
            click(ed, R.id.ll_Add_Attachments);
            // tv_2 in the source dialog leads to the gallery intent that receiveResult answers.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
            Intent gallery = shadowOf(ed).getNextStartedActivity();
            // putIntentResult packs the temporary PNG from photo() as the gallery's result.
            shadowOf(ed).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photo()));
            // The loop variable changes, so a final copy is taken for the lambda.
            int n = i;
            // Each result uploads one image and adds one row; the wait ends when the count reaches
            // this round's number.
            waitFor("upload " + i, () -> pics.getAdapter().getCount() == n);
        }
        // With five attachments the add row is hidden.
        assertEquals(View.GONE, ed.findViewById(R.id.ll_Add_Attachments).getVisibility());
        String url = ed.homeImageList.get(0).getImageUrl();
        // The uploaded image's URL answers 200 from the server.
        assertEquals(HttpURLConnection.HTTP_OK, status(url));

        // A ListView creates no child views until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        pics.measure(0, 0);
        pics.layout(0, 0, 1000, 2000);
        ViewGroup row = (ViewGroup) pics.getChildAt(0);
        ((EditText) row.findViewById(R.id.tv2)).setText("Front door");   // typed, focus not moved
        // The description reaches the list's bean while the text is typed, without waiting for
        // focus to leave.
        assertEquals("Front door", ed.homeImageList.get(0).getDesc());
        click(((ViewGroup) row.getChildAt(1)).getChildAt(0)); // the swipe menu's delete
        waitFor("delete", () -> pics.getAdapter().getCount() == 4);
        // Below five attachments the add row shows again.
        assertEquals(View.VISIBLE, ed.findViewById(R.id.ll_Add_Attachments).getVisibility());
        // Deleting the row also removes the image on the server, so its URL now answers 404.
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, status(url));
    }

    @Test
    public void otherKindsSaveWithTheirOwnNumbersAndNoTerms() {
        MainActivity main = user("doc-kinds@example.com");
        // The estimates tab's add button opens EditEstimateActivity; the purchase-order and
        // credit-memo editors are started directly.
        StartPathTest.tab(main, R.id.ll_con3);
        click(StartPathTest.shown(main).getView().findViewById(R.id.tv_right_text1));
        List<AddInvoiceActivity> eds = new ArrayList<>();
        eds.add(follow(main, EditEstimateActivity.class));
        eds.add(start(EditPurchaseOrdersActivity.class));
        eds.add(start(EditCreditMomesActivity.class));
        // Each kind numbers its documents with its own prefix, starting at 0001.
        String[] nos = {"EST0001", "PO0001", "CM0001"};
        for (int i = 0; i < 3; i++) {
            AddInvoiceActivity ed = eds.get(i);
            String no = nos[i];
            waitFor(no, () -> no.equals(text(ed, R.id.et_title_small)));
            assertEquals(View.GONE, ed.findViewById(R.id.ll_term).getVisibility());
            assertEquals(View.GONE, ed.findViewById(R.id.ll_due_date).getVisibility());
            pickClient(ed);
            addFirstItem(ed);
            // tv_right_text saves and closes the editor, unlike Next, which also opens the view.
            click(ed, R.id.tv_right_text);
            waitFor("saved " + no, ed::isFinishing);
            // The kinds are stored as types 2, 3 and 4: for i = 0, type "2" lists the estimate
            // numbered EST0001.
            JsonObject doc = list(main, String.valueOf(i + 2), "1").get(0);
            assertEquals(no, s(doc, "no"));
            assertEquals("Bob Stone", s(doc.getAsJsonObject("client"), "name"));
        }
    }

    @Test
    public void editorChecksWhatADocumentNeeds() {
        user("doc-rules@example.com");
        EditInvoiceActivity ed = start(EditInvoiceActivity.class);
        // Next with no client picked is refused with the create_invoice_str64 toast.
        click(ed, R.id.next);
        assertEquals(ed.getString(R.string.create_invoice_str64), toast());
        pickClient(ed);
        // With a client but no item, saving is refused with create_invoice_str66 and the editor
        // stays open.
        click(ed, R.id.tv_right_text);
        assertEquals(ed.getString(R.string.create_invoice_str66), toast());
        assertFalse(ed.isFinishing());
    }

    @Test
    public void clientEditedInsideTheEditorChangesOnlyTheDocumentsCopy() {
        MainActivity main = user("doc-client-edit@example.com");
        EditInvoiceActivity ed = start(EditInvoiceActivity.class);
        pickClient(ed);
        // Clicking the client row after a client is picked opens that client's form rather than
        // the client list.
        click(ed, R.id.ll_add_client);
        AddClientActivity form = follow(ed, AddClientActivity.class);
        type(form, R.id.et_name, "Robert Stone");
        click(form, R.id.tv_right_text);
        returnResult(ed, form);
        assertEquals("Robert Stone", text(ed, R.id.tv_client_name));
        addFirstItem(ed);
        click(ed, R.id.tv_right_text);
        waitFor("saved", ed::isFinishing);
        assertEquals("Robert Stone", s(list(main, "1", "1").get(0).getAsJsonObject("client"), "name"));
        String clients = call(main, HttpUrl.GET_CLIENT_LIST_BY_USER_ID, null);
        // The server's client list still holds only "Bob Stone": the edit changed only the
        // document's copy.
        assertTrue(clients.contains("\"Bob Stone\"") && !clients.contains("Robert"));
    }

    @Test
    public void savedDocumentIsEditedFromItsView() {
        MainActivity main = user("doc-edit@example.com");
        AddInvoiceNextActivity view = created(main, "Net 7");
        click(view, R.id.tv_more1);
        EditInvoiceActivity ed = follow(view, EditInvoiceActivity.class);
        // The saved note is loaded asynchronously; seeing it means the document has been filled
        // in.
        waitFor("loaded", () -> "Net 7".equals(text(ed, R.id.tv_note1)));
        assertEquals("INV0001", text(ed, R.id.et_title_small));
        type(ed, R.id.tv_note1, "Net 14");
        ((ListView) ed.findViewById(R.id.ll_item_list)).performItemClick(null, 0, 0);
        ChooseItemAmountActivity amount = follow(ed, ChooseItemAmountActivity.class);
        type(((ViewGroup) amount.findViewById(R.id.ll_item_con)).getChildAt(0).findViewById(R.id.et_quantity), "3");
        click(amount, R.id.tv_title2);
        returnResult(ed, amount);
        // Three Widgets at 50 give a subtotal of 150.
        assertEquals("$150.00", text(ed, R.id.tv_sub));
        click(ed, R.id.tv_right_text);
        waitFor("updated", ed::isFinishing);
        List<JsonObject> docs = list(main, "1", "1");
        // Saving an opened document updates it in place, so there is still exactly one.
        assertEquals(1, docs.size());
        assertEquals("Net 14", s(docs.get(0), "note"));
        assertEquals("150.00", s(docs.get(0), "subtotal"));
    }

    @Test
    public void aGuestIsSentToTheRegisterPromptInsteadOfTheEditor() {
        MainActivity guest = enterAsGuest();
        // The guest is not signed up through user(), so the business wait and seeding are done by
        // hand.
        waitForBusiness(guest);
        seed(guest);
        AddInvoiceNextActivity guestView = created(guest, "");
        click(guestView, R.id.tv_more1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ConfirmLogoutDialog && prompt.isShowing());
        // The edit button starts no activity for a guest; only the prompt appears.
        assertEquals(null, shadowOf(guestView).peekNextStartedActivity());
        click(prompt.findViewById(R.id.tv_3));
        assertEquals("1", follow(guestView, LaunchActivity.class).getIntent().getStringExtra("tag"));
    }

    @Test
    public void copyGetsANewNumberAndIsNeitherSentNorPaid() {
        MainActivity main = user("doc-copy@example.com");
        AddInvoiceNextActivity view = created(main, "Original");
        // The view's pages are captured before the copy is made, to show later that the original's
        // view is unchanged.
        List<String> pages = ViewDocumentTest.pages(view);
        JsonObject first = list(main, "1", "1").get(0);
        // The first invoice is marked sent and given a payment of 5 directly on the server, so the
        // copy can be shown to drop both.
        first.addProperty("isSend", "1");
        call(main, HttpUrl.UPDATE_INVOICE, first.toString());
        Map<String, String> pay = new HashMap<>();
        pay.put("invoiceId", s(first, "id"));
        pay.put("amount", "5");
        call(main, HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD, new Gson().toJson(pay));

        click(view, R.id.tv_more5);
        // tv_4 in the more-actions dialog makes the copy.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_4));
        EditInvoiceActivity copy = follow(view, EditInvoiceActivity.class);
        waitFor("copied", () -> "Original".equals(text(copy, R.id.tv_note1)));
        // The copy gets the next number, INV0002, instead of the original's.
        waitFor("new number", () -> "INV0002".equals(text(copy, R.id.et_title_small)));
        assertEquals("Bob Stone", text(copy, R.id.tv_client_name));
        click(copy, R.id.next);
        ViewDocumentTest.pages(follow(copy, AddInvoiceNextActivity.class));
        assertEquals(pages, ViewDocumentTest.pages(view));
        List<JsonObject> docs = list(main, "1", "1");
        assertEquals(2, docs.size());
        JsonObject second = docs.get(1);
        assertEquals("INV0002", s(second, "no"));
        assertNotEquals("1", s(second, "isSend"));
        assertEquals("0", s(second, "paid"));
        // Only the sent flag and payments are cleared; the copy keeps the original's total.
        assertEquals(s(first, "total"), s(second, "total"));
    }

    @Test
    public void swipeDeleteMovesTheDocumentToTheTrash() {
        MainActivity main = user("doc-delete@example.com");
        // The view is closed so that Main's invoice tab can be driven next.
        created(main, "").finish();
        StartPathTest.tab(main, R.id.ll_con2);
        ListView docs = StartPathTest.shown(main).getView().findViewById(R.id.list);
        waitFor("list", () -> docs.getAdapter() != null && docs.getAdapter().getCount() == 1);
        docs.measure(0, 0);
        docs.layout(0, 0, 1000, 2000);
        // The row's second child is the swipe menu; its first button deletes, after the confirm
        // dialog's tv_3.
        click(((ViewGroup) ((ViewGroup) docs.getChildAt(0)).getChildAt(1)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_3));
        waitFor("reloaded", () -> docs.getAdapter().getCount() == 0);
        assertEquals(0, list(main, "1", "1").size());
        // Listing with no type and isValid "0" shows the trash, where the deleted invoice keeps
        // its number.
        assertEquals("INV0001", s(list(main, "", "0").get(0), "no"));
    }

    @Test
    public void reviewPromptAfterACreateIsAnsweredOnce() {
        MainActivity main = user("doc-review@example.com");
        AddInvoiceNextActivity view = created(main, "");
        click(view, R.id.tv_right_text);
        CommentActivity comment = follow(view, CommentActivity.class);
        // Yes opens the store page with ACTION_VIEW and closes the prompt.
        click(comment, R.id.yes);
        Intent store = shadowOf(comment).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(comment.isFinishing());
        waitFor("isComment", () -> "1".equals(SPUtils.userMsgBean.getIscomment()));
        // The answer is stored both in the in-memory user and on the server as iscomment "1".
        assertTrue(StubServer.userJson("doc-review@example.com").contains("\"iscomment\":\"1\""));

        AddInvoiceNextActivity second = created(main, "");
        click(second, R.id.tv_right_text);
        // Once answered, the view's button just closes the view and starts nothing.
        assertTrue(second.isFinishing());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void quotaAnswerOnCreateOffersLifetimeOrFreeDocuments() {
        MainActivity main = user("doc-102@example.com");
        StubServer.setAllowance("doc-102@example.com", 0);
        EditInvoiceActivity ed = start(EditInvoiceActivity.class);
        pickClient(ed);
        addFirstItem(ed);
        Class<?>[] offers = {LifeTime1Activity.class, GetFreePremiumActivity.class};
        int[] choices = {R.id.tv_1, R.id.tv_2};
        for (int i = 0; i < 2; i++) {
            // The previous latest dialog is kept so the wait below needs a new LimitReachedDialog,
            // not the one from the last round.
            Dialog before = ShadowDialog.getLatestDialog();
            click(ed, R.id.tv_right_text);
            waitFor("limit dialog", () -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof LimitReachedDialog);
            click(ShadowDialog.getLatestDialog().findViewById(choices[i]));
            // Round 0 answers tv_1 and expects LifeTime1Activity; round 1 answers tv_2 and expects
            // GetFreePremiumActivity.
            assertEquals(offers[i].getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(ed.isFinishing());
        // A type "1" list with no validity filter is empty: the refused saves stored nothing, live
        // or deleted.
        assertEquals(0, list(main, "1", "").size());
    }

    // ------------------------------------------------------------------ helpers

    /** A signed-up user with a client and two items, and the business cache loaded. */
    private static MainActivity user(String email) {
        MainActivity main = signUp(email, "secret1");
        waitForBusiness(main);
        seed(main);
        return main;
    }

    private static void waitForBusiness(MainActivity main) {
        // The business id is set once Main's business info has been cached; documents are created
        // only after that.
        waitFor("business cache", () -> SPUtils.getBusinesMsg(main).getId() != null);
    }

    private static void seed(Activity a) {
        Map<String, String> client = new HashMap<>();
        // An empty id makes the call a create rather than an update.
        client.put("id", "");
        client.put("name", "Bob Stone");
        client.put("email", "bob@example.com");
        call(a, HttpUrl.CREATE_CLIENT, new Gson().toJson(client));
        // Both items are stored taxable, as type 1.
        item(a, "Widget", "50", 1);
        item(a, "Bolt", "30", 1);
    }

    private static void item(Activity a, String name, String price, int tax) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", "");
        item.put("name", name);
        item.put("totalPrice", price);
        item.put("isTax", tax);
        item.put("type", 1);
        call(a, HttpUrl.CREATE_ITEM, new Gson().toJson(item));
    }

    /** A saved invoice (client, Widget) made through the editor's Next, its view open. */
    private static AddInvoiceNextActivity created(MainActivity main, String note) {
        EditInvoiceActivity ed = start(EditInvoiceActivity.class);
        // Any INV number means the editor has loaded its number, so the later steps do not race
        // that load.
        waitFor("number", () -> text(ed, R.id.et_title_small).startsWith("INV"));
        pickClient(ed);
        addFirstItem(ed);
        type(ed, R.id.tv_note1, note);
        click(ed, R.id.next);
        return follow(ed, AddInvoiceNextActivity.class);
    }

    private static void pickClient(AddInvoiceActivity ed) {
        click(ed, R.id.ll_add_client);
        ClientsListActivity clients = follow(ed, ClientsListActivity.class);
        ListView list = clients.findViewById(R.id.list);
        // The seed made exactly one client, so position 0 is Bob Stone.
        waitFor("clients", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        returnResult(ed, clients);
    }

    private static void addFirstItem(AddInvoiceActivity ed) {
        click(ed, R.id.ll_add_item);
        ChooseItemActivity choose = follow(ed, ChooseItemActivity.class);
        ListView items = choose.findViewById(R.id.list);
        // Position 0 is Widget at 50, as the 3 x 50 = 150 subtotal in the edit test confirms.
        waitFor("items", () -> items.getAdapter().getCount() == 2);
        items.performItemClick(null, 0, 0);
        click(choose, R.id.tv_next);
        ChooseItemAmountActivity amount = follow(choose, ChooseItemAmountActivity.class);
        // Confirming without typing keeps the quantity at 1.
        click(amount, R.id.tv_title2);
        returnResult(choose, amount);
        returnResult(ed, choose);
    }

    /** Documents of a type ("" = all) and validity as the app's list call gets them. */
    private static List<JsonObject> list(Activity a, String type, String isValid) {
        Map<String, String> q = new HashMap<>();
        // Every query uses searchType "2"; an empty type or isValid leaves that filter out, so ""
        // lists every value.
        q.put("searchType", "2");
        if (!type.isEmpty()) q.put("type", type);
        if (!isValid.isEmpty()) q.put("isValid", isValid);
        List<JsonObject> out = new ArrayList<>();
        JsonParser.parseString(call(a, HttpUrl.GET_INVOICE_LIST, new Gson().toJson(q))).getAsJsonObject()
                .getAsJsonArray("records").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static String s(JsonObject o, String k) {
        // A missing key or a JSON null gives "", so the assertions compare strings and never hit a
        // null.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static List<LocalMedia> photo() {
        try {
            // A 40 x 30 PNG is written to a temporary file and offered as the single picked image.
            File f = png(File.createTempFile("photo", ".png"), 40, 30, 0);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setFileName(f.getName());
            List<LocalMedia> list = new ArrayList<>();
            list.add(m);
            return list;
        } catch (Exception e) {
            // Checked exceptions are wrapped so photo() can be called inside an expression.
            throw new RuntimeException(e);
        }
    }

    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Returns the HTTP status of a plain GET; the connection is closed in finally even if
            // reading the code throws.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    private static void type(View v, String s) {
        ((android.widget.TextView) v).setText(s);
    }
}
