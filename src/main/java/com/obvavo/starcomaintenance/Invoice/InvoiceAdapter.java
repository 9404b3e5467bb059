/*
 * Supplies the rows of the invoice-history list. The constructor starts with an empty list, so
 * getCount returns 0 at first. It then requests the history for UserData's customerNo through
 * APIManager. On a status of 1, the callback replaces the list with the response's "Invoices"
 * array and calls notifyDataSetChanged so the attached ListView redraws. Each row shows labelled
 * invoice fields, and the amount fields are hidden unless isPriceShowIn is set.
 */
package com.obvavo.starcomaintenance.Invoice;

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

public class InvoiceAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<HashMap<String, Object>> invoiceArr;

    @Override
    public int getCount() {
        return invoiceArr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the backing map itself. InvoiceFragment passes it on to InvoiceActivity.
        return invoiceArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so callers must find rows by position through getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and fills a new row.
        View view = activity.getLayoutInflater().inflate(R.layout.item_invoice, parent, false);
        configureItem(view, position);
        return view;
    }

    private void configureItem(View view, int position) {
        HashMap<String, Object> invoiceObj = invoiceArr.get(position);

        TextView invoiceNoTv = view.findViewById(R.id.textView1);
        TextView customerNoTv = view.findViewById(R.id.textView2);
        TextView invoiceAmountTv = view.findViewById(R.id.textView3);
        TextView balanceTv = view.findViewById(R.id.textView4);
        TextView paidTv = view.findViewById(R.id.textView5);
        TextView invoiceDateTv = view.findViewById(R.id.textView6);
        TextView datePaidTv = view.findViewById(R.id.textView7);

        // A key missing from the map gives null, which String.format prints as "null".
        invoiceNoTv.setText(Html.fromHtml(String.format("<b>Invoice #</b>: %s", invoiceObj.get("InvoiceNo"))));
        customerNoTv.setText(Html.fromHtml(String.format("<b>Customer #</b>: %s", invoiceObj.get("CustomerNo"))));
        invoiceAmountTv.setText(Html.fromHtml(String.format("<b>Invoice Amount</b>: $%s", invoiceObj.get("InvoiceAmount"))));
        balanceTv.setText(Html.fromHtml(String.format("<b>Balance</b>: $%s", invoiceObj.get("Balance"))));
        paidTv.setText(Html.fromHtml(String.format("<b>Paid</b>: $%s", invoiceObj.get("Paid"))));
        invoiceDateTv.setText(Html.fromHtml(String.format("<b>Invoice Date</b>: %s", invoiceObj.get("InvoiceDate"))));
        datePaidTv.setText(Html.fromHtml(String.format("<b>Date Paid</b>: %s", invoiceObj.get("DatePaid"))));

        // The flag is read each time a row is built, so rows drawn later reflect its current
        // value.
        if(UserData.getInstance().isPriceShowIn) {
            invoiceAmountTv.setVisibility(View.VISIBLE);
            balanceTv.setVisibility(View.VISIBLE);
            paidTv.setVisibility(View.VISIBLE);
        }
        else {
            invoiceAmountTv.setVisibility(View.GONE);
            balanceTv.setVisibility(View.GONE);
            paidTv.setVisibility(View.GONE);
        }
    }

    public InvoiceAdapter(Activity _activity) {
        activity = _activity;
        // An empty list keeps getCount and getView valid while the request is still pending.
        invoiceArr = new ArrayList<>();

        // Calling the request from the constructor means that creating an adapter opens a progress
        // dialog on the activity and starts a fetch.
        getInvoices();
    }

    private void getInvoices() {
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject jsonObject) {
                Util.hideProgressDialog();
                if(jsonObject == null) {
                    Util.showToast("Failed and try again", activity);
                }
                else {
                    try {
                        if(jsonObject.getInt("Status") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Invoices");
                            // The list reference is replaced instead of being filled in place.
                            // notifyDataSetChanged is then needed so the ListView asks for rows
                            // again.
                            invoiceArr = Util.toList(jsonArray);
                            notifyDataSetChanged();
                        }
                        else {
                            Util.showToast(jsonObject.getString("Message"), activity);
                        }
                    } catch (JSONException e) {
                        Util.showToast("Failed and try again", activity);
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog is opened on the activity that was passed in, and the callback closes it
        // first.
        Util.showProgressDialog(activity);
        // The history is requested with UserData's customerNo.
        APIManager.getInstance().getInvoiceHistoryByUserId(UserData.getInstance().customerNo);
    }
}
