/*
 * Drives the signed-in main screen through Robolectric and checks its item grids against the data
 * the service answers with. The tests cover paging through all items, hidden prices, item-number
 * search with the offer to order a missing number, category and customer choice, and a customer's
 * recent items. Each test signs in first, then asks the grid's adapter for row views directly
 * instead of scrolling. Searches go through the static MainActivity.searchView, and the cart is
 * read from the UserData instance. Every submitted query and every end-of-grid getView is followed
 * by await() before its result is read.
 */
package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.obvavo.starcomaintenance.SearchItem.ItemSearch.SearchFragment;
import com.obvavo.starcomaintenance.SearchItem.RecentItem.RecentItemFragment;
import com.obvavo.starcomaintenance.Util.UserData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ItemTest extends AppTest {

    @Test
    public void browsesAllItemsPageByPage() throws Exception {
        // The customer is chosen before signing in, and the quantity column checked below (5 on
        // row 0, hidden on row 1) follows that choice, as choosesACustomerAndRemembersIt shows
        // with C200.
        chooseCustomer("Acme Property Management", "C100");
        MainActivity main = signIn("john@example.com", "secret1");
        GridView grid = grid(main, SearchFragment.class);
        // The first page holds 100 rows, so index 99 is its last row, and the getView(99) calls
        // below reach the end of the grid.
        assertEquals(100, grid.getAdapter().getCount());

        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("PL-100", text(row, R.id.textView4));
        assertEquals("Copper pipe 1/2 in x 10 ft", text(row, R.id.textView61));
        // A price of 4.5 is shown as "$4.5", without padding to two decimal places.
        assertEquals("$4.5", text(row, R.id.textView5));
        assertEquals(View.VISIBLE, row.findViewById(R.id.textView5).getVisibility());
        assertEquals("5", text(row, R.id.textView21));
        assertEquals(View.VISIBLE, row.findViewById(R.id.textView21).getVisibility());
        // Row 1 has no quantity for this customer, so its quantity view is INVISIBLE: it keeps its
        // space in the row but draws nothing.
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.textView21).getVisibility());

        // a next page that fails to load is asked for again when the end is reached anew
        failToLoadTheNextPage(grid);

        // reaching the end of the grid loads the next page
        grid.getAdapter().getView(99, null, grid);
        await();
        // 100 rows of page one plus 5 of page two, since the failed attempt added no rows, so the
        // last item sits at index 104.
        assertEquals(105, grid.getAdapter().getCount());
        assertEquals("CL-097", column(grid, "ItemNo").get(104));
    }

    @Test
    public void hidesPricesForAUserWhoMayNotSeeThem() throws Exception {
        MainActivity main = signIn("mary@example.com", "secret2");
        GridView grid = grid(main, SearchFragment.class);
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView5).getVisibility());
    }

    @Test
    public void searchesAnItemNumberAndOffersToOrderAMissingOne() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        // Passing true submits the query at once, as the keyboard's search key would, so the grid
        // reloads for it.
        MainActivity.searchView.setQuery("PL-1", true);
        await();
        GridView grid = grid(main, SearchFragment.class);
        // Item numbers containing "PL-1" are kept: PL-100 and PL-110 match, PL-200 does not.
        assertEquals(Arrays.asList("PL-100", "PL-110"), column(grid, "ItemNo"));

        MainActivity.searchView.setQuery("ZZ-9", true);
        await();
        assertEquals("No items found.", toast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ZZ-9 doesn't exist. Do you still want to order?", shadowOf(dialog).getMessage().toString());
        // Confirming puts the unknown number in the cart that UserData holds, and the badge on the
        // main screen shows the new count.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, UserData.getInstance().cartItemArr.size());
        assertEquals("1", text(main, R.id.cart_item_cnt_tv));
        assertTrue(main.findViewById(R.id.cart_item_cnt_tv).isShown());

        MainActivity.searchView.setQuery("ZZ-9", true);
        await();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the same number a second time is refused with a toast, so the cart keeps one
        // entry instead of a duplicate.
        assertEquals("This item is already added to cart.", toast());
        assertEquals(1, UserData.getInstance().cartItemArr.size());
    }

    @Test
    public void choosesACategory() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        click(main.findViewById(R.id.category_tv));
        Dialog dialog = dialogWith(R.id.category_lv);
        ListView list = dialog.findViewById(R.id.category_lv);
        // Top categories and their sub categories form one flat list, with "All Categories" first.
        assertEquals(Arrays.asList("All Categories", "Plumbing", "Pipes & Fittings", "Valves", "Electrical", "Wire",
                "Switches & Outlets", "HVAC", "Filters", "Cleaning"), column(list, "CategoryName"));
        // Sub category rows are indented with three spaces and a dash, as row 3, Valves, shows
        // under Plumbing.
        assertEquals("   - Valves", text(list.getAdapter().getView(3, null, list), R.id.textView49));

        choose(R.id.category_lv, 1);
        assertEquals("Plumbing", text(main, R.id.category_tv));
        // Choosing row 1, Plumbing, relabels the category text and narrows the grid to three
        // items.
        assertEquals(Arrays.asList("PL-100", "PL-110", "PL-200"), column(grid(main, SearchFragment.class), "ItemNo"));
    }

    @Test
    public void choosesACustomerAndRemembersIt() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        click(main.findViewById(R.id.customer_cl));
        Dialog dialog = dialogWith(R.id.customer_lv);
        ListView list = dialog.findViewById(R.id.customer_lv);
        assertEquals(Arrays.asList("C100", "C200"), column(list, "CustomerNo"));
        ((SearchView) dialog.findViewById(R.id.searchView2)).setQuery("baker", true);
        await();
        assertEquals(Arrays.asList("C200"), column(list, "CustomerNo"));

        click(dialog.findViewById(R.id.button6));
        assertEquals("Please select customer.", toast());
        assertTrue(dialog.isShowing());
        // a search that fails leaves no rows of the last one to tap
        stopService();
        ((SearchView) dialog.findViewById(R.id.searchView2)).setQuery("bak", true);
        await();
        assertEquals(0, list.getChildCount());
        restartService();
        ((SearchView) dialog.findViewById(R.id.searchView2)).setQuery("baker", true);
        await();
        // Row 0 is C200, the only match left after the search.
        choose(R.id.customer_lv, 0);
        assertEquals("Baker Apartments/C200", text(main, R.id.customer_tv));
        GridView grid = grid(main, SearchFragment.class);
        assertEquals("6", text(grid.getAdapter().getView(6, null, grid), R.id.textView21));

        // A second sign-in shows the same customer, so the choice outlives the first MainActivity.
        MainActivity again = signIn("john@example.com", "secret1");
        assertEquals("Baker Apartments/C200", text(again, R.id.customer_tv));
    }

    @Test
    public void showsAndSearchesTheCustomersRecentItems() throws Exception {
        chooseCustomer("Acme Property Management", "C100");
        MainActivity main = signIn("john@example.com", "secret1");
        GridView grid = showRecentItems(main);
        assertEquals(Arrays.asList("PL-100", "PL-200", "EL-200"), column(grid, "ItemNo"));
        assertEquals("10", text(grid.getAdapter().getView(2, null, grid), R.id.textView21));

        // The shared search box also filters this tab by item number, here down to the two PL
        // items.
        MainActivity.searchView.setQuery("PL", true);
        await();
        assertEquals(Arrays.asList("PL-100", "PL-200"), column(grid, "ItemNo"));
    }

    @Test
    public void asksAgainForAPageOfRecentItemsThatFailedToLoad() throws Exception {
        chooseCustomer("Cedar Court Homes", "C300");
        MainActivity main = signIn("mary@example.com", "secret2");
        GridView grid = showRecentItems(main);
        assertEquals(100, grid.getAdapter().getCount());

        failToLoadTheNextPage(grid);
        grid.getAdapter().getView(99, null, grid);
        await();
        // The retry after the failure loads page two, which adds one row.
        assertEquals(101, grid.getAdapter().getCount());
    }

    private static GridView showRecentItems(MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        await();
        return grid(main, RecentItemFragment.class);
    }

    /** Reaches the end of the grid's first page while the service is down, then brings it back. */
    private void failToLoadTheNextPage(GridView grid) throws Exception {
        // The service goes down first, so reaching the end sends a page request that fails.
        stopService();
        grid.getAdapter().getView(99, null, grid);
        await();
        assertEquals("Failed and try again", toast());
        // Restarting afterwards lets the caller's next getView(99) ask for the same page again and
        // succeed.
        restartService();
    }
}
