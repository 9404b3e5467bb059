/*
 * Hosts the main screen after login. It has a toolbar with search, cart and barcode shortcuts, a
 * navigation drawer whose entries swap fragments in content_frame, and a name and logo taken from
 * the UserData singleton. onCreate reads company values from preferences and builds the views with
 * ItemFragment as the first page. It then creates the static handler, which refreshes the cart
 * badge when it receives message code 2005. Search submits and closes are forwarded to
 * SearchFragment or RecentItemFragment through their static handlers, chosen by the static
 * itemTabIndex. The badge is also refreshed on every onResume.
 */
package com.obvavo.starcomaintenance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavo.starcomaintenance.Cart.CartActivity;
import com.obvavo.starcomaintenance.Invoice.InvoiceFragment;
import com.obvavo.starcomaintenance.Order.OrderFragment;
import com.obvavo.starcomaintenance.SearchItem.BarcodeScanActivity;
import com.obvavo.starcomaintenance.SearchItem.ItemFragment;
import com.obvavo.starcomaintenance.SearchItem.ItemSearch.SearchFragment;
import com.obvavo.starcomaintenance.SearchItem.RecentItem.RecentItemFragment;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private FragmentManager fragmentManager;
    /**
     * Static so other classes can post to this screen without a reference; onCreate reassigns it,
     * and it only acts on what == 2005.
     */
    public static Handler handler;

    /**
     * Selects which item tab receives search messages: 0 routes to SearchFragment and any other
     * value to RecentItemFragment. Nothing in this file changes it.
     */
    public static int itemTabIndex = 0;
    /**
     * Static so other classes can reach the search field; onCreate reassigns it to this activity's
     * view.
     */
    public static SearchView searchView;
    ConstraintLayout cartCl, barcodeCl;
    TextView titleTv, cartItemCntTv, cartDotTv, nameTv;
    ImageView logoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initValue();
        configureDesign();

        // Created after configureDesign, so the badge views that updateCartCount touches are
        // already bound when a message arrives.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 2005) {
                    updateCartCount();
                }
            }
        };
    }

    private void initValue() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The CustomerName preference is stored into customerNo; an absent key yields an empty
        // string for both values.
        UserData.getInstance().customerNo = pref.getString("CustomerName", "");
        UserData.getInstance().companyName = pref.getString("CompanyName", "");
    }

    private void configureDesign() {
        setToolbarAndNavigationDrawer();

        fragmentManager = getSupportFragmentManager();
        // ItemFragment is the starting page, the same one changePage shows for page 1000.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, new ItemFragment())
                .commit();

        cartCl = findViewById(R.id.cart_cl);
        cartCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, CartActivity.class);
                startActivity(intent);

            }
        });

        barcodeCl = findViewById(R.id.barcode_cl);
        barcodeCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, BarcodeScanActivity.class);
                startActivity(intent);

            }
        });

        logoIv = findViewById(R.id.imageView5);
        // The logo URL was filled into UserData by LoginActivity's successful login.
        ImageLoader.getInstance().displayImage(UserData.getInstance().logoUrl, logoIv, Util.optionsLogo);

        final ListView menuLv = findViewById(R.id.menu_lv);
        final MenuAdapter menuAdapter = new MenuAdapter(this);
        menuLv.setAdapter(menuAdapter);
        menuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Each entry is a map built by MenuAdapter with a page value of 1000, 1001 or
                // 1002. Disabled entries are left out of the list, so position alone does not
                // identify the page.
                Map<String, Object> itemMap = (Map<String, Object>) menuAdapter.getItem(position);

                int page = (int) itemMap.get("page");

                changePage(page);
            }
        });

        titleTv = findViewById(R.id.title_tv);
        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // On submit, tab 0 gets an empty message 2000 and the other tab gets message 2000
                // with the query text as obj.
                if (itemTabIndex == 0) {
                    SearchFragment.handler.sendEmptyMessage(2000);
                } else {
                    RecentItemFragment.handler.obtainMessage(2000, s).sendToTarget();
                }

                searchView.clearFocus();
                // Returning false leaves the SearchView's default submit handling in place after
                // focus is cleared.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search sends message 2000 with no text to whichever tab itemTabIndex
                // selects.
                if (itemTabIndex == 0) {
                    SearchFragment.handler.sendEmptyMessage(2000);
                } else {
                    RecentItemFragment.handler.sendEmptyMessage(2000);
                }
                return false;
            }
        });

        // The cart shortcut uses GONE when order creation is off; changePage applies the same rule
        // again when returning to Items.
        if (!UserData.getInstance().isShowCreateOrder) {
            cartCl.setVisibility(View.GONE);
        }

        cartItemCntTv = findViewById(R.id.cart_item_cnt_tv);
        cartDotTv = findViewById(R.id.textView3);

        nameTv = findViewById(R.id.textView23);
        nameTv.setText(String.format("%s %s", UserData.getInstance().firstName, UserData.getInstance().lastName));
    }

    private void setToolbarAndNavigationDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a press with the drawer closed leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on each resume, so returning from another screen shows the current size of
        // cartItemArr.
        updateCartCount();
    }

    private void updateCartCount() {
        // With 3 items the badge shows "3" and the dot is visible; at 0 both become INVISIBLE and
        // keep their layout space.
        if (UserData.getInstance().cartItemArr.size() > 0) {
            cartItemCntTv.setVisibility(View.VISIBLE);
            cartDotTv.setVisibility(View.VISIBLE);
            cartItemCntTv.setText(String.format("%d", UserData.getInstance().cartItemArr.size()));
        } else {
            cartItemCntTv.setVisibility(View.INVISIBLE);
            cartDotTv.setVisibility(View.INVISIBLE);
        }
    }

    private void changePage(int page) {
        // Asks the activity to rebuild its options menu for the new page.
        invalidateOptionsMenu();

        // 1000 is Items: search, barcode and, when allowed, cart are shown and the title is
        // hidden. 1001 Orders and 1002 Invoices show a title and hide the toolbar controls with
        // INVISIBLE.
        switch (page) {
            case 1000:
                titleTv.setVisibility(View.INVISIBLE);
                titleTv.setText("");
                searchView.setVisibility(View.VISIBLE);
                cartCl.setVisibility(UserData.getInstance().isShowCreateOrder ? View.VISIBLE : View.GONE);
                barcodeCl.setVisibility(View.VISIBLE);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, new ItemFragment())
                        .commit();
                break;
            case 1001:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText("Orders");
                searchView.setVisibility(View.INVISIBLE);
                cartCl.setVisibility(View.INVISIBLE);
                barcodeCl.setVisibility(View.INVISIBLE);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, new OrderFragment())
                        .commit();
                break;
            case 1002:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText("Invoices");
                searchView.setVisibility(View.INVISIBLE);
                cartCl.setVisibility(View.INVISIBLE);
                barcodeCl.setVisibility(View.INVISIBLE);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, new InvoiceFragment())
                        .commit();
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, including a page code with no matching case,
        // which leaves the current fragment in place.
        drawer.closeDrawer(GravityCompat.START);
    }
}
