/*
 * Feeds invoice line items into a list view, one map of field name to value per row. Each row
 * shows eight labelled fields, with bold labels rendered through Html.fromHtml. The two price
 * fields are shown or collapsed by the shared UserData price flag, which is read each time a row
 * is built.
 */
package com.obvavo.starcomaintenance.Invoice;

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

public class InvoiceItemAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Rows in display order, stored as passed in, so getCount follows this list's size.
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
        // A new row is inflated for each call and then filled by configureItem; passing false
        // leaves attaching the row to the list view.
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_invoice_item, viewGroup, false);
        configureItem(itemView, i);
        return itemView;
    }

    private void configureItem(View itemView, int position) {
        HashMap<String, Object> dataObj = itemArr.get(position);

        TextView orderQuantityTv = itemView.findViewById(R.id.textView1);
        TextView shipQuantityTv = itemView.findViewById(R.id.textView2);
        TextView taxTv = itemView.findViewById(R.id.textView3);
        TextView itemNumberTv = itemView.findViewById(R.id.textView4);
        TextView descriptionTv = itemView.findViewById(R.id.textView5);
        TextView aptNoTv = itemView.findViewById(R.id.textView6);
        TextView unitPriceTv = itemView.findViewById(R.id.textView7);
        TextView extendedPriceTv = itemView.findViewById(R.id.textView8);

        // A key missing from the map yields null, which String.format prints as the text null.
        orderQuantityTv.setText(Html.fromHtml(String.format("<b>Order Quantity</b>: %s", dataObj.get("OrderQuantity"))));
        shipQuantityTv.setText(Html.fromHtml(String.format("<b>Ship Quantity</b>: %s", dataObj.get("ShipQuantity"))));
        taxTv.setText(Html.fromHtml(String.format("<b>Tax</b>: %s", dataObj.get("Tax"))));
        itemNumberTv.setText(Html.fromHtml(String.format("<b>Item #</b>: %s", dataObj.get("ItemNumber"))));
        descriptionTv.setText(Html.fromHtml(String.format("<b>Description</b>: %s", dataObj.get("ItemDescription"))));
        aptNoTv.setText(Html.fromHtml(String.format("<b>Apt.No.</b>: %s", dataObj.get("AptNo"))));
        // The dollar sign is literal in the format, so the value is shown as stored, with no
        // rounding or currency formatting.
        unitPriceTv.setText(Html.fromHtml(String.format("<b>Unit Price</b>: $%s", dataObj.get("UnitPrice"))));
        extendedPriceTv.setText(Html.fromHtml(String.format("<b>Extended Price</b>: $%s", dataObj.get("ExtendedPrice"))));

        // GONE removes both price lines from the layout, so the row shrinks instead of leaving
        // blank space.
        if (UserData.getInstance().isPriceShowIn) {
            unitPriceTv.setVisibility(View.VISIBLE);
            extendedPriceTv.setVisibility(View.VISIBLE);
        } else {
            unitPriceTv.setVisibility(View.GONE);
            extendedPriceTv.setVisibility(View.GONE);
        }
    }

    public InvoiceItemAdapter(Activity activity, ArrayList<HashMap<String, Object>> itemArr) {
        this.activity = activity;
        this.itemArr = itemArr;
    }
}
