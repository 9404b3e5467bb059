/*
 * Tests the item detail screen, its image viewer, related items, the add or update cart flow and
 * barcode search. Each test signs in through AppTest and reaches screens with openItem and next.
 * One test stops the service first to check how the detail screen behaves when its request fails.
 * Cart state is read directly from UserData's cartItemArr.
 */
package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.obvavo.starcomaintenance.SearchItem.BarcodeScanActivity;
import com.obvavo.starcomaintenance.SearchItem.ItemDetail.ItemDetailActivity;
import com.obvavo.starcomaintenance.SearchItem.ItemDetail.ItemImageActivity;
import com.obvavo.starcomaintenance.SearchItem.ItemSearch.SearchFragment;
import com.obvavo.starcomaintenance.Util.UserData;

import java.util.Arrays;
import java.util.HashMap;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;

public class ItemDetailTest extends AppTest {

    @Test
    public void showsAnItemWithItsImagesAndRelatedItems() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        // Position 0 of the search grid is PL-100.
        ItemDetailActivity detail = openItem(main, 0);
        assertEquals("Copper pipe 1/2 in x 10 ft", text(detail, R.id.textView6));
        assertEquals("$4.5", text(detail, R.id.textView7));
        assertEquals("Plumbing, Pipes & Fittings", text(detail, R.id.textView50));
        GridView related = detail.findViewById(R.id.item_gv);
        assertEquals(Arrays.asList("PL-110", "PL-200"), column(related, "ItemNo"));

        click(detail.findViewById(R.id.imageView8));
        ItemImageActivity images = next(detail, ItemImageActivity.class);
        // The counter is one-based, so the first image reads "1 of 3".
        assertEquals("1 of 3", text(images, R.id.textView20));
        ((ViewPager) images.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Moving the pager to index 2 updates the counter to its last page.
        assertEquals("3 of 3", text(images, R.id.textView20));

        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 0);
        ItemDetailActivity relatedDetail = next(detail, ItemDetailActivity.class);
        assertEquals("Ball valve 1/2 in", text(relatedDetail, R.id.textView6));

        // back on the first item, its own item goes into the cart
        relatedDetail.finish();
        resume(detail);
        click(detail.findViewById(R.id.button3));
        // Opening a related item did not change which item the first screen adds.
        assertEquals(1, UserData.getInstance().cartItemArr.size());
        assertEquals("PL-100", UserData.getInstance().cartItemArr.get(0).get("ItemNo"));
    }

    @Test
    public void showsNoImagesBeforeTheDetailHasLoaded() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        // Stopped here rather than by @After, so the detail request fails.
        stopService();
        ItemDetailActivity detail = openItem(main, 0);
        assertEquals("Failed and try again", toast());
        click(detail.findViewById(R.id.imageView8));
        ItemImageActivity images = next(detail, ItemImageActivity.class);
        // With no detail loaded, the image pager has no pages.
        assertEquals(0, ((ViewPager) images.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void addsAnItemToTheCartAndUpdatesIt() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        ItemDetailActivity detail = openItem(main, 1);
        type(detail, R.id.editText, "2");
        type(detail, R.id.editText1, "12B");
        Button add = detail.findViewById(R.id.button3);
        click(add);
        assertEquals("Item PL-110 is added to cart.", toast());
        // After the first add, the button relabels itself as an update.
        assertEquals("Update to Cart", add.getText().toString());
        type(detail, R.id.editText, "3");
        click(add);
        // The second click replaces the entry instead of adding another, so the count becomes 3
        // and the apartment number is kept.
        assertEquals(1, UserData.getInstance().cartItemArr.size());
        HashMap<String, Object> entry = UserData.getInstance().cartItemArr.get(0);
        // The count is stored as an Integer, not as the typed text.
        assertEquals(3, entry.get("Count"));
        assertEquals("12B", entry.get("AptNo"));

        ItemDetailActivity again = openItem(main, 1);
        // Reopening the item fills its fields from the cart entry.
        assertEquals("3", text(again, R.id.editText));
        assertEquals("12B", text(again, R.id.editText1));
        assertEquals("Update to Cart", text(again, R.id.button3));
    }

    @Test
    public void searchesAScannedBarcode() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        click(main.findViewById(R.id.barcode_cl));
        BarcodeScanActivity scan = next(main, BarcodeScanActivity.class);
        ViewGroup content = scan.findViewById(android.R.id.content);
        ((ZBarScannerView) content.getChildAt(0)).onCodeRead("EL-2");
        // onCodeRead hands the text to the scanner as a camera read would; the wait lets the
        // submitted search finish.
        await();
        assertTrue(scan.isFinishing());
        assertEquals("EL-2", MainActivity.searchView.getQuery().toString());
        // The query "EL-2" matches the two items whose numbers begin with it.
        assertEquals(Arrays.asList("EL-200", "EL-210"), column(grid(main, SearchFragment.class), "ItemNo"));
    }
}
