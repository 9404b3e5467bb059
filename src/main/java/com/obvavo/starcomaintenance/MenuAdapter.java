/*
 * Supplies the navigation drawer's rows from three parallel arrays of titles, icons and page
 * codes. The Orders and Invoices rows are dropped when UserData's history flags are off. The list
 * is built once in the constructor, so flag changes made later show only in a new adapter. Each
 * row is a map with title, icon and page keys, which MainActivity reads back through getItem.
 */
package com.obvavo.starcomaintenance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.Util.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Map<String, Object>> menuArr;

    String[] titleArr = new String[]{"Items", "Orders", "Invoices"};
    int[] iconArr = new int[]{R.drawable.search, R.drawable.order, R.drawable.invoice};
    /**
     * Page codes matched by MainActivity.changePage; the three arrays must stay the same length
     * and in the same order.
     */
    int[] pageArr = new int[]{1000, 1001, 1002};

    public MenuAdapter(Activity activity) {
        this.activity = activity;

        setMenuItems();
    }

    @Override
    public int getCount() {
        return menuArr.size();
    }

    @Override
    public Object getItem(int i) {
        return menuArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers identify rows by position.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A new row view is inflated on every call; the recycled view passed in is not reused.
        view = activity.getLayoutInflater().inflate(R.layout.item_menu, viewGroup, false);

        configureItem(view, i);

        return view;
    }

    private void configureItem(View view, int i) {
        Map<String, Object> itemMap = menuArr.get(i);

        ImageView menuIv = view.findViewById(R.id.menu_iv);
        TextView titleTv = view.findViewById(R.id.menu_tv);

        menuIv.setImageResource((int) itemMap.get("icon"));
        titleTv.setText((String) itemMap.get("title"));
    }

    private void setMenuItems() {
        menuArr = new ArrayList<>();
        for (int i = 0; i < titleArr.length; i ++) {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("title", titleArr[i]);
            itemMap.put("icon", iconArr[i]);
            itemMap.put("page", pageArr[i]);

            boolean isEnable = true;
            // Index 0, Items, is always kept; with both flags off the list holds only that entry
            // and getCount returns 1.
            if (i == 0) {
                isEnable = true;
            } else if (i == 1) {
                if (!UserData.getInstance().isShowSalesOrderHistory) {
                    isEnable = false;
                }
            } else {
                if (!UserData.getInstance().isShowInvoiceHistory) {
                    isEnable = false;
                }
            }
            if (isEnable) {
                menuArr.add(itemMap);
            }
        }
    }
}
