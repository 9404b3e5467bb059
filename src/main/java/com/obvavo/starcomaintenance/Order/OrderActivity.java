/*
 * Shows the full detail of one sales order. The order number comes from the static orderObj, which
 * must be set before the activity starts. onCreate then finds the views, keeps the scroll view
 * hidden and asks APIManager for the order. The callback fills the header, bill-to, ship-to and
 * shipping fields from the JSON response, gives the SalesOrderItems array to OrderItemAdapter and
 * sizes the item list to its row count. A null response, a Status other than 1 or a missing field
 * ends in a toast instead.
 */
package com.obvavo.starcomaintenance.Order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity {
    /**
     * Set by the launching screen just before startActivity; because it is static, it holds the
     * last order chosen, and this class reads it only in initValue.
     */
    public static HashMap<String, Object> orderObj;
    String salesOrderNo;
    TextView salesOrderTv, customerTv, telephoneTv, emailTv;
    TextView billToCompanyTv, billToAddressTv, billToCityTv, billToContactTv, billToTelephoneTv, billToEmailTv;
    TextView shipToCompanyTv, shipToAddressTv, shipToCityTv, shipToContactTv, shipToTelephoneTv, shipToEmailTv;
    TextView orderDateTv, shipViaTv, fobTv, customerPoTv, paymentTv, enterByTv, salespersonTv, orderedByTv;
    ScrollView orderSv;
    ListView itemLv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // The order matters: initValue supplies salesOrderNo for the title in configureDesign, and
        // the views must be found before getOrderDetail's callback can fill them.
        initValue();
        configureDesign();
        getOrderDetail();
    }

    private void initValue() {
        // Throws NullPointerException if orderObj was never set, and ClassCastException if the
        // value is not a String.
        salesOrderNo = (String) orderObj.get("SalesOrderNo");
    }

    private void configureDesign() {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setTitle(String.format("Order #: %s", salesOrderNo));

        orderSv = findViewById(R.id.order_sv);
        // Stays hidden until a response with Status 1 arrives, so no empty labels show while
        // loading or after a failure.
        orderSv.setVisibility(View.GONE);

        salesOrderTv = findViewById(R.id.textView11);
        customerTv = findViewById(R.id.textView12);
        telephoneTv = findViewById(R.id.textView13);
        emailTv = findViewById(R.id.textView14);

        billToCompanyTv = findViewById(R.id.textView32);
        billToAddressTv = findViewById(R.id.textView33);
        billToCityTv = findViewById(R.id.textView34);
        billToContactTv = findViewById(R.id.textView35);
        billToTelephoneTv = findViewById(R.id.textView36);
        billToEmailTv = findViewById(R.id.textView37);

        shipToCompanyTv = findViewById(R.id.textView42);
        shipToAddressTv = findViewById(R.id.textView43);
        shipToCityTv = findViewById(R.id.textView44);
        shipToContactTv = findViewById(R.id.textView45);
        shipToTelephoneTv = findViewById(R.id.textView46);
        shipToEmailTv = findViewById(R.id.textView47);

        orderDateTv = findViewById(R.id.textView51);
        shipViaTv = findViewById(R.id.textView52);
        fobTv = findViewById(R.id.textView53);
        customerPoTv = findViewById(R.id.textView54);
        paymentTv = findViewById(R.id.textView55);
        enterByTv = findViewById(R.id.textView56);
        salespersonTv = findViewById(R.id.textView57);
        orderedByTv = findViewById(R.id.textView58);

        itemLv = findViewById(R.id.item_lv);
    }

    private void getOrderDetail() {
        // The callback is registered before the request is sent below, so the response has a
        // handler when it returns.
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject resObj) {
                // The dialog is closed on every path, failures included, before the response is
                // checked.
                Util.hideProgressDialog();

                if (resObj == null) {
                    Util.showToast("Failed and try again", OrderActivity.this);
                    return;
                }

                try {
                    // getInt and getString throw JSONException when a key is missing, so one
                    // absent field skips the rest of this block and goes to the catch; the scroll
                    // view is already visible by then, so fields filled before the missing one
                    // stay on screen.
                    if (resObj.getInt("Status") == 1) {
                        orderSv.setVisibility(View.VISIBLE);

                        salesOrderTv.setText(Html.fromHtml(String.format("<b>Sales Order #</b>: %s", resObj.getString("SalesOrderNo"))));
                        customerTv.setText(Html.fromHtml(String.format("<b>Customer #</b>: %s", resObj.getString("CustomerNo"))));
                        telephoneTv.setText(Html.fromHtml(String.format("<b>Telephone #</b>: %s", resObj.getString("TelephoneNo"))));
                        emailTv.setText(Html.fromHtml(String.format("<b>Email</b>: %s", resObj.getString("Email"))));

                        billToCompanyTv.setText(Html.fromHtml(String.format("<b>Company Name</b>: %s", resObj.getString("BillToCompany"))));
                        billToAddressTv.setText(Html.fromHtml(String.format("<b>Address</b>: %s", resObj.getString("BillToAddress"))));
                        // City, state and postal code are joined into one line, e.g. Springfield,
                        // IL 62701.
                        billToCityTv.setText(Html.fromHtml(String.format("<b>City, State Postal Code</b>: %s, %s %s", resObj.getString("BillToCity"), resObj.getString("BillToState"), resObj.getString("BillToPostalCode"))));
                        billToContactTv.setText(Html.fromHtml(String.format("<b>Contact</b>: %s", resObj.getString("BillToContact"))));
                        billToTelephoneTv.setText(Html.fromHtml(String.format("<b>Telephone</b>: %s", resObj.getString("BillToTelephone"))));
                        billToEmailTv.setText(Html.fromHtml(String.format("<b>Email</b>: %s", resObj.getString("BillToEmail"))));

                        shipToCompanyTv.setText(Html.fromHtml(String.format("<b>Company Name</b>: %s", resObj.getString("ShipToCompany"))));
                        shipToAddressTv.setText(Html.fromHtml(String.format("<b>Address</b>: %s", resObj.getString("ShipToAddress"))));
                        shipToCityTv.setText(Html.fromHtml(String.format("<b>City, State Postal Code</b>: %s, %s %s", resObj.getString("ShipToCity"), resObj.getString("ShipToState"), resObj.getString("ShipToPostalCode"))));
                        shipToContactTv.setText(Html.fromHtml(String.format("<b>Contact</b>: %s", resObj.getString("ShipToContact"))));
                        shipToTelephoneTv.setText(Html.fromHtml(String.format("<b>Telephone</b>: %s", resObj.getString("ShipToTelephone"))));
                        shipToEmailTv.setText(Html.fromHtml(String.format("<b>Email</b>: %s", resObj.getString("ShipToEmail"))));

                        orderDateTv.setText(Html.fromHtml(String.format("<b>Order Date</b>: %s", resObj.getString("OrderDate"))));
                        shipViaTv.setText(Html.fromHtml(String.format("<b>Ship Via</b>: %s", resObj.getString("ShipVia"))));
                        fobTv.setText(Html.fromHtml(String.format("<b>F.O.B</b>: %s", resObj.getString("FOB"))));
                        customerPoTv.setText(Html.fromHtml(String.format("<b>Customer PO</b>: %s", resObj.getString("CustomerPONumber"))));
                        paymentTv.setText(Html.fromHtml(String.format("<b>Payment</b>: %s", resObj.getString("PaymentMethod"))));
                        enterByTv.setText(Html.fromHtml(String.format("<b>Enter By</b>: %s", resObj.getString("EnterBy"))));
                        salespersonTv.setText(Html.fromHtml(String.format("<b>Salesperson</b>: %s", resObj.getString("SalesPerson"))));
                        orderedByTv.setText(Html.fromHtml(String.format("<b>Ordered By</b>: %s", resObj.getString("OrderBy"))));

                        // Item List
                        JSONArray itemArr = resObj.getJSONArray("SalesOrderItems");
                        // Converts the JSON array into a list of maps, the form OrderItemAdapter
                        // reads field by field.
                        ArrayList<HashMap<String, Object>> itemList = Util.toList(itemArr);
                        OrderItemAdapter itemAdapter = new OrderItemAdapter(OrderActivity.this, itemList);
                        itemLv.setAdapter(itemAdapter);

                        // Dynamic Height for ListView
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        // Each row is taken as 161 dp, and multiplying by density converts that to
                        // pixels, e.g. 3 items at density 2.0 give 161 × 3 × 2.0 = 966 px; an
                        // empty item list gives height 0.
                        float height = (161 * itemList.size()) * metrics.density;
                        // The cast assumes the list's parent is a ConstraintLayout; any other
                        // parent type would throw ClassCastException here.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemLv.getLayoutParams();
                        // The cast to int truncates, so one item at density 2.5 gives 402.5, which
                        // becomes 402.
                        params.height = (int) height;
                        itemLv.setLayoutParams(params);

                    } else {
                        // Any Status other than 1 shows the server's Message and leaves the detail
                        // hidden.
                        Util.showToast(resObj.getString("Message"), OrderActivity.this);
                    }
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", OrderActivity.this);
                    e.printStackTrace();
                }
            }
        });
        // The progress dialog is shown before the request, so the callback's hideProgressDialog
        // has a dialog to close.
        Util.showProgressDialog(OrderActivity.this);
        APIManager.getInstance().viewSalesOrderBySONO(salesOrderNo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen and returns to the one that launched it;
            // super is still called afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
