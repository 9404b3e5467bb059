/*
 * Shows one invoice in full. The caller stores the chosen invoice map in the static invoiceObj
 * before starting the activity, and initValue reads its invoice number from it. configureDesign
 * binds the views and hides the scroll view. getInvoiceDetail then registers a callback on the
 * shared APIManager and sends the request. On a status of 1, the callback fills every labelled
 * field, shows or hides the price sections according to UserData's isPriceShowIn flag, attaches
 * the item list and sizes that list. Any other outcome ends in a toast.
 */
package com.obvavo.starcomaintenance.Invoice;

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
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {
    /**
     * Must be set before this activity starts. If it is null, initValue throws a
     * NullPointerException.
     */
    public static HashMap<String, Object> invoiceObj;
    String invoiceNo;
    /**
     * Stays hidden until a successful response arrives, so the empty labels never show on their
     * own.
     */
    ScrollView invoiceSv;
    TextView invoiceTv, customerTv, telephoneTv, emailTv, billToCompanyTv, billToAddressTv, billToCityTv
            , billToContactTv, billToTelephoneTv, billToEmailTv, shipToCompanyTv, shipToAddressTv, shipToCityTv
            , shipToContactTv, shipToTelephoneTv, shipToEmailTv, invoiceDateTv, orderDateTv, soNumberTv
            , orderedByTv, customerPoTv, paymentMethodTv, warehouseTv, shipViaTv, fobTv, salespersonTv
            , totalPaidTv, balanceDueTv, dueDateTv, subTotalTv, freightTv, salesTaxTv, invoiceTotalTv;
    ListView itemLv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        // The order matters. The request uses invoiceNo, and the callback writes into the views
        // that configureDesign binds.
        initValue();
        configureDesign();
        getInvoiceDetail();
    }

    private void initValue() {
        // The cast requires the "InvoiceNo" value to be a String. If the key is missing, invoiceNo
        // becomes null and null is sent in the request.
        invoiceNo = (String) invoiceObj.get("InvoiceNo");
    }

    private void configureDesign() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Invoice");

        invoiceSv = findViewById(R.id.invoice_sv);
        invoiceSv.setVisibility(View.GONE);

        invoiceTv = findViewById(R.id.textView11);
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
        invoiceDateTv = findViewById(R.id.textView51);
        orderDateTv = findViewById(R.id.textView52);
        soNumberTv = findViewById(R.id.textView53);
        orderedByTv = findViewById(R.id.textView54);
        customerPoTv = findViewById(R.id.textView55);
        paymentMethodTv = findViewById(R.id.textView56);
        warehouseTv = findViewById(R.id.textView57);
        shipViaTv = findViewById(R.id.textView58);
        fobTv = findViewById(R.id.textView59);
        salespersonTv = findViewById(R.id.textView60);
        itemLv = findViewById(R.id.item_lv);
        totalPaidTv = findViewById(R.id.textView75);
        balanceDueTv = findViewById(R.id.textView76);
        dueDateTv = findViewById(R.id.textView77);
        subTotalTv = findViewById(R.id.textView85);
        freightTv = findViewById(R.id.textView86);
        salesTaxTv = findViewById(R.id.textView87);
        invoiceTotalTv = findViewById(R.id.textView88);

    }

    private void getInvoiceDetail() {
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject jsonObject) {
                Util.hideProgressDialog();
                // A null response counts as a failure and shows a generic retry message.
                if (jsonObject == null) {
                    Util.showToast("Failed and try again", InvoiceActivity.this);
                } else {
                    try {
                        // If "Status" is missing or not numeric, getInt throws a JSONException,
                        // which is handled by the catch below.
                        if (jsonObject.getInt("Status") == 1) {
                            // The view becomes visible before the fields are filled. If a later
                            // getString throws, the fields filled so far stay on screen beside the
                            // failure toast.
                            invoiceSv.setVisibility(View.VISIBLE);

                            // Html.fromHtml renders only the label in bold. The JSON value is
                            // inserted after it as it stands.
                            invoiceTv.setText(Html.fromHtml(String.format("<b>Invoice #</b>: %s", jsonObject.getString("InvoiceNo"))));
                            customerTv.setText(Html.fromHtml(String.format("<b>Customer #</b>: %s", jsonObject.getString("CustomerNo"))));
                            telephoneTv.setText(Html.fromHtml(String.format("<b>Telephone #</b>: %s", jsonObject.getString("TelephoneNo"))));
                            emailTv.setText(Html.fromHtml(String.format("<b>Email</b>: %s", jsonObject.getString("Email"))));
                            billToCompanyTv.setText(Html.fromHtml(String.format("<b>Company Name</b>: %s", jsonObject.getString("BillToCompany"))));
                            billToAddressTv.setText(Html.fromHtml(String.format("<b>Address</b>: %s", jsonObject.getString("BillToAddress"))));
                            // Three keys are combined into one line. For example, city "Austin",
                            // state "TX" and postal code "78701" give "City, State Postal Code:
                            // Austin, TX 78701".
                            billToCityTv.setText(Html.fromHtml(String.format("<b>City, State Postal Code</b>: %s, %s %s",jsonObject.getString("BillToCity")
                                    ,jsonObject.getString("BillToState"), jsonObject.getString("BillToPostalCode"))));
                            billToContactTv.setText(Html.fromHtml(String.format("<b>Contact</b>: %s",jsonObject.getString("BillToContact"))));
                            billToTelephoneTv.setText(Html.fromHtml(String.format("<b>Telephone</b>: %s",jsonObject.getString("BillToTelephone"))));
                            billToEmailTv.setText(Html.fromHtml(String.format("<b>Email</b>: %s",jsonObject.getString("BillToEmail"))));
                            shipToCompanyTv.setText(Html.fromHtml(String.format("<b>Company Name</b>: %s", jsonObject.getString("ShipToCompany"))));
                            shipToAddressTv.setText(Html.fromHtml(String.format("<b>Address</b>: %s", jsonObject.getString("ShipToAddress"))));
                            shipToCityTv.setText(Html.fromHtml(String.format("<b>City, State Postal Code</b>: %s, %s %s",jsonObject.getString("ShipToCity")
                                    ,jsonObject.getString("ShipToState"), jsonObject.getString("ShipToPostalCode"))));
                            shipToContactTv.setText(Html.fromHtml(String.format("<b>Contact</b>: %s",jsonObject.getString("ShipToContact"))));
                            shipToTelephoneTv.setText(Html.fromHtml(String.format("<b>Telephone</b>: %s",jsonObject.getString("ShipToTelephone"))));
                            shipToEmailTv.setText(Html.fromHtml(String.format("<b>Email</b>: %s",jsonObject.getString("ShipToEmail"))));
                            invoiceDateTv.setText(Html.fromHtml(String.format("<b>Invoice Date</b>: %s",jsonObject.getString("InvoiceDate"))));
                            orderDateTv.setText(Html.fromHtml(String.format("<b>Order Date</b>: %s",jsonObject.getString("OrderDate"))));
                            soNumberTv.setText(Html.fromHtml(String.format("<b>SO Number</b>: %s",jsonObject.getString("SONumber"))));
                            orderedByTv.setText(Html.fromHtml(String.format("<b>Ordered By</b>: %s",jsonObject.getString("OrderBy"))));
                            customerPoTv.setText(Html.fromHtml(String.format("<b>Customer PO #</b>: %s",jsonObject.getString("CustomerPONumber"))));
                            paymentMethodTv.setText(Html.fromHtml(String.format("<b>Payment Method</b>: %s",jsonObject.getString("PaymentMethod"))));
                            warehouseTv.setText(Html.fromHtml(String.format("<b>Warehouse</b>: %s",jsonObject.getString("Warehouse"))));
                            shipViaTv.setText(Html.fromHtml(String.format("<b>Ship Via</b>: %s",jsonObject.getString("ShipVia"))));
                            fobTv.setText(Html.fromHtml(String.format("<b>F.O.B</b>: %s",jsonObject.getString("FOB"))));
                            salespersonTv.setText(Html.fromHtml(String.format("<b>Salesperson</b>: %s",jsonObject.getString("SalesPerson"))));
                            // The totals are plain text with "$" in front of them. getString turns
                            // a numeric value into its string form, so 120.5 shows as "$120.5"
                            // with no padding to two decimals.
                            subTotalTv.setText(String.format("$%s", jsonObject.getString("SubTotal")));
                            freightTv.setText(String.format("$%s", jsonObject.getString("Freight")));
                            salesTaxTv.setText(String.format("$%s", jsonObject.getString("SalesTax")));
                            invoiceTotalTv.setText(String.format("$%s", jsonObject.getString("InvoiceTotal")));
                            totalPaidTv.setText(String.format("$%s", jsonObject.getString("TotalPaid")));
                            // Unlike the amounts above, the balance due and due date get no "$"
                            // prefix.
                            balanceDueTv.setText(String.format("%s", jsonObject.getString("BalanceDue")));
                            dueDateTv.setText(String.format("%s", jsonObject.getString("DueDate")));

                            // These rows are looked up inside the callback, just before their
                            // visibility is set.
                            ConstraintLayout subTotalCl = findViewById(R.id.sub_total_cl);
                            ConstraintLayout totalPaidCl = findViewById(R.id.total_paid_cl);

                            // When isPriceShowIn is false, both the subtotal row and the
                            // total-paid row are removed from layout (GONE), not just hidden.
                            if(UserData.getInstance().isPriceShowIn) {
                                subTotalCl.setVisibility(View.VISIBLE);
                                totalPaidCl.setVisibility(View.VISIBLE);
                            }
                            else {
                                subTotalCl.setVisibility(View.GONE);
                                totalPaidCl.setVisibility(View.GONE);
                            }

                            // Util.toList turns the item array into the list of maps that
                            // InvoiceItemAdapter takes. A missing "InvoiceItems" key throws and
                            // reaches the catch.
                            JSONArray jsonArray = jsonObject.getJSONArray("InvoiceItems");
                            ArrayList<HashMap<String, Object>> arr = Util.toList(jsonArray);
                            InvoiceItemAdapter invoiceItemAdapter = new InvoiceItemAdapter(InvoiceActivity.this, arr);
                            itemLv.setAdapter(invoiceItemAdapter);

                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // Height of one list item in dp; the list is sized to show all items at once
                            int itemHeightDp = 193;

                            // The total height is the item count times the per-item dp value,
                            // times the density. For example, 3 items at density 2.0 give (3 ×
                            // 193) × 2.0 = 1158 px. An empty list gives 0. The cast truncates any
                            // fraction.
                            int itemHeightPx = (int) ((arr.size()*itemHeightDp) * metrics.density);

                            // The cast requires the list's parent to be a ConstraintLayout.
                            // Otherwise a ClassCastException is thrown at this point.
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemLv.getLayoutParams();
                            params.height = itemHeightPx;
                            itemLv.setLayoutParams(params);

                        } else {
                            // Any status other than 1 shows the server's "Message" text. If that
                            // key is missing, the catch shows the generic message instead.
                            Util.showToast(jsonObject.getString("Message"), InvoiceActivity.this);
                        }
                    } catch (JSONException e) {
                        // Reached for any missing or mistyped key in the response. The stack trace
                        // is only printed.
                        Util.showToast("Failed and try again", InvoiceActivity.this);
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog is opened after the callback is registered and before the request is sent. It
        // is closed at the start of the callback.
        Util.showProgressDialog(this);
        APIManager.getInstance().viewInvoiceByInvoiceNo(invoiceNo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button simply closes this screen. The static invoiceObj is left as it is.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
