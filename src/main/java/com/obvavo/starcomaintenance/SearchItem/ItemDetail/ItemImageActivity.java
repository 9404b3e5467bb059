/*
 * Full-screen pager over the image list handed in through the static itemImageArr. A back image
 * closes the screen, and a title counts the current page. The list must be assigned before this
 * screen starts, because configureDesign passes it straight to ItemImageAdapter.
 */
package com.obvavo.starcomaintenance.SearchItem.ItemDetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemImageActivity extends Activity {

    TextView titleTv;
    public static ArrayList<HashMap<String, Object>> itemImageArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_image);

        configureDesign();
    }

    private void configureDesign() {
        titleTv = findViewById(R.id.textView20);

        ImageView backBt = findViewById(R.id.imageView15);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewPager vPager = findViewById(R.id.viewPager);
        ItemImageAdapter adapter = new ItemImageAdapter(this, itemImageArr);
        vPager.setAdapter(adapter);

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("Page Scrolled", String.valueOf(i));
                // The title shows a 1-based page number: while page 0 of a 3-image list scrolls,
                // it reads "1 of 3".
                titleTv.setText(String.format("%d of %d", i + 1, itemImageArr.size()));
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
