/*
 * Cart and checkout tests driven through AppTest's helpers. The cart list has one row per item
 * plus a final summary row that holds the total and the checkout button (button4). row maps an
 * adapter position to a laid-out child, so the screen height set in @Config decides which rows can
 * be read directly. Checkout goes on to CustomerDetailActivity and its address screens; a
 * successful order empties the cart and closes both screens.
 */
package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.obvavo.starcomaintenance.Cart.CartActivity;
import com.obvavo.starcomaintenance.CustomerDetail.BillToAddressActivity;
import com.obvavo.starcomaintenance.CustomerDetail.CustomerDetailActivity;
import com.obvavo.starcomaintenance.CustomerDetail.ShipToAddressActivity;
import com.obvavo.starcomaintenance.Order.OrderActivity;
import com.obvavo.starcomaintenance.Util.UserData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A tall screen lays out every cart row in these tests; one test overrides this with 470dp so the
 * summary row falls off screen.
 */
@Config(qualifiers = "h800dp")
public class CartTest extends AppTest {

    private static CartActivity openCart(MainActivity main) throws InterruptedException {
        click(main.findViewById(R.id.cart_cl));
        return next(main, CartActivity.class);
    }

    private static View row(CartActivity cart, int position) {
        ListView list = cart.findViewById(R.id.cart_lv);
        // Child indexes start at the first visible row, so a row that has not been laid out gives
        // null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String total(CartActivity cart) {
        ListView list = cart.findViewById(R.id.cart_lv);
        // The last adapter position is always the summary row.
        return text(row(cart, list.getAdapter().getCount() - 1), R.id.textView19);
    }

    private static void setCount(CartActivity cart, int position, String count) throws InterruptedException {
        ((EditText) row(cart, position).findViewById(R.id.editText)).setText(count);
        // Editing the count fires the row's text watcher. The wait lets any resulting dialog or
        // total refresh settle.
        await();
    }

    private static void answer(String message, int button) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the alert's message before pressing a button, so the wrong alert cannot be
        // confirmed by mistake.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(button));
    }

    @Test
    public void editsTheCart() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        // PL-100 costs $4.5 each, so two come to $9.00. The starting total of $12.25 leaves $3.25
        // for PL-110 and ZZ-9 together.
        addToCart(main, 0, "2", "12B");
        addToCart(main, 1, "1", "4");
        addMissingItem("ZZ-9");
        CartActivity cart = openCart(main);
        assertEquals("PL-100", text(row(cart, 0), R.id.textView9));
        assertEquals("$4.5", text(row(cart, 0), R.id.textView31));
        assertEquals("Apt #: 12B", text(row(cart, 0), R.id.textView67));
        assertEquals("2", text(row(cart, 0), R.id.editText));
        // The missing item's row shows a placeholder description.
        assertEquals("Dummy Item", text(row(cart, 2), R.id.textView10));
        assertEquals("$12.25", total(cart));

        setCount(cart, 0, "3");
        // Three PL-100 come to $13.50, which lifts the total by $4.50 from $12.25 to $16.75.
        assertEquals("$16.75", total(cart));

        // clearing a count and typing 0, then No, puts the earlier count back
        setCount(cart, 1, "");
        setCount(cart, 1, "0");
        // No keeps PL-110, and the total does not change.
        answer("Are you sure want to remove PL-110?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", text(row(cart, 1), R.id.editText));
        assertEquals("$16.75", total(cart));

        setCount(cart, 1, "0");
        answer("Are you sure want to remove PL-110?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("ZZ-9", text(row(cart, 1), R.id.textView9));
        // Removing PL-110 drops the total by $3.25 to $13.50, which is exactly 3 × $4.5. The ZZ-9
        // placeholder therefore adds nothing to the total.
        assertEquals("$13.50", total(cart));
        cart.finish();
        resume(main);
        // Two items remain, and MainActivity reads the count again on resume.
        assertEquals("2", text(main, R.id.cart_item_cnt_tv));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void editsACartLongerThanTheScreen() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        for (int i = 0; i < 5; i++) {
            addToCart(main, i, "1", "");
        }
        CartActivity cart = openCart(main);
        // At 470dp only positions 0–4 are laid out, so the summary row at position 5 is not a
        // child.
        assertEquals(null, row(cart, 5));
        setCount(cart, 0, "3");
        ListView list = cart.findViewById(R.id.cart_lv);
        // The summary row is built from the adapter instead. The first item's line rises from
        // $4.50 to $13.50, so the other four items sum to $39.84.
        assertEquals("$53.34", text(list.getAdapter().getView(5, null, list), R.id.textView19));
    }

    @Test
    public void hidesTheCartFromAUserWhoMayNotOrder() throws Exception {
        MainActivity main = signIn("pat@example.com", "secret3");
        assertEquals(View.GONE, main.findViewById(R.id.cart_cl).getVisibility());
        // The cart button stays hidden after switching back to the items page.
        assertEquals(View.GONE, showPage(main, 0, R.id.cart_cl).getVisibility());
    }

    @Test
    public void fillsTheCustomerDetailForCheckout() throws Exception {
        // Stored before sign-in, so the checkout screen starts with this customer.
        chooseCustomer("Acme Property Management", "C100");
        MainActivity main = signIn("john@example.com", "secret1");
        addToCart(main, 0, "2", "12B");
        CartActivity cart = openCart(main);
        // With one item, position 1 is the summary row holding the checkout button.
        click(row(cart, 1).findViewById(R.id.button4));
        CustomerDetailActivity detail = next(cart, CustomerDetailActivity.class);
        assertEquals("Acme Property Management/C100", text(detail, R.id.textView11));
        // textView27 shows the bill-to address and textView37 the ship-to address.
        assertEquals("City, State Postal Code: Springfield, IL 62701", text(detail, R.id.textView27));
        assertEquals("City, State Postal Code: Peoria, IL 61602", text(detail, R.id.textView37));

        click(detail.findViewById(R.id.customer_cl));
        click(dialogWith(R.id.customer_lv).findViewById(R.id.button6));
        // Confirming the customer dialog without a selection is refused with a toast.
        assertEquals("Please select customer.", toast());
        ((SearchView) dialogWith(R.id.customer_lv).findViewById(R.id.searchView2)).setQuery("C200", true);
        // The search filters the customer list, so position 0 below is C200.
        await();
        choose(R.id.customer_lv, 0);
        assertEquals("Baker Apartments/C200", text(detail, R.id.textView11));
        assertEquals("Company Name: Baker Apartments", text(detail, R.id.textView25));

        click(detail.findViewById(R.id.bill_address_cl));
        BillToAddressActivity billTo = next(detail, BillToAddressActivity.class);
        assertEquals("Madison", text(billTo, R.id.city_et));
        type(billTo, R.id.city_et, "Milwaukee");
        click(billTo.findViewById(R.id.button5));
        // Only the typed city changes; the state and postal code stay those of Baker's bill-to
        // address.
        assertEquals("City, State Postal Code: Milwaukee, WI 53703", text(detail, R.id.textView27));

        click(detail.findViewById(R.id.ship_address_cl));
        ShipToAddressActivity shipTo = next(detail, ShipToAddressActivity.class);
        type(shipTo, R.id.city_et, "Racine");
        // Leaving by Up discards the typed city, so the ship-to address still reads Madison.
        shadowOf(shipTo).clickMenuItem(android.R.id.home);
        await();
        assertTrue(shipTo.isFinishing());
        assertEquals("City, State Postal Code: Madison, WI 53703", text(detail, R.id.textView37));

        click(detail.findViewById(R.id.ship_via_cl));
        // The ship-via choices are found by their text, wherever the tap lands.
        clickText(detail.getWindow().getDecorView(), "FedEx 2 Day");
        assertEquals("FedEx 2 Day", text(detail, R.id.textView12));
    }

    @Test
    public void hidesTheBillToAddressFromAUserWhoMayNotSeeIt() throws Exception {
        MainActivity main = signIn("mary@example.com", "secret2");
        addToCart(main, 0, "1", "");
        CartActivity cart = openCart(main);
        click(row(cart, 1).findViewById(R.id.button4));
        CustomerDetailActivity detail = next(cart, CustomerDetailActivity.class);
        // This user's bill-to section and its label are both hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bill_address_cl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.textView5).getVisibility());

        // a customer without a ship-to contact shows none, not the one chosen before
        click(detail.findViewById(R.id.customer_cl));
        choose(R.id.customer_lv, 1);
        assertEquals("Contact: Lee Baker", text(detail, R.id.textView38));
        click(detail.findViewById(R.id.customer_cl));
        choose(R.id.customer_lv, 0);
        assertEquals("Contact: ", text(detail, R.id.textView38));
    }

    @Test
    public void createsTheOrderOnceItNamesACustomer() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        addToCart(main, 0, "2", "12B");
        addMissingItem("ZZ-9");
        CartActivity cart = openCart(main);
        // One item plus the placeholder puts the summary row at position 2.
        click(row(cart, 2).findViewById(R.id.button4));
        CustomerDetailActivity detail = next(cart, CustomerDetailActivity.class);
        type(detail, R.id.customer_po_et, "PO-42");
        type(detail, R.id.order_by_et, "Dana White");
        type(detail, R.id.editText5, "Leave at the office");
        click(detail.findViewById(R.id.ship_via_cl));
        clickText(detail.getWindow().getDecorView(), "Our Truck");

        click(detail.findViewById(R.id.button5));
        assertEquals("Please select a customer for the order.", toast());
        assertFalse(detail.isFinishing());
        // The order is refused, and both cart entries remain.
        assertEquals(2, UserData.getInstance().cartItemArr.size());

        click(detail.findViewById(R.id.customer_cl));
        choose(R.id.customer_lv, 0);
        click(detail.findViewById(R.id.button5));
        assertEquals("Sales order SO-1004 has been created.", toast());
        assertTrue(detail.isFinishing());
        // The cart finishes too, through its static handler, once the order is created.
        assertTrue(cart.isFinishing());
        assertTrue(UserData.getInstance().cartItemArr.isEmpty());
        resume(main);
        // An empty cart hides the counter, but it still takes up layout space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cart_item_cnt_tv).getVisibility());

        ListView orders = showPage(main, 1, R.id.order_lv);
        // The new order is listed first.
        assertEquals("SO-1004", column(orders, "SalesOrderNo").get(0));
        OrderActivity order = openRow(main, orders, 0, OrderActivity.class);
        assertEquals("Customer PO: PO-42", text(order, R.id.textView54));
        assertEquals("Ship Via: Our Truck", text(order, R.id.textView52));
        ListView lines = order.findViewById(R.id.item_lv);
        // The first line is PL-100 with the two ordered; the second is the ZZ-9 placeholder.
        assertEquals("Order Quantity: 2", text(lines.getAdapter().getView(0, null, lines), R.id.textView1));
        assertEquals("Item #: ZZ-9", text(lines.getAdapter().getView(1, null, lines), R.id.textView5));
    }
}
