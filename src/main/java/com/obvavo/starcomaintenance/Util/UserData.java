/*
 * Keeps one shared, lazily created record of the signed-in user's details, feature flags and cart;
 * getInstance creates it and runs initInstance, and APIManager reads userId from it when building
 * history and customer requests.
 */
package com.obvavo.starcomaintenance.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Central hub for user data.
 */
public class UserData {
    // managed instance
    private static UserData instance;

    public String logoUrl;
    // user information
    public int userId;
    public String email;
    public String firstName;
    public String lastName;
    public String customerNo;
    public String companyName;
    public int categoryId;
    public String categoryName;
    public boolean isPriceShowIn;
    public boolean isShowInvoiceHistory;
    public boolean isShowSalesOrderHistory;
    public boolean isShowCreateOrder;
    public boolean isShowBillToAddress;
    public boolean isShippingCharges;
    public ArrayList<HashMap<String, Object>> cartItemArr;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
            instance.initInstance();
        }

        return instance;
    }

    /**
     * Resets text fields to empty, ids to 0 and the cart to a new empty list; the boolean flags
     * are not touched, so on first creation they keep Java's default false.
     */
    public void initInstance() {
        logoUrl = "";
        userId = 0;
        email = "";
        firstName = "";
        lastName = "";
        cartItemArr =  new ArrayList<>();
        categoryId = 0;
        categoryName = "";
        customerNo = "";
        companyName = "";
    }
}
