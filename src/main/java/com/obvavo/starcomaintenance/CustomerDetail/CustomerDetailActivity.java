/*
 * Builds an order for the items in the cart: the customer, ship-via code, PO number, orderer, memo
 * and bill-to and ship-to addresses, sent in one request with the cart items. On create it clears
 * the fields, wires the views, then fetches customers and, only after that reply arrives, the
 * ship-via list; both requests share the single APIManager callback slot, so they run one after
 * the other. Address fields are public statics and the static handler redraws the bill-to block on
 * message 2002 and the ship-to block on 2003. A successful order closes the screen and sends 2004
 * to CartActivity's handler.
 */
package com.obvavo.starcomaintenance.CustomerDetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;
import com.obvavo.starcomaintenance.Cart.CartActivity;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.SearchItem.CustomerAdapter;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailActivity extends AppCompatActivity {

    /**
     * Views prefixed b show the bill-to address and those prefixed s show the ship-to address;
     * setBillToAddress and setShipToAddress fill them from the static strings.
     */
    TextView bCompanyNameTv, bAddressTv, bCityTv, bContactTv, bTelephoneTv, bEmailTv;
    TextView sCompanyNameTv, sAddressTv, sCityTv, sContactTv, sTelephoneTv, sEmailTv;
    EditText customerPoEt, orderByEt, memoEt;
    Button saveBt;
    TextView customerTv, shipViaTv;
    ConstraintLayout customerCl, shipViaCl;
    Dialog customerDialog;

    /**
     * isDelivery and managerEmails go into the order request as set by initValue, because nothing
     * in this class changes them afterwards.
     */
    boolean isDelivery;
    String managerEmails;
    /**
     * customerNo and companyName come from UserData or from the dialog pick; shipVia stays empty
     * until a drop-down entry with a non-null Code is picked; customerPONo and orderedBy are read
     * only when saving.
     */
    String customerNo, companyName, shipVia, customerPONo, orderedBy, noteBox;
    /**
     * These are static, so their values outlive one instance and any class can write them;
     * initValue resets them on every create so a new order does not carry over the last one's
     * addresses.
     */
    public static String billToCompanyName, billToAddress1, billToAddress2, billToCity, billToState, billToPostalCode, billToCountry;
    public static String billToContact, billToTelephone, billToEmail;
    public static String shipToCompanyName, shipToAddress1, shipToAddress2, shipToCity, shipToState, shipToPostalCode, shipToCountry;
    public static String shipToContact, shipToTelephone, shipToEmail;
    String memo;

    /**
     * Filled from the customer reply and searched for the entry whose CustomerNo matches the
     * preset customer; the dialog uses its own adapter list instead.
     */
    ArrayList<HashMap<String, Object>> customerArr;
    /**
     * The record of the chosen customer, null until the preset customer is matched or one is
     * picked in the dialog; the address screens receive this same map.
     */
    HashMap<String, Object> customerObj;
    ArrayList<HashMap<String, Object>> shipViaArr;

    /**
     * Static so other classes can post redraw requests; each onCreate replaces it, so it always
     * points at the newest instance.
     */
    public static Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        // initValue must run before configureDesign, which may overwrite customerNo and
        // companyName from UserData; the reverse order would wipe the preset customer.
        initValue();
        configureDesign();
        // getCustomers needs the views found by configureDesign, because its reply may call
        // updateWithCustomer, which writes to the address TextViews.
        getCustomers();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored.
                if(msg.what == 2002) {
                    // update bill to address.
                    setBillToAddress();
                } else if(msg.what == 2003) {
                    // update ship to address.
                    setShipToAddress();
                }
            }
        };
    }

    /**
     * Sets every order field to an empty string so nothing stays null when it is put into the
     * request; memo is not reset here and is read from its field on save.
     */
    private void initValue() {
        customerNo = "";
        companyName = "";
        shipVia = "";
        customerPONo = "";
        orderedBy = "";
        noteBox = "";
        billToCompanyName = "";
        billToAddress1 = "";
        billToAddress2 = "";
        billToCity = "";
        billToState = "";
        billToPostalCode = "";
        billToCountry = "";
        billToContact = "";
        billToTelephone = "";
        billToEmail = "";
        shipToCompanyName = "";
        shipToAddress1 = "";
        shipToAddress2 = "";
        shipToCity = "";
        shipToState = "";
        shipToPostalCode = "";
        shipToCountry = "";
        shipToContact = "";
        shipToTelephone = "";
        shipToEmail = "";
        isDelivery = false;
        managerEmails = "";
    }

    /**
     * Finds the views, applies the preset customer from UserData and wires the click handlers for
     * the customer picker, both address blocks and the save button.
     */
    private void configureDesign() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Customer Detail");

        customerCl = findViewById(R.id.customer_cl);
        shipViaCl = findViewById(R.id.ship_via_cl);
        customerTv = findViewById(R.id.textView11);
        shipViaTv = findViewById(R.id.textView12);
        // An empty UserData.customerNo means no customer is preset. Then customerNo stays "" and the
        // label keeps its layout text.
        if(!UserData.getInstance().customerNo.equals("")) {
            customerNo = UserData.getInstance().customerNo;
            companyName = UserData.getInstance().companyName;
            customerTv.setText(String.format("%s/%s", companyName, customerNo));
        }
        customerPoEt = findViewById(R.id.customer_po_et);
        orderByEt = findViewById(R.id.order_by_et);

        bCompanyNameTv = findViewById(R.id.textView25);
        bAddressTv = findViewById(R.id.textView26);
        bCityTv = findViewById(R.id.textView27);
        bContactTv = findViewById(R.id.textView28);
        bTelephoneTv = findViewById(R.id.textView29);
        bEmailTv = findViewById(R.id.textView30);

        sCompanyNameTv = findViewById(R.id.textView35);
        sAddressTv = findViewById(R.id.textView36);
        sCityTv = findViewById(R.id.textView37);
        sContactTv = findViewById(R.id.textView38);
        sTelephoneTv = findViewById(R.id.textView39);
        sEmailTv = findViewById(R.id.textView40);

        // hide or show bill to address.
        TextView billToTitleTv = findViewById(R.id.textView5);
        ConstraintLayout billAddressCl = findViewById(R.id.bill_address_cl);
        // Hiding the bill-to block only affects the screen; its fields are still sent with the
        // order.
        if(!UserData.getInstance().isShowBillToAddress) {
            billToTitleTv.setVisibility(View.GONE);
            billAddressCl.setVisibility(View.GONE);
        }

        // Customer List.
        customerCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectCustomerDialog();
            }
        });

        // Bill to Address.
        ConstraintLayout shipAddressCl = findViewById(R.id.ship_address_cl);
        billAddressCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerDetailActivity.this, BillToAddressActivity.class);
                // The address screen receives the same map object, not a copy, and gets null if no
                // customer has been chosen yet.
                BillToAddressActivity.customerObj = customerObj;
                startActivity(intent);
            }
        });

        // Ship to Address.
        shipAddressCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same handoff as the bill-to block, through ShipToAddressActivity's static field.
                Intent intent = new Intent(CustomerDetailActivity.this, ShipToAddressActivity.class);
                ShipToAddressActivity.customerObj = customerObj;
                startActivity(intent);
            }
        });

        // Save Button.
        memoEt = findViewById(R.id.editText5);
        saveBt = findViewById(R.id.button5);
        saveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The memo is read at the moment of saving, so later edits to the field are not
                // picked up after the request starts.
                memo = memoEt.getText().toString();
                createOrder();
            }
        });
    }

    /**
     * Builds a new full-screen dialog on every call; the list starts empty and fills only when a
     * search is submitted, and the chosen row is tracked by a Selected flag stored in each
     * customer map.
     */
    private void showSelectCustomerDialog(){
        customerDialog = new Dialog(this);
        customerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customerDialog.setContentView(R.layout.dialog_select_customer);
        customerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customerDialog.getWindow().setGravity(Gravity.CENTER);
        customerDialog.show();

        // close button
        ImageView closeBtn = customerDialog.findViewById(R.id.imageView10);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerDialog.dismiss();
            }
        });

        // Add Customers
        final ListView customerLv = customerDialog.findViewById(R.id.customer_lv);
        // The adapter belongs to this dialog alone, so a selection made in a previous dialog does
        // not carry over.
        final CustomerAdapter adapter = new CustomerAdapter(this);
        customerLv.setAdapter(adapter);

        SearchView searchView = customerDialog.findViewById(R.id.searchView2);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // search with typed text
                adapter.getCustomer(query);
                // Returning false leaves the SearchView to run its own submit behaviour after the
                // search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no search; only a submitted query does.
                return false;
            }
        });

        customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // clear selected item flags in customer array.
                ArrayList<HashMap<String, Object>> customerArr = adapter.getAllCustomers();
                for(int j = 0; j < customerArr.size(); j++) {
                    customerArr.get(j).put("Selected", false);
                }
                // selected item
                HashMap<String, Object> customer = (HashMap<String, Object>) adapter.getItem(i);
                customer.put("Selected", true);
                adapter.notifyDataSetChanged();
            }
        });


        // Select Button.
        Button selectBtn = customerDialog.findViewById(R.id.button6);
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = false;
                ArrayList<HashMap<String, Object>> allCustomers = adapter.getAllCustomers();

                // The loop stops at the first flagged record; it picks the customer, shows
                // "Company/Number" on the label and refills the addresses from that record.
                for(int i = 0; i < allCustomers.size(); i++) {
                    HashMap<String, Object> customer = allCustomers.get(i);
                    boolean isSelected = (boolean)customer.get("Selected");
                    if(isSelected) {
                        selected = true;
                        customerNo = (String) customer.get("CustomerNo");
                        companyName = (String) customer.get("CompanyName");
                        customerTv.setText(String.format("%s/%s", companyName, customerNo));
                        customerObj = customer;
                        updateWithCustomer();
                        break;
                    }
                }
                // With nothing flagged the dialog stays open and only a toast is shown.
                if(!selected) {
                    Util.showToast("Please select customer.", CustomerDetailActivity.this);
                    return;
                }
                customerDialog.dismiss();
            }
        });
    }

    /**
     * Reads the PO and orderer fields, sets the reply handler on the shared APIManager and then
     * sends the order; the handler must be set first because the same slot also serves the
     * customer and ship-via requests.
     */
    private void createOrder() {
        customerPONo = customerPoEt.getText().toString();
        orderedBy = orderByEt.getText().toString();

        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject response) {
                // The progress dialog is hidden on every reply, including a null one, so the
                // screen is never left blocked.
                Util.hideProgressDialog();
                if(response == null) {
                    Util.showToast("Failed and try again", CustomerDetailActivity.this);
                    return;
                }
                try {
                    int status = response.getInt("Status");
                    if(status == 1) {
                        Util.showToast(response.getString("Message"), CustomerDetailActivity.this);
                        CustomerDetailActivity.this.finish(); // close customer detail activity.
                        // After a successful order this screen closes and CartActivity is told
                        // through message 2004; on status other than 1 the screen stays open and
                        // shows the server message.
                        CartActivity.handler.sendEmptyMessage(2004);
                    } else {
                        Util.showToast(response.getString("Message"), CustomerDetailActivity.this);
                    }
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", CustomerDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });

        Util.showProgressDialog(this);

        // Set parameters.
        JSONObject params = new JSONObject();
        try {
            // Each key is added once to a new object, so accumulate just stores the value; fields
            // that were never set go out as empty strings.
            params.accumulate("CustomerId", customerNo);
            params.accumulate("ShipVia", shipVia);
            params.accumulate("CustomerPONo", customerPONo);
            params.accumulate("OrderedBy", orderedBy);
            params.accumulate("NoteBox", noteBox);
            params.accumulate("BillToCompanyName", billToCompanyName);
            params.accumulate("BillToAddress1", billToAddress1);
            params.accumulate("BillToAddress2", billToAddress2);
            params.accumulate("BillToCity", billToCity);
            params.accumulate("BillToState", billToState);
            params.accumulate("BillToPostalCode", billToPostalCode);
            params.accumulate("BillToCountry", billToCountry);
            params.accumulate("BillToContact", billToContact);
            params.accumulate("BillToTelephone", billToTelephone);
            params.accumulate("BillToEmail", billToEmail);
            params.accumulate("ShipToCompanyName", shipToCompanyName);
            params.accumulate("ShipToAddress1", shipToAddress1);
            params.accumulate("ShipToAddress2", shipToAddress2);
            params.accumulate("ShipToCity", shipToCity);
            params.accumulate("ShipToState", shipToState);
            params.accumulate("ShipToPostalCode", shipToPostalCode);
            params.accumulate("ShipToCountry", shipToCountry);
            params.accumulate("ShipToContact", shipToContact);
            params.accumulate("ShipToTelephone", shipToTelephone);
            params.accumulate("ShipToEmail", shipToEmail);
            params.accumulate("isDelivery", isDelivery);
            params.accumulate("ManagerEmails", managerEmails);
            params.accumulate("Memo", memo);

            JSONArray items = new JSONArray();
            // Each cart map becomes one item object with renamed keys: ItemNo becomes Item, Count
            // becomes Quantity, AptNo becomes Captno, and IsDummyItem keeps its name. A cart of
            // three maps gives an Items array of three objects in cart order.
            for(int i = 0; i < UserData.getInstance().cartItemArr.size(); i++) {
                HashMap<String, Object> cartItem = UserData.getInstance().cartItemArr.get(i);
                JSONObject cartObj = new JSONObject();
                cartObj.accumulate("Item", cartItem.get("ItemNo"));
                cartObj.accumulate("Quantity", cartItem.get("Count"));
                cartObj.accumulate("IsDummyItem", cartItem.get("IsDummyItem"));
                cartObj.accumulate("Captno", cartItem.get("AptNo"));
                items.put(cartObj);
            }
            params.accumulate("Items", items);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance().createOrder(params);
    }

    /**
     * Asks the server for customers matching customerNo, which is empty when UserData had no
     * preset customer, then looks for the exact match so its addresses fill the screen.
     */
    private void getCustomers() {
        customerArr = new ArrayList<>();
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject response) {
                Util.hideProgressDialog();
                if(response == null) {
                    Util.showToast("Failed and try again", CustomerDetailActivity.this);
                    return;
                }
                try {
                    int status = response.getInt("Status");
                    if(status == 1) {
                        JSONArray customerList = response.getJSONArray("Customers");
                        customerArr = Util.toList(customerList);
                        for(int i = 0; i < customerArr.size(); i++) {
                            HashMap<String, Object> customer = customerArr.get(i);
                            // Only a record whose CustomerNo equals the preset number is applied;
                            // with no match the address blocks keep their layout text and
                            // customerObj stays null.
                            if(customer.get("CustomerNo").equals(customerNo)) {
                                customerObj = customer;
                                updateWithCustomer();
                                break;
                            }
                        }

                    } else {
                        Util.showToast(response.getString("Message"), CustomerDetailActivity.this);
                    }
                    // getShipVia runs after both a success and a server error status, but not
                    // after a null reply or a parse failure, in which case the drop-down is never
                    // built.
                    getShipVia();
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", CustomerDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });

        Util.showProgressDialog(this);
        APIManager.getInstance().getCustomer(customerNo);
    }

    /**
     * Fetches the shipping methods and builds the drop-down from them; it is only started from the
     * customer reply so the two requests never compete for the shared callback.
     */
    private void getShipVia() {
        shipViaArr = new ArrayList<>();
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject response) {
                Util.hideProgressDialog();
                if(response == null) {
                    Util.showToast("Failed and try again", CustomerDetailActivity.this);
                    return;
                }
                try {
                    int status = response.getInt("Status");
                    if(status == 1) {
                        JSONArray shipViaList = response.getJSONArray("ShipVia");
                        shipViaArr = Util.toList(shipViaList);
                        configureDropDown();
                    } else {
                        Util.showToast(response.getString("Message"), CustomerDetailActivity.this);
                    }
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", CustomerDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });

        Util.showProgressDialog(this);
        APIManager.getInstance().getShipVia();
    }

    /**
     * Adds one menu entry per ship-via record in list order, so the id passed to the click
     * callback is that record's index. Example: picking the third entry gives id 2 and reads
     * shipViaArr.get(2).
     */
    private void configureDropDown() {
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(this, shipViaCl);
        for(int i = 0; i < shipViaArr.size(); i++) {
            HashMap<String, Object> shipVia = shipViaArr.get(i);
            builder.addMenuItem(new DroppyMenuItem((String) shipVia.get("Description")));
        }
        builder.setOnClick(new DroppyClickCallbackInterface() {
            @Override
            public void call(View v, int id) {
                HashMap<String, Object> shipVia = shipViaArr.get(id);
                // A record whose Code is JSON null leaves the previous shipVia value in place,
                // although the label still shows the new description.
                if(!shipVia.get("Code").equals(JSONObject.NULL)) {
                    CustomerDetailActivity.this.shipVia = (String) shipVia.get("Code");
                }
                shipViaTv.setText((String)shipVia.get("Description"));
            }
        });
        builder.build();
    }

    private void updateWithCustomer() {
        // A null field in the record clears the value, so nothing of the previous customer stays.
        // Address2 and country are never filled from the record.
        if(!customerObj.get("BillToCompany").equals(JSONObject.NULL)) {
            billToCompanyName = (String) customerObj.get("BillToCompany");
        } else {
            billToCompanyName = "";
        }
        if(!customerObj.get("BillToAddress").equals(JSONObject.NULL)) {
            billToAddress1 = (String) customerObj.get("BillToAddress");
        } else {
            billToAddress1 = "";
        }
        if(!customerObj.get("BillToCity").equals(JSONObject.NULL)) {
            billToCity = (String) customerObj.get("BillToCity");
        } else {
            billToCity = "";
        }
        if(!customerObj.get("BillToState").equals(JSONObject.NULL)) {
            billToState = (String) customerObj.get("BillToState");
        } else {
            billToState = "";
        }
        if(!customerObj.get("BillToZipCode").equals(JSONObject.NULL)) {
            billToPostalCode = (String) customerObj.get("BillToZipCode");
        } else {
            billToPostalCode = "";
        }
        if(!customerObj.get("BillToContact").equals(JSONObject.NULL)) {
            billToContact = (String) customerObj.get("BillToContact");
        } else {
            billToContact = "";
        }
        if(!customerObj.get("BillToPhone").equals(JSONObject.NULL)) {
            billToTelephone = (String) customerObj.get("BillToPhone");
        } else {
            billToTelephone = "";
        }
        if(!customerObj.get("BillToEmail").equals(JSONObject.NULL)) {
            billToEmail = (String) customerObj.get("BillToEmail");
        } else {
            billToEmail = "";
        }
        if(!customerObj.get("ShipToCompany").equals(JSONObject.NULL)) {
            shipToCompanyName = (String) customerObj.get("ShipToCompany");
        } else {
            shipToCompanyName = "";
        }
        if(!customerObj.get("ShipToAddress").equals(JSONObject.NULL)) {
            shipToAddress1 = (String) customerObj.get("ShipToAddress");
        } else {
            shipToAddress1 = "";
        }
        if(!customerObj.get("ShipToCity").equals(JSONObject.NULL)) {
            shipToCity = (String) customerObj.get("ShipToCity");
        } else {
            shipToCity = "";
        }
        if(!customerObj.get("ShipToState").equals(JSONObject.NULL)) {
            shipToState = (String) customerObj.get("ShipToState");
        } else {
            shipToState = "";
        }
        if(!customerObj.get("ShipToZipCode").equals(JSONObject.NULL)) {
            shipToPostalCode = (String) customerObj.get("ShipToZipCode");
        } else {
            shipToPostalCode = "";
        }
        if(!customerObj.get("ShipToContact").equals(JSONObject.NULL)) {
            shipToContact = (String) customerObj.get("ShipToContact");
        } else {
            shipToContact = "";
        }
        if(!customerObj.get("ShipToPhone").equals(JSONObject.NULL)) {
            shipToTelephone = (String) customerObj.get("ShipToPhone");
        } else {
            shipToTelephone = "";
        }
        if(!customerObj.get("ShipToEmail").equals(JSONObject.NULL)) {
            shipToEmail = (String) customerObj.get("ShipToEmail");
        } else {
            shipToEmail = "";
        }

        // Both blocks are redrawn right away so the screen matches the fields that will be sent.
        setBillToAddress();
        setShipToAddress();
    }

    /**
     * Public so the static handler can call it on message 2002. City, state and postal code share
     * one line; for example Austin, TX and 78701 display as "City, State Postal Code: Austin, TX
     * 78701".
     */
    public void setBillToAddress() {
        bCompanyNameTv.setText(String.format("Company Name: %s", billToCompanyName));
        bAddressTv.setText(String.format("Address: %s", billToAddress1));
        bCityTv.setText(String.format("City, State Postal Code: %s, %s %s", billToCity, billToState, billToPostalCode));
        bContactTv.setText(String.format("Contact: %s", billToContact));
        bTelephoneTv.setText(String.format("Telephone: %s", billToTelephone));
        bEmailTv.setText(String.format("Email: %s", billToEmail));
    }

    /**
     * Counterpart of setBillToAddress for the ship-to views, called on message 2003 and after a
     * customer is applied.
     */
    public void setShipToAddress() {
        sCompanyNameTv.setText(String.format("Company Name: %s", shipToCompanyName));
        sAddressTv.setText(String.format("Address: %s", shipToAddress1));
        sCityTv.setText(String.format("City, State Postal Code: %s, %s %s", shipToCity, shipToState, shipToPostalCode));
        sContactTv.setText(String.format("Contact: %s", shipToContact));
        sTelephoneTv.setText(String.format("Telephone: %s", shipToTelephone));
        sEmailTv.setText(String.format("Email: %s", shipToEmail));
    }

    /**
     * The action bar's up arrow closes this screen without saving; every item, including that one,
     * is also passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
