/*
 * Builds the item search screen: a header showing the chosen category and customer, and a two-tab
 * pager for all items and recent items. Tapping a header field opens a full-screen dialog backed
 * by CategoryAdapter or CustomerAdapter. Row taps flip the Selected flags in the adapter's maps.
 * OK copies the marked row into the shared UserData singleton, updates the label and sends a
 * message to the handler of the fragment on the current tab. MainActivity.itemTabIndex records
 * that tab and must stay in step with the pager so messages reach the visible page. Customer
 * choices are also saved to default shared preferences.
 */
package com.obvavo.starcomaintenance.SearchItem;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.MainActivity;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.SearchItem.ItemSearch.SearchFragment;
import com.obvavo.starcomaintenance.SearchItem.RecentItem.RecentItemFragment;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemFragment extends Fragment {
    TextView selectCategoryTv;
    TextView customerTv;
    /**
     * Kept as fields so the close and OK handlers can dismiss the dialog they belong to.
     */
    Dialog dialog;
    Dialog customerDialog;
    /**
     * Set in initValue before the views are configured, and used to store the chosen customer.
     */
    SharedPreferences pref;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        this.initValue();
        this.configureDesign(view);
        return view;
    }

    private void initValue() {
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    private void configureDesign(View view) {
        selectCategoryTv = view.findViewById(R.id.category_tv);
        // The labels start from the selection kept in UserData, so a choice made earlier survives
        // the view being rebuilt; an empty value shows a prompt instead.
        if (UserData.getInstance().categoryName.equals("")) {
            selectCategoryTv.setText("Select Category");
        } else {
            selectCategoryTv.setText(UserData.getInstance().categoryName);
        }
        selectCategoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectCategoryDialog();
            }
        });
        customerTv = view.findViewById(R.id.customer_tv);
        // The label reads "company/customerNo".
        if (UserData.getInstance().customerNo.equals("")) {
            customerTv.setText("Select Customer");
        } else {
            String key = String.format("%s/%s", UserData.getInstance().companyName,
                    UserData.getInstance().customerNo);
            customerTv.setText(key);
        }
        ConstraintLayout customerCl = view.findViewById(R.id.customer_cl);
        customerCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectCustomerDialog();
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("All Items"));
        tabLayout.addTab(tabLayout.newTab().setText("Recent Items"));

        final ViewPager viewPager = view.findViewById(R.id.pager);
        // The pager gets one page per tab, here two, and its fragments come from the activity's
        // fragment manager.
        final PagerAdapter adapter = new TabPageAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The pager starts on its first page, so the shared tab index is reset to match.
        MainActivity.itemTabIndex = 0;
        // Swipes select the matching tab through this listener, which also runs onTabSelected
        // below. The index therefore follows both taps and swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Switching to the second tab sends message 2001 to RecentItemFragment's static
                // handler.
                if (tab.getPosition() == 1) {
                    RecentItemFragment.handler.sendEmptyMessage(2001);
                }
                MainActivity.itemTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showSelectCategoryDialog() {
        // Each opening builds a new dialog and a new CategoryAdapter, so the category list is
        // fetched again every time.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_select_category);
        // The window fills the screen and its default background is cleared, so only the dialog
        // layout's own drawing shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        ImageView closeBtn = dialog.findViewById(R.id.imageView10);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ListView categoryLv = dialog.findViewById(R.id.category_lv);
        final CategoryAdapter adapter = new CategoryAdapter(getActivity());
        categoryLv.setAdapter(adapter);
        categoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before marking the tapped row keeps at most one row
                // selected. Example: tapping row 3 after row 1 leaves only row 3 marked.
                ArrayList<HashMap<String, Object>> arr = adapter.getAllCategories();
                for (int i = 0; i < arr.size(); i++) {
                    HashMap<String, Object> category = arr.get(i);
                    category.put("Selected", false);
                }

                HashMap<String, Object> category = (HashMap<String, Object>) adapter.getItem(position);
                category.put("Selected", true);
                adapter.notifyDataSetChanged();
            }
        });
        // OK takes the first row whose flag is true and reads CategoryID and CategoryName from it.
        Button okBtn = dialog.findViewById(R.id.button6);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is reset first. If no row is marked, for example before the list
                // has loaded, no category stays chosen and the label says so.
                UserData.getInstance().categoryId = 0;
                UserData.getInstance().categoryName = "";
                selectCategoryTv.setText("Select Category");
                ArrayList<HashMap<String, Object>> arr = adapter.getAllCategories();
                for (int i = 0; i < arr.size(); i++) {
                    HashMap<String, Object> category = arr.get(i);
                    Boolean selected = (Boolean) category.get("Selected");
                    if (selected) {
                        UserData.getInstance().categoryId = (int) category.get("CategoryID");
                        UserData.getInstance().categoryName = (String) category.get("CategoryName");
                        selectCategoryTv.setText(UserData.getInstance().categoryName);
                        break;
                    }
                }
                dialog.dismiss();
                // Message 2005 goes to the handler of whichever tab's fragment is current, as
                // recorded in itemTabIndex.
                if (MainActivity.itemTabIndex == 0) {
                    SearchFragment.handler.sendEmptyMessage(2005);
                } else {
                    RecentItemFragment.handler.sendEmptyMessage(2005);
                }
            }
        });
    }

    private void showSelectCustomerDialog() {
        customerDialog = new Dialog(getActivity());
        customerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customerDialog.setContentView(R.layout.dialog_select_customer);
        customerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customerDialog.getWindow().setGravity(Gravity.CENTER);
        customerDialog.show();

        ImageView closeBtn = customerDialog.findViewById(R.id.imageView10);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerDialog.dismiss();
            }
        });

        ListView customerLv = customerDialog.findViewById(R.id.customer_lv);
        // Each opening fetches the customers again, and every loaded customer starts unselected.
        // The user must tap a row before OK accepts a choice, even to keep the current customer.
        final CustomerAdapter adapter = new CustomerAdapter(getActivity());
        customerLv.setAdapter(adapter);
        SearchView searchView = customerDialog.findViewById(R.id.searchView2);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                adapter.getCustomer(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice rule as the category list: clear all flags, then mark the
                // tapped row.
                ArrayList<HashMap<String, Object>> arr = adapter.getAllCustomers();
                for (int i = 0; i < arr.size(); i++) {
                    HashMap<String, Object> customer = arr.get(i);
                    customer.put("Selected", false);
                }

                HashMap<String, Object> customer = (HashMap<String, Object>) adapter.getItem(position);
                customer.put("Selected", true);
                adapter.notifyDataSetChanged();
            }
        });
        Button okBtn = customerDialog.findViewById(R.id.button6);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the category dialog, nothing is reset first. With no marked row the old
                // customer stays, a toast asks for a choice, and the dialog stays open.
                boolean valid = false;
                ArrayList<HashMap<String, Object>> arr = adapter.getAllCustomers();
                for (int i = 0; i < arr.size(); i++) {
                    HashMap<String, Object> customer = arr.get(i);
                    Boolean selected = (Boolean) customer.get("Selected");
                    if (selected) {
                        UserData.getInstance().customerNo = (String) customer.get("CustomerNo");
                        UserData.getInstance().companyName = (String) customer.get("CompanyName");
                        // Example: company "X" with number "7" shows as "X/7", the same format
                        // used when the screen is built.
                        String key = String.format("%s/%s", UserData.getInstance().companyName,
                                UserData.getInstance().customerNo);
                        customerTv.setText(key);
                        // The CustomerName key stores the customer number, next to CompanyName.
                        // Both are written with apply, which saves in the background.
                        pref.edit().putString("CustomerName", UserData.getInstance().customerNo).apply();
                        pref.edit().putString("CompanyName", UserData.getInstance().companyName).apply();
                        valid = true;
                        break;
                    }
                }
                if (!valid) {
                    Util.showToast("Please select customer.", getActivity());
                    return;
                }
                customerDialog.dismiss();
                // After the dialog closes, message 2006 goes to the handler of the current tab's
                // fragment.
                if (MainActivity.itemTabIndex == 0) {
                    SearchFragment.handler.sendEmptyMessage(2006);
                } else {
                    RecentItemFragment.handler.sendEmptyMessage(2006);
                }
            }
        });
    }
}
