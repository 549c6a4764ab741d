/*
 * Robolectric tests for the sales dashboard and the report tables, built on data that seed()
 * creates through the app's own HTTP calls. seed() makes one client, a 10% tax, two sent invoices
 * dated in January and February of the current year, one payment on the second invoice, and one
 * travel expense. Each test opens the dashboard with openReport and reads its views, or follows
 * into a table activity and reads that activity's table data. Count rows are computed through each
 * column's own count format, and cell taps are sent to the column's item listener. Export tests
 * read the shared file back through the chooser intent's content URI.
 */
package com.quavetec.invoiceappgp.activity.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.count.ICountFormat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.ClientDetaliActivity;
import com.quavetec.invoiceappgp.activity.MainActivity;
import com.quavetec.invoiceappgp.activity.MyReportActivity;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.QuarterAxisValueFormatter;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.TableDataCopmarator;
import com.quavetec.invoiceappgp.util.TableTotalCopmarator;
import com.quavetec.invoiceappgp.view.TableFiltDialog;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The sales dashboard, the report tables, export and the year filter, on invoices made here. */
public class ReportTablesTest extends AppTestBase {
    /**
     * This is the current year as four digits; seeded dates use it, so the expectations hold
     * whatever year the tests run in.
     */
    private static final String Y = new SimpleDateFormat("yyyy").format(new Date());

    @Test
    public void dashboardShowsChartsTotalsAndClientsOfMyInvoices() {
        MyReportActivity report = openReport(seed());
        // The open balance of 310 is 110 for the first invoice plus 220 - 20 left on the second.
        assertEquals(money(report, "310"), text(report, R.id.tv_money1));   // open balance of sent invoices
        assertEquals(money(report, "330"), text(report, R.id.tv_money2));   // this year's totals
        ViewGroup months = report.findViewById(R.id.ll_ffragment3_buttom);
        // One row is shown per month that has invoices: January and February.
        assertEquals(2, months.getChildCount());   // months with invoices
        assertEquals("February " + Y, rowText(months, 1, R.id.ll_invoice_buttom_list2_name1));
        assertEquals(money(report, "220"), rowText(months, 1, R.id.ll_invoice_buttom_list2_name2));

        click(report, R.id.tv_tob2);
        // tv_tob2 switches to quarters; both invoices fall in the first quarter, so row 0 holds
        // 110 + 220 = 330.
        assertEquals(4, months.getChildCount());
        assertEquals(money(report, "330"), rowText(months, 0, R.id.ll_invoice_buttom_list2_name2));
        BarChart chart = report.findViewById(R.id.barChart);
        assertTrue(chart.getXAxis().getValueFormatter() instanceof QuarterAxisValueFormatter);
        assertEquals("Q1", chart.getXAxis().getValueFormatter().getFormattedValue(0f));

        // Tapping the first quarter lists its two invoices in Table2Activity.
        months.getChildAt(0).performClick();
        Table2Activity quarter = follow(report, Table2Activity.class);
        assertEquals(2, rows(quarter).size());

        ListView clients = report.findViewById(R.id.list_tob);
        assertEquals("Zed Co", ((TextView) clients.getAdapter().getView(0, null, clients)
                .findViewById(R.id.ll_invoice_list1_name1)).getText().toString());
        clients.performItemClick(null, 0, 0);
        // The client row opens the client screen with the id of the client on the seeded invoices.
        assertEquals(rows(quarter).get(0).getClient_id(),
                follow(report, ClientDetaliActivity.class).getIntent().getStringExtra("client_id"));
    }

    @Test
    public void receivablesAgeEachBalanceAndTotalEveryColumn() {
        MyReportActivity report = openReport(seed());
        click(report, R.id.tv_yszkfx);
        Table1Activity t1 = follow(report, Table1Activity.class);
        waitFor("receivables", () -> t1.table.getTableData() != null);
        // The first invoice (110, due ten days ago) falls in overdue1. The second (220 less the 20
        // paid, due a hundred days ago) falls in overdue4, and together they make 310.
        assertEquals("310.00", cell(t1, "total", 0));
        assertEquals("110.00", count(t1, "overdue1"));
        assertEquals("200.00", count(t1, "overdue4"));
        assertEquals("310.00", count(t1, "total"));
        // The count row of the client column is labelled "Total".
        assertEquals("Total", count(t1, "client"));
    }

    @Test
    public void reportListOpensEachTableWithItsFigures() throws Exception {
        MyReportActivity report = openReport(seed());
        click(report, R.id.tv_right_text1);
        ReportListActivity list = follow(report, ReportListActivity.class);
        // Both the invoice and item data must have loaded before any table can be opened.
        waitFor("report data", () -> list.invoice_list != null && !list.item_list.isEmpty());

        click(list, R.id.ll_invoice_list1);
        Table3Activity monthly = follow(list, Table3Activity.class);
        // The monthly table has one row per month, twelve in all, whatever the data.
        assertEquals(12, rows(monthly).size());
        assertEquals("330.00", count(monthly, "total"));
        // Only the one payment of 20 counts as paid.
        assertEquals("20.00", count(monthly, "amount_paid"));
        tap(monthly, "month1", 10);                        // December first: row 10 is February
        // February's drill-down lists the second invoice first.
        assertEquals("INV0002", cell(follow(monthly, Table2Activity.class), "invoice_no", 0));

        click(list, R.id.ll_invoice_list2);
        assertEquals("330.00", count(follow(list, Table4Activity.class), "total"));
        click(list, R.id.ll_invoice_list4);
        Table6Activity payments = follow(list, Table6Activity.class);
        // The payments table totals the single payment of 20, and its February row lists that
        // payment.
        assertEquals("20.00", count(payments, "total"));
        tap(payments, "month1", 10);
        assertEquals("20.00", cell(follow(payments, Table7Activity.class), "total", 0));
        click(list, R.id.ll_invoice_list5);
        Table8Activity paidByClient = follow(list, Table8Activity.class);
        assertEquals("20.00", count(paidByClient, "total"));
        click(paidByClient, R.id.tv_right_text1);
        // In the export sheet, tv_2 writes CSV and tv_3 writes PDF.
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_2);
        String[] csv = new String(shared(paidByClient), "UTF-8").split("\n");
        // The CSV ends with the count row, which starts with "Total" and the paid total.
        assertTrue(csv[csv.length - 1].startsWith("Total,20.00,"));
        click(list, R.id.ll_invoice_list6);
        Table9Activity expenses = follow(list, Table9Activity.class);
        // The expense table's row order isn't fixed, so the Travel row is looked up by category to
        // get its index.
        int travel = rows(expenses).indexOf(rows(expenses).stream().filter(r -> "Travel".equals(r.getCategory())).findFirst().get());
        assertEquals("30.00", cell(expenses, "total", travel));
        tap(expenses, "category", travel);
        Table10Activity travelExpenses = follow(expenses, Table10Activity.class);
        assertEquals("Taxi", cell(travelExpenses, "vendor_name", 0));
        // The expense date is shown as year and month only.
        assertEquals(Y + "-03", rows(travelExpenses).get(0).getExpense_date());
        click(list, R.id.ll_invoice_list7);
        assertEquals("30.00", count(follow(list, Table11Activity.class), "total_tax"));
        click(list, R.id.ll_invoice_list3);
        // The tax-summary row is only checked to open Table5Activity.
        follow(list, Table5Activity.class);
    }

    @Test
    public void exportWritesCsvHeaderFirstTotalLastAndSharesPdf() throws Exception {
        MyReportActivity report = openReport(seed());
        click(report, R.id.tv_yszkfx);
        Table1Activity t1 = follow(report, Table1Activity.class);
        waitFor("receivables", () -> t1.table.getTableData() != null);

        click(t1, R.id.tv_right_text1);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_2);
        List<String> csv = Arrays.asList(new String(shared(t1), "UTF-8").split("\n"));
        // The CSV starts with the header and has one row per client before the total line.
        assertTrue(csv.get(0).startsWith("Client,Total"));
        assertEquals("Zed Co,310.00,0.00,110.00,0.00,0.00,200.00", csv.get(1));
        // The last line repeats the client's figures because there is only one client.
        assertEquals("Total,310.00,0.00,110.00,0.00,0.00,200.00", csv.get(csv.size() - 1));

        click(t1, R.id.tv_right_text1);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_3);
        // The PDF export is checked only by the first four bytes of the shared file.
        assertEquals("%PDF", new String(shared(t1), "ISO-8859-1").substring(0, 4));
    }

    @Test
    public void yearFilterOffersAllAndTheYearsOfMyInvoices() {
        MyReportActivity report = openReport(seed());
        click(report, R.id.tv_right_text1);
        ReportListActivity list = follow(report, ReportListActivity.class);
        waitFor("report data", () -> list.invoice_list != null);
        click(list, R.id.ll_invoice_list1);
        Table3Activity monthly = follow(list, Table3Activity.class);

        click(monthly, R.id.ll_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter instanceof TableFiltDialog);
        ListView years = filter.findViewById(R.id.list);
        // The year list holds a single entry, the one year that the seeded invoices use.
        assertEquals(1, years.getAdapter().getCount());   // the years of my invoices
        assertEquals(Y, years.getAdapter().getItem(0));
        years.performItemClick(null, 0, 0);
        // Picking a year shows it at the start of the filter label and leaves the monthly total at
        // 330.
        assertTrue(text(monthly, R.id.tv_fliter).startsWith(Y));
        assertEquals("330.00", count(monthly, "total"));
    }

    @Test
    public void comparatorsOrderAmountsAndDates() {
        TableTotalCopmarator byAmount = new TableTotalCopmarator(true);
        // With the flag true, the comma-grouped larger amount is placed before the smaller one.
        assertTrue(byAmount.compare("1,200.00", "99.00") < 0);
        TableDataCopmarator byDay = new TableDataCopmarator(false, "invoice_date1", RuntimeEnvironment.getApplication());
        // With the flag false and the invoice_date1 field, the day in the later year is placed
        // after the one in the earlier year.
        assertTrue(byDay.compare("Jan 5, 2024", "Feb 1, 2023") > 0);
        com.quavetec.invoiceappgp.bean.Table1Bean a = new com.quavetec.invoiceappgp.bean.Table1Bean(null),
                b = new com.quavetec.invoiceappgp.bean.Table1Bean(null);
        a.setTotal("1,000.00");
        b.setTotal("20.00");
        // Comparing by the "total" field puts the bean with the comma-grouped 1,000.00 before the
        // one with 20.00.
        assertTrue(new TableCopmarator("total").compare(a, b) < 0);
    }

    // ------------------------------------------------------------------ data made through the app's calls

    /** A guest with client "Zed Co", two sent invoices (January and February), a payment and an expense. */
    private static MainActivity seed() {
        MainActivity main = enterAsGuest();
        JsonObject c = new JsonObject();
        // Every listed client field is sent as an empty string, and then the name is set.
        for (String k : new String[]{"id", "email", "mobilePhone", "telephone", "company", "billingAddress", "shippingAddress", "shippingName"})
            c.addProperty(k, "");
        c.addProperty("name", "Zed Co");
        call(main, HttpUrl.CREATE_CLIENT, c.toString());
        // The reply to the tax call is kept as the tax id and used for each invoice's taxInfoId.
        String tax = call(main, HttpUrl.CREATE_TAX_INFO, "{\"id\":\"\",\"taxLabel\":\"VAT\",\"rate\":\"10\",\"taxCalculationsType\":\"0\"}");
        // The first client of the list supplies both the id and the full client object for the
        // invoices.
        JsonObject client = JsonParser.parseString(call(main, HttpUrl.GET_CLIENT_LIST_BY_USER_ID, null)).getAsJsonArray().get(0).getAsJsonObject();
        // The arguments are number, creation day, due date, subtotal, tax and total: 100 + 10 =
        // 110 due ten days ago, and 200 + 20 = 220 due a hundred days ago.
        invoice(main, client, tax, "INV0001", Y + "-01-15", daysAgo(10), "100", "10", "110");
        String b = invoice(main, client, tax, "INV0002", Y + "-02-10", daysAgo(100), "200", "20", "220");
        // A payment of 20 on the second invoice, made in February, is the only paid amount in the
        // reports.
        call(main, HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD, "{\"invoiceId\":\"" + b + "\",\"amount\":\"20\",\"createTime\":\""
                + Y + "-02-20 10:00:00\",\"remark\":\"\",\"payWay\":\"1\",\"type\":\"1\"}");
        // Type "2" with category Travel and a March date makes the Taxi expense of 30.
        call(main, HttpUrl.CREATE_ITEM, "{\"name\":\"Taxi\",\"totalPrice\":\"30\",\"descStr\":\"\",\"type\":\"2\",\"tax\":\"3\",\"imageUrl\":\"\","
                + "\"categoryName\":\"Travel\",\"optTime\":\"" + Y + "-03-05 00:00:00\",\"createTime\":\"\",\"seced\":false,\"number\":1}");
        return main;
    }

    /** Created as AddInvoiceActivity posts it, then marked sent with the whole bean as Doc view does. */
    private static String invoice(Activity a, JsonObject client, String tax, String no, String day, String due, String sub, String vat, String total) {
        // The bean is built from JSON so that clientId, the nested client, taxInfoId and taxInfo
        // come out as the app posts them.
        InvoiceBean bean = new Gson().fromJson("{\"no\":\"" + no + "\",\"subtotal\":\"" + sub + "\",\"totalTax\":\"" + vat
                + "\",\"total\":\"" + total + "\",\"createTime\":\"" + day + " 00:00:00\",\"dueDate\":\"" + due + "\",\"note\":\"\","
                + "\"attachments\":\"[]\",\"pdfUrl\":\"\",\"type\":\"1\",\"clientId\":\"" + client.get("id").getAsString() + "\","
                + "\"orderItems\":[{\"itemId\":\"\",\"name\":\"Work\",\"unitPrice\":\"" + sub + "\",\"totalPrice\":\"" + sub
                + "\",\"number\":1,\"isTax\":\"1\",\"discount\":\"0\",\"discountType\":\"3\"}],\"client\":" + client
                + ",\"taxInfoId\":\"" + tax + "\",\"taxInfo\":{\"id\":\"" + tax
                + "\",\"taxLabel\":\"VAT\",\"rate\":\"10\",\"taxCalculationsType\":\"0\"}}", InvoiceBean.class);
        String id = postInvoice(a, new Gson().toJson(bean));
        bean.setId(id);
        bean.setIsSend("1");
        // The whole bean is posted again with its new id and isSend "1", which makes the invoice
        // count as sent in the reports.
        call(a, HttpUrl.UPDATE_INVOICE, new Gson().toJson(bean));
        return id;
    }

    private static String daysAgo(int days) {
        // The long literal keeps the product from overflowing an int: 100 days is 8,640,000,000
        // ms, beyond the int range.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L)) + " 00:00:00";
    }

    // ------------------------------------------------------------------ reading the screens

    private static MyReportActivity openReport(MainActivity main) {
        waitFor("home", () -> main.findViewById(R.id.ll_report) != null);
        click(main, R.id.ll_report);
        MyReportActivity report = follow(main, MyReportActivity.class);
        // The wait for two month rows matches seed's two invoice months, so this helper works only
        // after seed.
        waitFor("report figures", () -> ((ViewGroup) report.findViewById(R.id.ll_ffragment3_buttom)).getChildCount() == 2);
        return report;
    }

    private static String money(Activity a, String v) {
        // The expected text goes through the same currency formatting that the screen uses.
        return BigDecimalUtil.withCurrency(a, new java.math.BigDecimal(v));
    }

    private static String rowText(ViewGroup rows, int i, int id) {
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static List<com.quavetec.invoiceappgp.bean.Table1Bean> rows(BaseTableActivity t) {
        // Table data arrives asynchronously; each read waits until it is set.
        waitFor("table", () -> t.table.getTableData() != null);
        return t.table.getTableData().getT();
    }

    private static Column column(BaseTableActivity t, String field) {
        // Columns are matched by field name, and a missing field fails the test.
        for (Column c : t.table.getTableData().getColumns()) if (field.equals(c.getFieldName())) return c;
        throw new AssertionError("no column " + field);
    }

    private static String cell(BaseTableActivity t, String field, int row) {
        Object v = column(t, field).getData(rows(t).get(row));
        // An empty cell is returned as "".
        return v == null ? "" : v.toString();
    }

    /** The count row's text, as the table computes it through the column's count format. */
    private static String count(BaseTableActivity t, String field) {
        // Calling rows first waits for the table data, which column then reads.
        rows(t);
        Column c = column(t, field);
        ICountFormat f = c.getCountFormat();
        // The count format keeps its state between calls, so it is cleared before the rows are
        // summed again.
        f.clearCount();
        for (Object r : rows(t)) f.count(c.getData(r));
        return f.getCountString();
    }

    /** A tap on a cell, as the table reports it to the column's item listener. */
    private static void tap(BaseTableActivity t, String field, int row) {
        Column c = column(t, field);
        // The listener receives the column, the cell text, the row bean and the row index. Idling
        // the main looper lets any activity start it posts take place before follow reads it.
        c.getOnColumnItemClickListener().onClick(c, cell(t, field, row), rows(t).get(row), row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The file handed to the share chooser, read through its content URI. */
    private static byte[] shared(Activity a) throws Exception {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file comes from the chooser's inner intent, under EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = a.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }
}
