package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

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
        ItemDetailActivity detail = openItem(main, 0);
        assertEquals("Copper pipe 1/2 in x 10 ft", ((TextView) detail.findViewById(R.id.textView6)).getText().toString());
        assertEquals("$4.5", ((TextView) detail.findViewById(R.id.textView7)).getText().toString());
        assertEquals("Plumbing, Pipes & Fittings", ((TextView) detail.findViewById(R.id.textView50)).getText().toString());
        GridView related = detail.findViewById(R.id.item_gv);
        assertEquals(Arrays.asList("PL-110", "PL-200"), column(related, "ItemNo"));

        click(detail.findViewById(R.id.imageView8));
        ItemImageActivity images = next(detail, ItemImageActivity.class);
        assertEquals("1 of 3", ((TextView) images.findViewById(R.id.textView20)).getText().toString());
        ((ViewPager) images.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        assertEquals("3 of 3", ((TextView) images.findViewById(R.id.textView20)).getText().toString());

        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 0);
        ItemDetailActivity relatedDetail = next(detail, ItemDetailActivity.class);
        assertEquals("Ball valve 1/2 in", ((TextView) relatedDetail.findViewById(R.id.textView6)).getText().toString());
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
        assertEquals("Update to Cart", add.getText().toString());
        type(detail, R.id.editText, "3");
        click(add);
        assertEquals(1, UserData.getInstance().cartItemArr.size());
        HashMap<String, Object> entry = UserData.getInstance().cartItemArr.get(0);
        assertEquals(3, entry.get("Count"));
        assertEquals("12B", entry.get("AptNo"));

        ItemDetailActivity again = openItem(main, 1);
        assertEquals("3", ((TextView) again.findViewById(R.id.editText)).getText().toString());
        assertEquals("12B", ((TextView) again.findViewById(R.id.editText1)).getText().toString());
        assertEquals("Update to Cart", ((Button) again.findViewById(R.id.button3)).getText().toString());
    }

    @Test
    public void searchesAScannedBarcode() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        click(main.findViewById(R.id.barcode_cl));
        BarcodeScanActivity scan = next(main, BarcodeScanActivity.class);
        ViewGroup content = scan.findViewById(android.R.id.content);
        ((ZBarScannerView) content.getChildAt(0)).onCodeRead("EL-2");
        await();
        assertTrue(scan.isFinishing());
        assertEquals("EL-2", MainActivity.searchView.getQuery().toString());
        assertEquals(Arrays.asList("EL-200", "EL-210"), column(grid(main, SearchFragment.class), "ItemNo"));
    }
}
