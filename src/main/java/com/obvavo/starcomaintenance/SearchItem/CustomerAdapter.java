/*
 * Fetches customers from the server for a search key and shows them as a single-choice list of
 * company name and customer number. getCustomer empties the list and refreshes the view at once.
 * Its callback then replaces the list with the reply and marks every customer unselected. The
 * constructor starts a first request with an empty key, and the hosting dialog calls getCustomer
 * again on each search. Selection state lives in each row's Selected flag, which the dialog reads
 * through getAllCustomers.
 */
package com.obvavo.starcomaintenance.SearchItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerAdapter extends BaseAdapter {
    Activity activity;

    /**
     * Each successful reply replaces the whole list, so references taken earlier from
     * getAllCustomers still point at the old list.
     */
    ArrayList<HashMap<String, Object>> customerArr;

    @Override
    public int getCount() {
        return customerArr.size();
    }

    @Override
    public Object getItem(int position) {
        return customerArr.get(position);
    }

    public ArrayList<HashMap<String, Object>> getAllCustomers() {
        return this.customerArr;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.item_customer, viewGroup, false);
        this.configureItem(view, i);
        return view;
    }

    /**
     * Both labels are built with "%s", so a missing field shows as the text "null" instead of
     * failing.
     */
    private void configureItem(View view, int pos) {
        HashMap<String, Object> customer = customerArr.get(pos);
        TextView customerNameTv, customerNoTv;
        customerNameTv = view.findViewById(R.id.textView64);
        customerNoTv = view.findViewById(R.id.textView65);

        customerNameTv.setText(String.format("%s", customer.get("CompanyName")));
        customerNoTv.setText(String.format("%s", customer.get("CustomerNo")));

        ImageView selectIv = view.findViewById(R.id.imageView16);
        // Every loaded row gets Selected set to false in the callback, so this unboxing has a
        // value for each row drawn.
        Boolean selected = (Boolean) customer.get("Selected");
        if (selected) {
            selectIv.setImageResource(R.drawable.radio_selected);
        } else {
            selectIv.setImageResource(R.drawable.radio_unselected);
        }
    }

    public CustomerAdapter(Activity activity) {
        this.activity = activity;
        this.customerArr = new ArrayList<>();
        this.getCustomer("");
    }

    public void getCustomer(String key) {
        // The old results are cleared and the view refreshed before the request, so stale
        // customers disappear while a new search runs.
        this.customerArr = new ArrayList<>();
        notifyDataSetChanged();
        APIManagerCallback callback = new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject resObj) {
                Util.hideProgressDialog();
                if (resObj != null) {
                    try {
                        // Only a status of 1 fills the list. Any other status, any exception or a
                        // null reply leaves it empty with no message, after the progress dialog is
                        // hidden.
                        if (resObj.getInt("Status") == 1) {
                            JSONArray customerList = resObj.getJSONArray("Customers");
                            ArrayList<HashMap<String, Object>> list = Util.toList(customerList);
                            CustomerAdapter.this.customerArr = list;

                            // Each reload starts with nothing selected, even if a customer was
                            // chosen before.
                            for (int i = 0; i < CustomerAdapter.this.customerArr.size(); i++) {
                                HashMap<String, Object> customer = CustomerAdapter.this.customerArr.get(i);
                                customer.put("Selected", false);
                            }
                            CustomerAdapter.this.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
        APIManager.getInstance().setCallback(callback);
        Util.showProgressDialog(this.activity);
        APIManager.getInstance().getCustomer(key);
    }
}
