/*
 * Tests the drawer pages and the order and invoice screens reached from them, signing in through
 * AppTest. The drawer lists only the pages a user may see, so page positions differ per user:
 * Invoices is at position 2 for one user and at 1 for another. The order and invoice screens read
 * the selected row from a static field, so a test can open them for any number by setting that
 * field directly.
 */
package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obvavo.starcomaintenance.Invoice.InvoiceActivity;
import com.obvavo.starcomaintenance.Invoice.InvoiceFragment;
import com.obvavo.starcomaintenance.Order.OrderActivity;
import com.obvavo.starcomaintenance.Order.OrderFragment;
import com.obvavo.starcomaintenance.SearchItem.ItemFragment;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HistoryTest extends AppTest {

    @Test
    public void switchesPagesFromTheDrawer() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        // The drawer adapter's rows are maps whose "title" key holds the page name.
        assertEquals(Arrays.asList("Items", "Orders", "Invoices"), column(main.findViewById(R.id.menu_lv), "title"));
        showPage(main, 1, R.id.order_lv);
        assertEquals("Orders", text(main, R.id.title_tv));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OrderFragment);
        showPage(main, 2, R.id.invoice_lv);
        assertEquals("Invoices", text(main, R.id.title_tv));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InvoiceFragment);
        showPage(main, 0, R.id.tab_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ItemFragment);
        // The items page hides the title text and shows its tabs instead.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.title_tv).getVisibility());

        // A second sign-in in the same test gets its own drawer, built from that user's rights.
        MainActivity mary = signIn("mary@example.com", "secret2");
        assertEquals(Arrays.asList("Items", "Invoices"), column(mary.findViewById(R.id.menu_lv), "title"));
    }

    @Test
    public void showsTheCustomersOrders() throws Exception {
        chooseCustomer("Acme Property Management", "C100");
        MainActivity main = signIn("john@example.com", "secret1");
        ListView orders = showPage(main, 1, R.id.order_lv);
        // The orders are listed with the newer number first.
        assertEquals(Arrays.asList("SO-1002", "SO-1001"), column(orders, "SalesOrderNo"));
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("Company: Acme Riverside Apartments", text(row, R.id.textView3));
        assertEquals("SO Amount: $27.50", text(row, R.id.textView5));

        OrderActivity order = openRow(main, orders, 0, OrderActivity.class);
        // The number of the tapped row becomes the action-bar title.
        assertEquals("Order #: SO-1002", order.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_sv).getVisibility());
        assertEquals("City, State Postal Code: Springfield, IL 62701", text(order, R.id.textView34));
        assertEquals("Company Name: Acme Riverside Apartments", text(order, R.id.textView42));
        assertEquals("City, State Postal Code: Peoria, IL 61602", text(order, R.id.textView44));
        assertEquals("Ordered By: Sam Green", text(order, R.id.textView58));
        ListView items = order.findViewById(R.id.item_lv);
        assertEquals(2, items.getAdapter().getCount());
        // The second order line has nothing left open.
        assertEquals("Open Quantity: 0", text(items.getAdapter().getView(1, null, items), R.id.textView2));
    }

    @Test
    public void showsTheCustomersInvoices() throws Exception {
        chooseCustomer("Acme Property Management", "C100");
        MainActivity main = signIn("john@example.com", "secret1");
        ListView invoices = showPage(main, 2, R.id.invoice_lv);
        assertEquals(Arrays.asList("INV-5002", "INV-5001"), column(invoices, "InvoiceNo"));
        // The balance shown belongs to the second row, INV-5001.
        assertEquals("Balance: $12.75", text(invoices.getAdapter().getView(1, null, invoices), R.id.textView4));

        InvoiceActivity invoice = openRow(main, invoices, 1, InvoiceActivity.class);
        assertEquals("Company Name: Acme Property Management", text(invoice, R.id.textView32));
        assertEquals("City, State Postal Code: Springfield, IL 62701", text(invoice, R.id.textView34));
        assertEquals("City, State Postal Code: Peoria, IL 61602", text(invoice, R.id.textView44));
        assertEquals("$13.50", text(invoice, R.id.textView85));
        assertEquals("$22.75", text(invoice, R.id.textView88));
        // This field shows a bare amount without the dollar sign.
        assertEquals("12.75", text(invoice, R.id.textView76));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.sub_total_cl).getVisibility());
        ListView items = invoice.findViewById(R.id.item_lv);
        assertEquals("Extended Price: $13.50", text(items.getAdapter().getView(0, null, items), R.id.textView8));
    }

    @Test
    public void hidesInvoiceAmountsWhenPricesDoNotShow() throws Exception {
        MainActivity main = signIn("mary@example.com", "secret2");
        ListView invoices = showPage(main, 1, R.id.invoice_lv);
        // For this user position 1 is Invoices, and the row's amount view is hidden.
        assertEquals(View.GONE, invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.textView3).getVisibility());
        InvoiceActivity invoice = openRow(main, invoices, 0, InvoiceActivity.class);
        assertEquals(View.GONE, invoice.findViewById(R.id.sub_total_cl).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.total_paid_cl).getVisibility());
    }

    @Test
    public void leavesTheDetailHiddenForAnUnknownNumber() throws Exception {
        signIn("john@example.com", "secret1");
        HashMap<String, Object> unknown = new HashMap<>();
        unknown.put("SalesOrderNo", "SO-9999");
        // The screen reads its number from this static map instead of the intent, so any number
        // can be tried.
        OrderActivity.orderObj = unknown;
        OrderActivity order = open(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
        // A number the service does not know shows a toast and leaves the detail hidden.
        assertEquals("Sales order SO-9999 was not found.", toast());
        assertEquals(View.GONE, order.findViewById(R.id.order_sv).getVisibility());

        // The same map is reused, now with an InvoiceNo key for the invoice screen.
        unknown.put("InvoiceNo", "INV-9999");
        InvoiceActivity.invoiceObj = unknown;
        InvoiceActivity invoice = open(InvoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class));
        assertEquals("Invoice INV-9999 was not found.", toast());
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_sv).getVisibility());
    }
}
