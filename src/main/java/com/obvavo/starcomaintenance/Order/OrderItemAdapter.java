/*
 * Fills the item rows of an order's detail screen from the list of maps that OrderActivity
 * supplies, one map per item. Each row shows seven labelled fields, and the price stays out of
 * sight unless the UserData price flag is set.
 */
package com.obvavo.starcomaintenance.Order;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.UserData;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderItemAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Used as passed in; the row count comes straight from its size.
     */
    ArrayList<HashMap<String, Object>> itemArr;

    @Override
    public int getCount() {
        return itemArr.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated for each call and filled by configureItem.
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_order_item, viewGroup, false);
        configureItem(itemView, i);
        return itemView;
    }

    private void configureItem(View itemView, int position) {
        HashMap<String, Object> itemObj = itemArr.get(position);

        TextView orderQtyTv = itemView.findViewById(R.id.textView1);
        TextView openQtyTv = itemView.findViewById(R.id.textView2);
        TextView currentShipmentTv = itemView.findViewById(R.id.textView3);
        TextView binTv = itemView.findViewById(R.id.textView4);
        TextView itemNumberTv = itemView.findViewById(R.id.textView5);
        TextView itemDescriptionTv = itemView.findViewById(R.id.textView6);
        TextView priceTv = itemView.findViewById(R.id.textView7);

        // Values are printed as stored, and a missing key shows as the text null.
        orderQtyTv.setText(Html.fromHtml(String.format("<b>Order Quantity</b>: %s", itemObj.get("OrderQuantity"))));
        openQtyTv.setText(Html.fromHtml(String.format("<b>Open Quantity</b>: %s", itemObj.get("OpenQuantity"))));
        currentShipmentTv.setText(Html.fromHtml(String.format("<b>Current Shipment</b>: %s", itemObj.get("CurrentShipment"))));
        binTv.setText(Html.fromHtml(String.format("<b>Bin</b>: %s", itemObj.get("Bin"))));
        itemNumberTv.setText(Html.fromHtml(String.format("<b>Item #</b>: %s", itemObj.get("ItemNumber"))));
        itemDescriptionTv.setText(Html.fromHtml(String.format("<b>Description</b>: %s", itemObj.get("ItemDescription"))));
        // The $ is literal, so e.g. a Price of 9.5 shows as $9.5.
        priceTv.setText(Html.fromHtml(String.format("<b>Price</b>: $%s", itemObj.get("Price"))));

        if (UserData.getInstance().isPriceShowIn) {
            priceTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the price line's space, unlike GONE, so a row's height is the same
            // whether or not prices show; OrderActivity sizes this list from a fixed height per
            // row.
            priceTv.setVisibility(View.INVISIBLE);
        }
    }

    public OrderItemAdapter(Activity activity, ArrayList<HashMap<String, Object>> itemArr) {
        this.activity = activity;
        this.itemArr = itemArr;
    }
}
