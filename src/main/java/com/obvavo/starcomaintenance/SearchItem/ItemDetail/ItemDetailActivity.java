/*
 * Shows one item taken from the shared static itemObj and lets the user add it to the cart list in
 * UserData, or update its count and apartment text. onCreate reads the item number, builds the
 * views, then asks APIManager for the item detail. When that request succeeds, the image list is
 * kept for the full-screen viewer and a RelatedItemAdapter is created, which makes its own
 * request. Tapping a related item sets itemObj and opens another screen of this same class.
 */
package com.obvavo.starcomaintenance.SearchItem.ItemDetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailActivity extends AppCompatActivity {

    EditText cntEt, aptEt;
    Button addCartBt;
    GridView itemGv;

    RelatedItemAdapter adapter;
    /**
     * Shared by every instance and read in onCreate, so callers must set it just before starting
     * this screen; each screen keeps its own item from then on. The related-items adapter also
     * reads it for its request.
     */
    public static HashMap<String, Object> itemObj;
    /**
     * The map in UserData.cartItemArr that holds this item, null until it is found there or added.
     * The cart list holds this same map, so edits made through the button show up in the cart.
     */
    public HashMap<String, Object> cartItemObj;
    String itemNo;
    /**
     * Set together with cartItemObj; it makes the button update the cart entry instead of adding a
     * new one.
     */
    private boolean isAddedToCart;

    /**
     * Starts empty and is replaced with the Images list from a successful detail response.
     */
    ArrayList<HashMap<String, Object>> itemImageArr = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        // initValue must run first because later steps use itemNo. configureDesign must find the
        // grid before getItemDetail's callback can give it an adapter.
        initValue();
        configureDesign();
        getItemDetail();

    }

    private void initValue() {

        itemNo = (String)itemObj.get("ItemNo");
    }

    private void configureDesign() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Details");

        ImageView imgView = findViewById(R.id.imageView8);
        String imagePath = (String)itemObj.get("ImagePath");
        ImageLoader.getInstance().displayImage(imagePath, imgView, Util.optionsImg);

        TextView descriptionTv = findViewById(R.id.textView6);
        TextView priceTv = findViewById(R.id.textView7);
        TextView categoriesTv = findViewById(R.id.textView50);

        descriptionTv.setText(String.format("%s", itemObj.get("Description")));
        priceTv.setText(String.format("%s%s", "$", itemObj.get("Price")));

        if (UserData.getInstance().isPriceShowIn)
            priceTv.setVisibility(View.VISIBLE);
        else
            priceTv.setVisibility(View.INVISIBLE);

        categoriesTv.setText(String.format("%s", itemObj.get("Categories")));

        // Captured now so that a later reassignment of the static itemObj, when a related item is
        // opened, does not change which item this button adds.
        final HashMap<String, Object> item = itemObj;
        addCartBt = findViewById(R.id.button3);
        addCartBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cntStr = cntEt.getText().toString();
                // Text that fails to parse falls back to 1: an empty field or "abc" gives 1, while
                // "3" gives 3.
                int cnt = 1;
                try {
                    cnt = Integer.parseInt(cntStr);
                } catch (Exception e) {

                }
                String aptStr = aptEt.getText().toString();

                // Once linked, the existing cart map is edited in place, so repeat taps on this
                // screen add no second entry.
                if (isAddedToCart) {
                    cartItemObj.put("Count", cnt);
                    cartItemObj.put("AptNo", aptStr);
                }
                else {
                    // The first tap writes Count, IsDummyItem and AptNo into the item map itself
                    // and adds that same map to the cart list.
                    item.put("Count", cnt);
                    item.put("IsDummyItem", false);
                    item.put("AptNo", aptStr);
                    UserData.getInstance().cartItemArr.add(item);
                    isAddedToCart = true;
                    addCartBt.setText("Update to Cart");

                    cartItemObj = item;
                }

                Util.showToast(String.format("Item %s is added to cart.", itemNo), ItemDetailActivity.this);
            }
        });

        if (!UserData.getInstance().isShowCreateOrder)
            addCartBt.setVisibility(View.GONE);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ItemDetailActivity.this, ItemImageActivity.class);
                // Images are handed over through a static field. The list stays empty until the
                // detail response has arrived.
                ItemImageActivity.itemImageArr = itemImageArr;
                startActivity(intent);
            }
        });

        // These must be found before checkItemAddedToCart, which fills them from the cart. The
        // click listener above only reads them when the button is tapped, so assigning them after
        // it works.
        cntEt = findViewById(R.id.editText);
        aptEt = findViewById(R.id.editText1);

        checkItemAddedToCart();

        TextView label = findViewById(R.id.textView8);
        label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        itemGv = findViewById(R.id.item_gv);
    }

    /**
     * Links to the first cart entry whose ItemNo equals itemNo, relabels the button and refills
     * both fields from it. Count is cast to int, so it must be stored as an Integer, which the
     * button handler does.
     */
    private void checkItemAddedToCart() {

        for (int i = 0; i < UserData.getInstance().cartItemArr.size(); i++) {

            HashMap<String, Object> cartItem = UserData.getInstance().cartItemArr.get(i);
            if (cartItem.get("ItemNo").equals(itemNo)) {
                isAddedToCart = true;
                cartItemObj = cartItem;

                int cnt = (int)cartItemObj.get("Count");

                addCartBt.setText("Update to Cart");

                cntEt.setText(String.format("%d", cnt));
                aptEt.setText(String.format("%s", cartItemObj.get("AptNo")));

                break;
            }
        }
    }

    private void getItemDetail() {

        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject result) {
                Util.hideProgressDialog();

                if (result == null) {
                    Util.showToast("Failed and try again", ItemDetailActivity.this);
                }
                else {
                    try {
                        int status = result.getInt("Status");
                        // Status 1 is treated as success; any other status shows the response's
                        // Message text.
                        if (status == 1) {
                            JSONArray images = result.getJSONArray("Images");
                            itemImageArr = Util.toList(images);

                            // The adapter's constructor sets its own callback on the same
                            // APIManager instance, so the related-items request starts only after
                            // this detail response has been handled.
                            adapter = new RelatedItemAdapter(ItemDetailActivity.this);
                            itemGv.setAdapter(adapter);

                            itemGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    HashMap<String, Object> item = (HashMap<String, Object>)adapter.getItem(i);

                                    Intent intent = new Intent(ItemDetailActivity.this, ItemDetailActivity.class);
                                    // The next detail screen is opened by setting the shared
                                    // static before startActivity. This instance keeps its own
                                    // item for the cart.
                                    itemObj = item;
                                    startActivity(intent);
                                }
                            });
                        }
                        else {
                            Util.showToast(result.getString("Message"), ItemDetailActivity.this);
                        }
                    } catch (JSONException e) {
                        Util.showToast("Failed and try again", ItemDetailActivity.this);
                        e.printStackTrace();
                    }
                }
            }
        });
        Util.showProgressDialog(this);
        APIManager.getInstance().getItemDetail((String) itemObj.get("ItemNo"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up button closes this screen, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
