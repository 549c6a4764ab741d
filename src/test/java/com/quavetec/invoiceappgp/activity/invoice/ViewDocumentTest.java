/*
 * Robolectric tests for the screen that shows a saved document (AddInvoiceNextActivity). Each test
 * signs up, posts a document through the same call path the app uses, and opens it by tapping the
 * first row of a Main tab. It then waits for the page-image list before acting on the screen. The
 * helpers at the end build one fixed document with a single line worth 120.00, post it, fetch it
 * back, and route taps through the "more" bottom sheet. Robolectric shadows capture the started
 * activities and chooser targets. Mail and MMS apps are faked in the shadow package manager before
 * the tap that needs them.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;


import com.google.gson.Gson;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddPaymentInfoActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.PaymentInfoListActivity;
import com.quavetec.invoiceappgp.activity.SignActivity;
import com.quavetec.invoiceappgp.activity.StartPathTest;
import com.quavetec.invoiceappgp.activity.WebViewActivity;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The document view of a saved document and what it does. */
public class ViewDocumentTest extends AppTestBase {

    @Test
    public void openFromInvoiceListShowsPagesAndLabels() {
        // A distinct address is used in each test of this class, so each one starts with its own
        // account.
        MainActivity main = signUp("view-open@example.com", "secret1");
        // The returned server id is needed at the end, where it forms half of the preference key.
        String id = save(main, invoice("1", "INV0001", "2024-01-12"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        // The title joins the document number and the client name.
        assertEquals("#INV0001: Bob Client", text(doc, R.id.tv1));
        assertEquals("Not Sent", text(doc, R.id.tv2));
        // The due date is already past, so the status line reads as overdue. Only the prefix is
        // checked because the day count depends on today's date.
        assertTrue(text(doc, R.id.tv4).startsWith("Overdue by "));
        // No payment exists yet, so the total (120.00) and the balance (money4) are equal and the
        // paid figure (money2) is zero.
        assertEquals("$120.00", text(doc, R.id.tv_total_));
        assertEquals("$0.00", text(doc, R.id.tv_buttom_money2));
        assertEquals("$120.00", text(doc, R.id.tv_buttom_money4));
        List<String> pages = pages(doc);
        // Each list item is a path to a page image file; a non-empty first file shows that
        // rendering wrote something.
        assertTrue(new File(pages.get(0)).length() > 0);
        // the list is kept for the next opening, under invoice id + business id
        String kept = doc.getSharedPreferences("invoicePicList", Context.MODE_PRIVATE)
                .getString(id + SPUtils.getBusinesMsg(doc).getId(), "");
        // The kept value must be exactly the Gson form of the shown list, so a later opening can
        // parse it back in the same order.
        assertEquals(new Gson().toJson(pages), kept);
    }

    @Test
    public void everyTemplateOfTheBusinessRendersPages() {
        MainActivity main = signUp("view-look@example.com", "secret1");
        save(main, invoice("1", "INV0001", "2099-01-01"));
        // The loop runs for templates 2 through 5, four in all; the template is stored as
        // invoiceType on the saved business.
        for (int t = 2; t <= 5; t++) {
            BusinesBean biz = SPUtils.getBusinesMsg(main);
            biz.setInvoiceType(t);
            SPUtils.saveBusinesMsg(main, biz);
            // The page list is kept under invoice id plus business id. Without clearing it, the
            // next opening could show the previous template's pages instead of rendering new ones.
            main.getSharedPreferences("invoicePicList", Context.MODE_PRIVATE).edit().clear().commit();
            // A fresh activity is built for each template, so each one renders from scratch.
            assertTrue("template " + t, new File(pages(open(main, R.id.ll_con2).get()).get(0)).length() > 0);
        }
    }

    @Test
    public void aNoteTallerThanAPageGetsAPageOfItsOwn() {
        MainActivity main = signUp("view-note@example.com", "secret1");
        InvoiceBean b = invoice("1", "INV0001", "2099-01-01");
        StringBuilder note = new StringBuilder();
        // Four hundred newline-ended lines make a note far taller than one page.
        for (int i = 0; i < 400; i++) note.append("Note line ").append(i).append('\n');
        b.setNote(note.toString());
        save(main, b);
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        int count = pages(doc).size();
        // The note alone must add at least one page to the document.
        assertTrue(count >= 2);
        // a recycled row takes the height of the page that it shows now
        ListView list = doc.findViewById(R.id.ll_pic_con);
        // The row built for position 0 is then passed back as the convertView for every later
        // position, as a ListView does when it recycles rows.
        android.view.View row = list.getAdapter().getView(0, null, list);
        for (int i = 1; i < count; i++) {
            // A recycled row must report the same image height as a freshly inflated row for that
            // page. If the adapter kept the old height, a short first page would clip the tall
            // note page.
            assertEquals(rowHeight(list.getAdapter().getView(i, null, list)), rowHeight(list.getAdapter().getView(i, row, list)));
        }
    }

    /**
     * The per-page height lives on the image's layout params, not on the row itself.
     */
    private static int rowHeight(android.view.View row) {
        return row.findViewById(R.id.iv_1).getLayoutParams().height;
    }

    @Test
    public void tapOnPageWritesPdfAndOpensIt() throws Exception {
        MainActivity main = signUp("view-pdf@example.com", "secret1");
        save(main, invoice("1", "INV0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        // The due date here lies in the future, so the status line starts with "Due in" rather
        // than the overdue text.
        assertEquals("Due in", text(doc, R.id.tv4).substring(0, 6));
        List<String> pages = pages(doc);
        ((ListView) doc.findViewById(R.id.ll_pic_con)).performItemClick(null, 0, 0);
        WebViewActivity web = follow(doc, WebViewActivity.class);
        // The shadow WebView records the last URL loaded, which carries the PDF's file path after
        // the '?'.
        String url = shadowOf((WebView) findWebView(web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/pdf.html?"));
        // Everything after the first '?' is taken as a plain file path; the viewer page reads this
        // through location.search (checked below).
        File pdf = new File(url.substring(url.indexOf('?') + 1));
        assertEquals("Invoice_INV0001.pdf", pdf.getName());
        // The PDF is written under the parent of the app's external files directory.
        assertTrue(pdf.getPath().startsWith(doc.getExternalFilesDir(null).getParent()));
        // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared as
        // the text "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
        // the PDF holds the rendered pages, one page image each
        PdfReader reader = new PdfReader(pdf.getPath());
        // The PDF is read back to check that it has exactly one page per rendered page image.
        assertEquals(pages.size(), reader.getNumberOfPages());
        reader.close();
        String viewer = new String(readAsset(web, "pdf.html"), "UTF-8");
        assertTrue(viewer.contains("location.search"));
    }

    @Test
    public void emailUnsentInvoiceMarksItSentAndAttachesPdf() {
        MainActivity main = signUp("view-mail@example.com", "secret1");
        BusinesBean biz = SPUtils.getBusinesMsg(main);
        String id = save(main, invoice("1", "INV0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        // Wait for the page images before using the mail action.
        pages(doc);
        // The CC and BCC are set on the business fetched before the document opened and saved
        // again, so the mail action reads them from the stored business.
        biz.setCc("cc@example.com");
        biz.setBcc("bcc@example.com");
        SPUtils.saveBusinesMsg(doc, biz);
        // A fake mail app is installed for SEND with this type; the chooser's inner intent is then
        // expected to name that package.
        installApp("com.google.android.gm", Intent.ACTION_SEND, "application/octet-stream");
        click(doc, R.id.tv_more2);
        Intent mail = chooserTarget(doc);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("client@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("cc@example.com", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals("bcc@example.com", mail.getStringArrayExtra(Intent.EXTRA_BCC)[0]);
        // The subject's words are separated by tab characters, not spaces.
        assertEquals("New\tInvoice(#INV0001)\tfrom\tAcme Ltd", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Bob Client"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("$120.00"));
        Uri pdf = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment goes out as a content URI from the app's FileProvider, not as a raw file
        // path.
        assertEquals("com.quavetec.invoiceappgp.FileProvider", pdf.getAuthority());
        assertTrue(pdf.getPath().endsWith("Invoice_INV0001.pdf"));
        // Sending by mail changes the status label at once and stores isSend "1" on the server.
        assertEquals("Sent", text(doc, R.id.tv2));
        assertEquals("1", fetch(doc, id).getIsSend());
    }

    @Test
    public void shareAndMmsFromMoreSheet() {
        MainActivity main = signUp("view-share@example.com", "secret1");
        String id = save(main, invoice("1", "INV0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        List<String> pages = pages(doc);
        // The tv_5 row of the more sheet shares the PDF through a chooser.
        more(doc, R.id.tv_5);
        Intent share = chooserTarget(doc);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".pdf"));
        assertEquals("Invoice", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sharing also marks the document as sent on the server.
        assertEquals("1", fetch(doc, id).getIsSend());

        // A fake MMS app takes SEND_MULTIPLE with images, so this action sends the page images
        // rather than the PDF.
        installApp("com.android.mms", Intent.ACTION_SEND_MULTIPLE, "image/*");
        more(doc, R.id.tv_1);
        Intent mms = chooserTarget(doc);
        assertEquals("com.android.mms", mms.getPackage());
        ArrayList<Uri> images = mms.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One image URI is attached for each rendered page.
        assertEquals(pages.size(), images.size());
    }

    @Test
    public void notValidMovesItToTrash() {
        MainActivity main = signUp("view-trash@example.com", "secret1");
        String id = save(main, invoice("1", "INV0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        // The tv_6 row marks the document not valid, closes the screen, and stores isValid "0".
        more(doc, R.id.tv_6);
        waitFor("screen to close", doc::isFinishing);
        assertEquals("0", fetch(doc, id).getIsValid());
    }

    @Test
    public void estimateAcceptedThenDeclined() {
        MainActivity main = signUp("view-est@example.com", "secret1");
        // Type "2" is an estimate, which appears under the ll_con3 tab instead of the invoice tab.
        String id = save(main, invoice("2", "EST0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con3).get();
        assertEquals("Pending", text(doc, R.id.tv_buttom_money119));
        // These are parallel arrays: round i taps rows[i] and expects labels[i] on screen and
        // status[i] on the server, with "1" for approved and "-1" for declined.
        String[] labels = {"Approved", "Declined"}, status = {"1", "-1"};
        int[] rows = {R.id.tv_1, R.id.tv_2};
        for (int i = 0; i < 2; i++) {
            // The status dialog is opened again in each round, so the second round changes an
            // already approved estimate.
            click(doc, R.id.ll_buttom_all119);
            latestDialog().findViewById(rows[i]).performClick();
            assertEquals(labels[i], text(doc, R.id.tv_buttom_money119));
            // The loop index isn't effectively final, so the wanted value is copied into a local
            // before the lambda uses it.
            String want = status[i];
            waitFor("status saved", () -> want.equals(fetch(doc, id).getEstimateStatus()));
        }
    }

    @Test
    public void moreSheetReachesEachAction() {
        MainActivity main = signUp("view-more@example.com", "secret1");
        save(main, invoice("1", "INV0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        // Each more-sheet row below starts one activity, and follow takes that started intent
        // before the next tap.
        more(doc, R.id.tv_2);
        follow(doc, AddPaymentInfoActivity.class);
        more(doc, R.id.tv_3);
        follow(doc, PaymentInfoListActivity.class);
        more(doc, R.id.tv_4);
        // The edit row hands the document to the editor as the "invoiceBean_copy" extra.
        assertNotNull(follow(doc, EditInvoiceActivity.class).getIntent().getStringExtra("invoiceBean_copy"));
        more(doc, R.id.tv_8);
        follow(doc, SignActivity.class);
        click(doc, R.id.tv_more5);
        Dialog sheet = latestDialog();
        assertEquals("#INV0001: Bob Client", ((android.widget.TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Cancel closes the sheet without starting any screen.
        sheet.findViewById(R.id.tv_cancle).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(doc).getNextStartedActivity());

        // estimates have no payment rows
        save(main, invoice("2", "EST0001", "2099-01-01"));
        // The new estimate is the first row of the estimate tab, and its more sheet is checked for
        // payment rows.
        AddInvoiceNextActivity est = open(main, R.id.ll_con3).get();
        click(est, R.id.tv_more5);
        assertEquals(android.view.View.GONE, latestDialog().findViewById(R.id.tv_2).getVisibility());
        assertEquals(android.view.View.GONE, latestDialog().findViewById(R.id.tv_3).getVisibility());
    }

    @Test
    public void signDrawReuseAndNone() throws Exception {
        MainActivity main = signUp("view-sign@example.com", "secret1");
        String id = save(main, invoice("1", "INV0001", "2099-01-01"));
        ActivityController<AddInvoiceNextActivity> c = open(main, R.id.ll_con2);
        AddInvoiceNextActivity doc = c.get();
        List<String> unsigned = pages(doc);
        ListView pageList = doc.findViewById(R.id.ll_pic_con);
        // The first tap builds the unsigned PDF, so its bytes can be compared after signing.
        pageList.performItemClick(null, 0, 0);                    // builds the PDF
        byte[] unsignedPdf = Files.readAllBytes(new File(doc.pdfPath).toPath());

        SignActivity sign = sign(doc);
        ViewGroup pad = sign.findViewById(R.id.fl_view);
        // The pad's first child takes touch input; a down, move and up sequence draws one stroke.
        android.view.View pen = pad.getChildAt(0);
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 40, 30, 0));
        // The confirmed pad returns the uploaded image URL, which is then delivered to the
        // document as an activity result.
        String url = signResult(doc, sign);
        assertTrue(url, url.contains("/files/"));
        // The same URL must appear on the server's user record and in the locally stored user, so
        // later signings can reuse it.
        assertTrue(StubServer.userJson("view-sign@example.com").contains(url));
        assertEquals(url, SPUtils.getUserMsg(doc).getSignUrl());
        waitFor("signed invoice saved", () -> url.equals(fetch(doc, id).getSignUrl()));
        // Adding the signature makes the page images render again, so the page list must change.
        waitFor("pages re-rendered", () -> !pages(doc).equals(unsigned));
        pageList.performItemClick(null, 0, 0);
        // Tapping the page again writes a new PDF, whose bytes must differ from the unsigned one.
        assertFalse(java.util.Arrays.equals(unsignedPdf, Files.readAllBytes(new File(doc.pdfPath).toPath())));

        // no signature: clear the pad and confirm
        sign = sign(doc);
        // Clearing the pad and confirming returns an empty path, which removes the signature from
        // the document.
        click(sign, R.id.btn_clear1);
        assertEquals("", signResult(doc, sign));
        waitFor("signature removed", () -> "".equals(fetch(doc, id).getSignUrl()));

        // reuse the stored one
        sign = sign(doc);
        assertEquals(url, signResult(doc, sign));
        waitFor("stored signature reused", () -> url.equals(fetch(doc, id).getSignUrl()));
    }

    @Test
    public void recordPaymentChangesBalanceAndEmptyAmountIsRefused() {
        MainActivity main = signUp("view-pay@example.com", "secret1");
        String id = save(main, invoice("1", "INV0001", "2099-01-01"));
        ActivityController<AddInvoiceNextActivity> c = open(main, R.id.ll_con2);
        AddInvoiceNextActivity doc = c.get();
        pages(doc);
        // The document is paused while the payment screen is in front and resumed afterwards, as
        // on a device; the balance is awaited only after the resume.
        click(doc, R.id.tv_more3);
        c.pause();
        AddPaymentInfoActivity pay = follow(doc, AddPaymentInfoActivity.class);
        // Confirming with no amount keeps the payment screen open.
        click(pay, R.id.tv_right_text);
        assertFalse(pay.isFinishing());
        type(pay, R.id.et_name2, "120");
        // The amount field shows the currency sign with the typed digits and no decimals.
        assertEquals("$120", text(pay, R.id.et_name2));
        type(pay, R.id.et_none, "cash");
        // The expected status line is the paid-on label string, a space, and the date the payment
        // screen shows.
        String paidOn = doc.getString(R.string.create_invoice_str60) + " " + text(pay, R.id.tv_name1);
        click(pay, R.id.tv_right_text);
        waitFor("payment saved", pay::isFinishing);
        c.resume();
        // A 120 payment on a 120.00 document leaves a balance of 0.00 and a paid figure of 120.00.
        waitFor("balance refreshed", () -> "$0.00".equals(text(doc, R.id.tv_buttom_money4)));
        assertEquals("$120.00", text(doc, R.id.tv_buttom_money2));
        assertEquals(paidOn, text(doc, R.id.tv4));
        assertEquals("cash", fetch(doc, id).getPaymentRecordList().get(0).getRemark());
    }

    @Test
    public void paymentHistoryEditAndDelete() {
        MainActivity main = signUp("view-history@example.com", "secret1");
        String id = save(main, invoice("1", "INV0001", "2099-01-01"));
        AddInvoiceNextActivity doc = open(main, R.id.ll_con2).get();
        // The payment is posted directly as data, so this test covers only the list, edit and
        // delete screens.
        pay(doc, id, "50");
        more(doc, R.id.tv_3);
        // The list screen is built from the intent the more-sheet row started, which lets the test
        // pause and resume it.
        Intent listIntent = shadowOf(doc).getNextStartedActivity();
        ActivityController<PaymentInfoListActivity> lc = Robolectric.buildActivity(PaymentInfoListActivity.class, listIntent).setup();
        PaymentInfoListActivity list = lc.get();
        ListView rows = list.findViewById(R.id.list);
        waitFor("one payment", () -> rows.getAdapter().getCount() == 1);

        rows.performItemClick(null, 0, 0);
        lc.pause();
        AddPaymentInfoActivity edit = follow(list, AddPaymentInfoActivity.class);
        // The editor opens with the stored 50 formatted to two decimals.
        assertEquals("$50.00", text(edit, R.id.et_name2));
        // The typed value includes the currency sign, and the server stores the amount as "30", so
        // the sign is stripped.
        type(edit, R.id.et_name2, "$30");
        click(edit, R.id.tv_right_text);
        waitFor("edit saved", edit::isFinishing);
        lc.resume();
        waitFor("edited row", () -> "30".equals(fetch(doc, id).getPaid()));
        // Editing replaces the existing record rather than adding a second one.
        assertEquals(1, fetch(doc, id).getPaymentRecordList().size());

        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        latestDialog().findViewById(R.id.tv_3).performClick();
        waitFor("payment deleted", () -> fetch(doc, id).getPaymentRecordList().isEmpty());
        waitFor("list emptied", () -> rows.getAdapter().getCount() == 0);
        // With no records left, the paid amount goes back to "0".
        assertEquals("0", fetch(doc, id).getPaid());
    }

    // ------------------------------------------------------------------ helpers

    static InvoiceBean invoice(String type, String no, String due) {
        // Two units at 60.00 give the 120.00 line, subtotal and total. There is no tax and a zero
        // discount of type "3". The client's email and phone feed the mail and MMS tests. The due
        // date is given as a day, and midnight is appended.
        InvoiceBean b = new InvoiceBean();
        ClientBean c = new ClientBean();
        c.setName("Bob Client");
        c.setEmail("client@example.com");
        c.setMobilePhone("5550101");
        ItemBean line = new ItemBean();
        line.setName("Widget");
        line.setUnitPrice("60.00");
        line.setTotalPrice("120.00");
        line.setNumber(2);
        line.setIsTax("0");
        line.setDiscount("0");
        line.setDiscountType("3");
        List<ItemBean> lines = new ArrayList<>();
        lines.add(line);
        b.setType(type);
        b.setNo(no);
        b.setClient(c);
        b.setOrderItems(lines);
        b.setCreateTime("2024-01-05 00:00:00");
        b.setDueDate(due + " 00:00:00");
        b.setSubtotal("120.00");
        b.setTotal("120.00");
        b.setNote("Thanks");
        b.setAttachments("[]");
        b.setPdfUrl("");
        return b;
    }

    /** Posts the document the way AddInvoiceActivity does; answers its new id. */
    static String save(Activity a, InvoiceBean b) {
        // The bean is sent as its Gson JSON, and postInvoice returns the server's id for it.
        return postInvoice(a, new Gson().toJson(b));
    }

    static InvoiceBean fetch(Activity a, String id) {
        // The id is appended to the URL; a null body is passed, and the reply is parsed back into
        // a bean.
        return new Gson().fromJson(call(a, HttpUrl.GET_INVOICE_BY_ID + id, null), InvoiceBean.class);
    }

    /** A payment posted as AddPaymentInfoActivity posts it. */
    static void pay(Activity a, String invoiceId, String amount) {
        // The body is built by hand with the amount as a string, a fixed creation time and an
        // empty remark.
        call(a, HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD, "{\"invoiceId\":\"" + invoiceId + "\",\"amount\":\"" + amount
                + "\",\"createTime\":\"2024-02-01 00:00:00\",\"remark\":\"\",\"payWay\":\"1\",\"type\":\"1\"}");
    }

    /** Taps the first row of a Main tab's document list (ll_con2 invoices, ll_con3 estimates). */
    static ActivityController<AddInvoiceNextActivity> open(MainActivity main, int tab) {
        StartPathTest.tab(main, tab);
        ListView list = StartPathTest.shown(main).getView().findViewById(R.id.list);
        // The tab's list loads asynchronously, so the first row can only be tapped once the
        // adapter has rows.
        waitFor("list rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Intent i = shadowOf(main).getNextStartedActivity();
        // The row must start the document screen and not some other activity.
        assertEquals(AddInvoiceNextActivity.class.getName(), i.getComponent().getClassName());
        // setup runs the lifecycle through resume, so the screen starts loading its pages.
        return Robolectric.buildActivity(AddInvoiceNextActivity.class, i).setup();
    }

    @SuppressWarnings("unchecked")
    static List<String> pages(AddInvoiceNextActivity doc) {
        ListView list = doc.findViewById(R.id.ll_pic_con);
        // Page rendering can finish after setup returns, so the list is polled until it has at
        // least one item.
        waitFor("page images", () -> list.getAdapter().getCount() > 0);
        List<String> out = new ArrayList<>();
        // Each adapter item is a page image path.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((String) list.getAdapter().getItem(i));
        return out;
    }

    static void more(AddInvoiceNextActivity doc, int row) {
        click(doc, R.id.tv_more5);
        // The row is clicked inside the newest dialog, which is the sheet just opened by tv_more5.
        clickIn(latestDialog(), row);
    }

    static SignActivity sign(AddInvoiceNextActivity doc) {
        more(doc, R.id.tv_8);
        return follow(doc, SignActivity.class);
    }

    /** Confirms the pad, hands its result back to the document view, answers the result's path. */
    static String signResult(AddInvoiceNextActivity doc, SignActivity sign) {
        click(sign, R.id.tv_right_text);
        waitFor("signature chosen", sign::isFinishing);
        Intent data = shadowOf(sign).getResultIntent();
        // The pad must finish with JUMP_SIGN_CODE as its result code. The same code is then used
        // as the request code when the result is delivered to the document.
        assertEquals(JumpCode.JUMP_SIGN_CODE, shadowOf(sign).getResultCode());
        // receiveResult passes the result to the document as if it had started the pad itself.
        shadowOf(doc).receiveResult(new Intent(doc, SignActivity.class), JumpCode.JUMP_SIGN_CODE, data);
        return data.getStringExtra("signPicPath");
    }

    /** An installed app that takes the given action and type. */
    static void installApp(String pkg, String action, String type) {
        // The fake activity is named after the package with ".ComposeActivity" appended.
        ComponentName cn = new ComponentName(pkg, pkg + ".ComposeActivity");
        IntentFilter f = new IntentFilter(action);
        try {
            // addDataType throws on a malformed MIME type; the checked exception is turned into a
            // test failure.
            f.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // The activity is added first, and then the filter that lets SEND or SEND_MULTIPLE resolve
        // to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    static Intent chooserTarget(Activity a) {
        // A one-element array lets the lambda keep the intent it pulled; getNextStartedActivity
        // removes each intent it returns.
        Intent[] chooser = new Intent[1];
        waitFor("chooser", () -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The inner intent under EXTRA_INTENT is the one the chooser would send, so callers check
        // its package, extras and stream.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static android.view.View findWebView(Activity a) {
        List<android.view.View> all = new ArrayList<>();
        all.add(a.getWindow().getDecorView());
        // This is a breadth-first walk of the view tree: children are appended while iterating,
        // and the size is read each pass, so every view is visited.
        for (int i = 0; i < all.size(); i++) {
            android.view.View v = all.get(i);
            if (v instanceof WebView) return v;
            if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) all.add(((ViewGroup) v).getChildAt(j));
            }
        }
        // If the tree holds no WebView, the test fails here rather than with a null later.
        throw new AssertionError("no web view");
    }

    static byte[] readAsset(Activity a, String name) throws Exception {
        // The asset stream is closed even if reading fails.
        try (java.io.InputStream in = a.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }
}
