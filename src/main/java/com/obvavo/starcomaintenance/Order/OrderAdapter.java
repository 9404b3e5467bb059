/*
 * Lists the sales order history for the customer number held in UserData. Building the adapter
 * sends the request to APIManager at once. Until the callback arrives the list is empty. On Status
 * 1 the list is replaced by the converted SalesOrders array and the view is notified. Each row
 * shows order number, customer, company, date and amount, and the amount is hidden unless the
 * price flag is set.
 */
package com.obvavo.starcomaintenance.Order;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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

public class OrderAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Starts empty, so getCount returns 0 before the response; the callback swaps in a new list
     * instead of adding to this one.
     */
    ArrayList<HashMap<String, Object>> orderArr;

    @Override
    public int getCount() {
        return orderArr.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the order's map itself; OrderFragment passes it to OrderActivity, which reads
        // SalesOrderNo from it.
        return orderArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_order, viewGroup, false);
        configureItem(itemView, i);
        return itemView;
    }

    private void configureItem(View itemView, int position) {
        HashMap<String, Object> orderObj = orderArr.get(position);

        TextView salesOrderNoTv = itemView.findViewById(R.id.textView1);
        TextView customerNo = itemView.findViewById(R.id.textView2);
        TextView shipToCompanyTv = itemView.findViewById(R.id.textView3);
        TextView salesOrderDateTv = itemView.findViewById(R.id.textView4);
        TextView totalAmountTv = itemView.findViewById(R.id.textView5);

        salesOrderNoTv.setText(Html.fromHtml(String.format("<b>SO #</b>: %s", orderObj.get("SalesOrderNo"))));
        customerNo.setText(Html.fromHtml(String.format("<b>Customer #</b>: %s", orderObj.get("CustomerNo"))));
        shipToCompanyTv.setText(Html.fromHtml(String.format("<b>Company</b>: %s", orderObj.get("ShipToCompany"))));
        salesOrderDateTv.setText(Html.fromHtml(String.format("<b>SO Date</b>: %s", orderObj.get("SalesOrderDate"))));
        // The dollar sign is literal text before the raw value, so e.g. a TotalAmount of 125.5
        // prints as $125.5.
        totalAmountTv.setText(Html.fromHtml(String.format("<b>SO Amount</b>: $%s", orderObj.get("TotalAmount"))));

        if (UserData.getInstance().isPriceShowIn) {
            totalAmountTv.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the amount line, so rows are shorter when prices are hidden.
            totalAmountTv.setVisibility(View.GONE);
        }
    }

    public OrderAdapter(Activity activity) {
        this.activity = activity;
        orderArr = new ArrayList<>();
        // The request is sent as soon as the adapter is built, with no separate call needed; each
        // new adapter sends its own request.
        getOrders();
    }

    private void getOrders() {
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject resObj) {
                Util.hideProgressDialog();

                if (resObj == null) {
                    Util.showToast("Failed and try again", activity);
                    return;
                }

                try {
                    if (resObj.getInt("Status") == 1) {
                        JSONArray salesOrders = resObj.getJSONArray("SalesOrders");
                        orderArr = Util.toList(salesOrders);
                        // Without this call the list view would keep using the old, empty count.
                        notifyDataSetChanged();
                    } else {
                        Util.showToast(resObj.getString("Message"), activity);
                    }
                } catch (JSONException e) {
                    // A missing Status or SalesOrders key ends up here, and the list keeps its
                    // previous contents.
                    Util.showToast("Failed and try again", activity);
                    e.printStackTrace();
                }
            }
        });
        Util.showProgressDialog(activity);
        // The request is keyed by UserData's customerNo.
        APIManager.getInstance().getSalesOrderHistoryByUserId(UserData.getInstance().customerNo);
    }
}
