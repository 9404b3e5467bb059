/*
 * Lists the cart through CartAdapter and keeps a static Handler so another screen can close it.
 * When a message with `what` 2004 arrives, the shared cart list in UserData is emptied and this
 * activity finishes. The Up button also finishes it.
 */
package com.obvavo.starcomaintenance.Cart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.UserData;

/**
 * The cart: one row per item in UserData's cartItemArr and a summary row with the checkout button.
 */
public class CartActivity extends AppCompatActivity {

    /**
     * Static and replaced on every onCreate, so a sender always reaches the handler of the most
     * recently created cart. Messages with any other `what` value are ignored.
     */
    public static Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Cart");

        ListView cartLv = findViewById(R.id.cart_lv);
        cartLv.setAdapter(new CartAdapter(this));

        // 2004 comes from CustomerDetailActivity once the order went through.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2004) {
                    // The list is cleared before finish, so the screen shown next already sees an
                    // empty cart; the checkout test expects the cart counter to be invisible after
                    // it resumes.
                    UserData.getInstance().cartItemArr.clear();
                    finish();
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity instead of navigating to a parent, and the event still goes to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
