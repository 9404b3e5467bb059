/*
 * Stand-in for the app's JSON web service (APIManager.SERVER_ADDR), so that the app can be tried
 * and tested on this machine. It serves plain HTTP on 127.0.0.1 and answers every call that
 * APIManager makes, working on the data that it loads from data.json beside it at start (accounts,
 * categories, customers, items, ship-via choices, sales orders and invoices) and keeps in memory.
 * Item images and logos are served from images/ beside it.
 */
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppService {

    private static final String[] ADDRESS_KEYS = {"Company", "Address", "City", "State", "PostalCode", "Country", "Contact", "Telephone", "Email"};
    private static final String[] CUSTOMER_KEYS = {"Company", "Address", "City", "State", "ZipCode", "Country", "Contact", "Phone", "Email"};
    private static final String[] FLAGS = {"IsPriceShowInApplication", "IsShippingChargesInPercentage", "IsShowBillToAddress",
            "IsShowCreateOrder", "IsShowInvoiceHistory", "IsShowSalesOrderHistory"};

    private final File dir;
    private final HttpServer server;
    private final JSONArray accounts, categories, customers, items, shipVia, salesOrders, invoices;

    /** Starts on the port of the address that the starco.server setting names, with the data beside this file. */
    public static AppService startFromSetting() throws IOException, JSONException {
        return new AppService(URI.create(System.getProperty("starco.server")).getPort(), new File("stubs/service"));
    }

    public AppService(int port, File dir) throws IOException, JSONException {
        this.dir = dir;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        accounts = data.getJSONArray("accounts");
        categories = data.getJSONArray("categories");
        customers = data.getJSONArray("customers");
        items = data.getJSONArray("items");
        shipVia = data.getJSONArray("shipVia");
        salesOrders = data.getJSONArray("salesOrders");
        invoices = data.getJSONArray("invoices");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String type = "application/json; charset=utf-8";
        byte[] body;
        int code = 200;
        if (path.startsWith("/images/")) {
            File file = new File(new File(dir, "images"), path.substring("/images/".length()));
            if (file.getName().equals(path.substring("/images/".length())) && file.isFile()) {
                type = "image/png";
                body = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
                body = new byte[0];
            }
        } else {
            String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String imageBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            JSONObject response;
            try {
                synchronized (this) {
                    response = answer(path.substring(path.lastIndexOf('/') + 1), query(uri.getRawQuery()),
                            request.isEmpty() ? new JSONObject() : new JSONObject(request), imageBase);
                }
            } catch (JSONException e) {
                response = failure("Bad request: " + e.getMessage());
            }
            StringBuilder text = new StringBuilder();
            write(response, text);
            body = text.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> q, JSONObject body, String imageBase) throws JSONException {
        switch (call) {
            case "AuthenticateCustomer": return authenticate(q.get("username"), q.get("password"), imageBase);
            case "ForgetPassword": return forgetPassword(q.get("Email"));
            case "SignUp": return signUp(body);
            case "GetItems": return products(body, false, imageBase);
            case "GetUserOrderedItems": return products(body, true, imageBase);
            case "GetItemDetail": return itemDetail(q.get("ItemNo"), imageBase);
            case "GetRelatedItems": return relatedItems(q.get("ItemNo"), imageBase);
            case "GetCategory": return ok().put("Categories", categories);
            case "GetUserCustomer": return userCustomers(number(q.get("UserId")), q.get("SearchUserCustomerName"));
            case "GetShipVia": return ok().put("ShipVia", shipVia);
            case "CreateOrder": return createOrder(body);
            case "GetSalesOrderHistoryByUserId": return salesOrderHistory(number(q.get("UserId")), q.get("userCustomerNo"));
            case "ViewSalesOrderBySONO": return viewSalesOrder(q.get("SalesOrderNo"));
            case "GetInvoiceHistoryByUserId": return invoiceHistory(number(q.get("UserId")), q.get("userCustomerNo"));
            case "ViewInvoiceByInvoiceNo": return viewInvoice(q.get("InvoiceNo"));
            default: return failure("Unknown call: " + call);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject authenticate(String email, String password, String imageBase) throws JSONException {
        JSONObject account = find(accounts, "Email", email);
        if (account == null || !account.getString("Password").equals(password)) {
            return failure("Invalid email or password.");
        }
        JSONObject response = ok().put("UserID", account.getInt("UserID"))
                .put("FirstName", account.getString("FirstName"))
                .put("LastName", account.getString("LastName"))
                .put("LogoUrl", imageBase + account.getString("Logo"));
        for (String flag : FLAGS) {
            response.put(flag, account.getBoolean(flag));
        }
        return response;
    }

    private JSONObject forgetPassword(String email) throws JSONException {
        if (find(accounts, "Email", email) == null) {
            return failure("No account is registered with " + email + ".");
        }
        return ok().put("Message", "Your password has been sent to " + email + ".");
    }

    private JSONObject signUp(JSONObject body) throws JSONException {
        JSONObject account = new JSONObject();
        for (String key : new String[]{"FirstName", "LastName", "Email", "Password"}) {
            String value = body.optString(key, "").trim();
            if (value.isEmpty()) {
                return failure(key + " is required.");
            }
            account.put(key, value);
        }
        if (find(accounts, "Email", account.getString("Email")) != null) {
            return failure("An account with this email already exists.");
        }
        int userId = 0;
        for (int i = 0; i < accounts.length(); i++) {
            userId = Math.max(userId, accounts.getJSONObject(i).getInt("UserID"));
        }
        account.put("UserID", userId + 1).put("Logo", "logo.png").put("Customers", new JSONArray());
        for (String flag : FLAGS) {
            account.put(flag, !flag.equals("IsShippingChargesInPercentage"));
        }
        accounts.put(account);
        return ok().put("Message", "Your account has been created. Please sign in.");
    }

    private List<JSONObject> customersOf(int userId, String customerNo) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONObject account = find(accounts, "UserID", String.valueOf(userId));
        if (account == null) {
            return list;
        }
        JSONArray numbers = account.getJSONArray("Customers");
        for (int i = 0; i < numbers.length(); i++) {
            if (customerNo == null || customerNo.trim().isEmpty() || numbers.getString(i).equalsIgnoreCase(customerNo.trim())) {
                list.add(find(customers, "CustomerNo", numbers.getString(i)));
            }
        }
        return list;
    }

    private JSONObject userCustomers(int userId, String search) throws JSONException {
        String key = search == null ? "" : search.trim().toLowerCase(Locale.US);
        JSONArray list = new JSONArray();
        for (JSONObject customer : customersOf(userId, null)) {
            if (customer.getString("CompanyName").toLowerCase(Locale.US).contains(key)
                    || customer.getString("CustomerNo").toLowerCase(Locale.US).contains(key)) {
                list.put(customer);
            }
        }
        return ok().put("Customers", list);
    }

    // ---------------------------------------------------------------- items

    private JSONObject products(JSONObject body, boolean orderedOnly, String imageBase) throws JSONException {
        int page = Math.max(1, body.optInt("PageIndex", 1));
        int size = Math.max(1, body.optInt("PageSize", 100));
        String itemNo = body.optString("ItemNo", "").trim().toUpperCase(Locale.US);
        Set<Integer> categoryIds = categoryWithSubs(body.optInt("CategoryID", 0));
        // quantities ordered by the chosen customer, if it is one of the user's
        String customerNo = body.optString("UserCustomerNo", "").trim();
        List<JSONObject> customer = customerNo.isEmpty() ? new ArrayList<JSONObject>() : customersOf(body.optInt("UserId"), customerNo);
        Map<String, Integer> ordered = customer.isEmpty() ? new HashMap<String, Integer>() : orderedQuantities(customer.get(0).getString("CustomerNo"));
        List<JSONObject> matches = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Integer quantity = ordered.get(item.getString("ItemNo"));
            if (!item.getString("ItemNo").toUpperCase(Locale.US).contains(itemNo)
                    || (categoryIds != null && !categoryIds.contains(item.getInt("CategoryID")))
                    || (orderedOnly && quantity == null)) {
                continue;
            }
            int count = quantity == null ? 0 : quantity;
            matches.add(product(item, orderedOnly ? (Object) (double) count : (Object) count, imageBase));
        }
        if (matches.isEmpty() && page == 1) {
            return failure(orderedOnly ? "No ordered items found." : "No items found.");
        }
        JSONArray products = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, matches.size()); i++) {
            products.put(matches.get(i));
        }
        return ok().put("Products", products);
    }

    private JSONObject product(JSONObject item, Object quantityOrdered, String imageBase) throws JSONException {
        return new JSONObject().put("ItemNo", item.getString("ItemNo"))
                .put("Description", item.getString("Description"))
                .put("Price", item.getDouble("Price"))
                .put("ImagePath", imageBase + item.getJSONArray("Images").getString(0))
                .put("QuantityOrdered", quantityOrdered)
                .put("Categories", categoryNames(item.getInt("CategoryID")));
    }

    /** A category with its sub categories, or null for 0 (all categories). */
    private Set<Integer> categoryWithSubs(int categoryId) throws JSONException {
        if (categoryId == 0) {
            return null;
        }
        Set<Integer> ids = new HashSet<>();
        ids.add(categoryId);
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.getInt("CategoryID") == categoryId) {
                JSONArray subs = category.getJSONArray("SubCategories");
                for (int j = 0; j < subs.length(); j++) {
                    ids.add(subs.getJSONObject(j).getInt("CategoryID"));
                }
            }
        }
        return ids;
    }

    private String categoryNames(int categoryId) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.getInt("CategoryID") == categoryId) {
                return category.getString("CategoryName");
            }
            JSONObject sub = find(category.getJSONArray("SubCategories"), "CategoryID", String.valueOf(categoryId));
            if (sub != null) {
                return category.getString("CategoryName") + ", " + sub.getString("CategoryName");
            }
        }
        return "";
    }

    private JSONObject itemDetail(String itemNo, String imageBase) throws JSONException {
        JSONObject item = find(items, "ItemNo", itemNo);
        if (item == null) {
            return failure("Item " + itemNo + " was not found.");
        }
        JSONArray images = new JSONArray();
        JSONArray files = item.getJSONArray("Images");
        for (int i = 0; i < files.length(); i++) {
            images.put(new JSONObject().put("Image", imageBase + files.getString(i)));
        }
        return ok().put("Images", images);
    }

    private JSONObject relatedItems(String itemNo, String imageBase) throws JSONException {
        JSONObject item = find(items, "ItemNo", itemNo);
        if (item == null) {
            return failure("Item " + itemNo + " was not found.");
        }
        JSONArray products = new JSONArray();
        JSONArray related = item.getJSONArray("Related");
        for (int i = 0; i < related.length(); i++) {
            products.put(product(find(items, "ItemNo", related.getString(i)), 0, imageBase));
        }
        return ok().put("Products", products);
    }

    // ---------------------------------------------------------------- sales orders

    private Map<String, Integer> orderedQuantities(String customerNo) throws JSONException {
        Map<String, Integer> quantities = new HashMap<>();
        for (int i = 0; i < salesOrders.length(); i++) {
            JSONObject order = salesOrders.getJSONObject(i);
            if (order.getString("CustomerNo").equals(customerNo)) {
                JSONArray lines = order.getJSONArray("Lines");
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject line = lines.getJSONObject(j);
                    Integer sum = quantities.get(line.getString("ItemNumber"));
                    quantities.put(line.getString("ItemNumber"), (sum == null ? 0 : sum) + line.getInt("OrderQuantity"));
                }
            }
        }
        return quantities;
    }

    private JSONObject createOrder(JSONObject body) throws JSONException {
        JSONObject customer = find(customers, "CustomerNo", body.optString("CustomerId", "").trim());
        if (customer == null) {
            return failure("Please select a customer for the order.");
        }
        JSONArray requested = body.optJSONArray("Items");
        if (requested == null || requested.length() == 0) {
            return failure("The order has no items.");
        }
        JSONArray lines = new JSONArray();
        for (int i = 0; i < requested.length(); i++) {
            JSONObject line = requested.getJSONObject(i);
            JSONObject item = find(items, "ItemNo", line.getString("Item"));
            if (item == null && !line.optBoolean("IsDummyItem")) {
                return failure("Item " + line.getString("Item") + " was not found.");
            }
            lines.put(new JSONObject().put("ItemNumber", line.getString("Item"))
                    .put("OrderQuantity", line.getInt("Quantity"))
                    .put("CurrentShipment", 0)
                    .put("Price", item == null ? 0.0 : item.getDouble("Price"))
                    .put("AptNo", line.optString("Captno", "")));
        }
        int last = 0;
        for (int i = 0; i < salesOrders.length(); i++) {
            last = Math.max(last, number(salesOrders.getJSONObject(i).getString("SalesOrderNo").substring(3)));
        }
        JSONObject shipping = find(shipVia, "Code", body.optString("ShipVia", ""));
        JSONObject order = new JSONObject().put("SalesOrderNo", "SO-" + (last + 1))
                .put("CustomerNo", customer.getString("CustomerNo"))
                .put("OrderDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()))
                .put("ShipVia", shipping == null ? "" : shipping.getString("Description"))
                .put("CustomerPONumber", body.optString("CustomerPONo", ""))
                .put("OrderBy", body.optString("OrderedBy", ""))
                .put("FOB", "Origin")
                .put("EnterBy", "Mobile App")
                .put("Memo", body.optString("Memo", ""))
                .put("Lines", lines);
        for (String side : new String[]{"BillTo", "ShipTo"}) {
            for (String key : ADDRESS_KEYS) {
                String value = body.optString(side + (key.equals("Company") ? "CompanyName" : key.equals("Address") ? "Address1" : key), "");
                if (key.equals("Address") && !body.optString(side + "Address2", "").isEmpty()) {
                    value += ", " + body.optString(side + "Address2");
                }
                order.put(side + key, value);
            }
        }
        salesOrders.put(order);
        return ok().put("Message", "Sales order " + order.getString("SalesOrderNo") + " has been created.");
    }

    private JSONObject salesOrderHistory(int userId, String customerNo) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : documentsOf(salesOrders, userId, customerNo)) {
            JSONObject customer = find(customers, "CustomerNo", order.getString("CustomerNo"));
            list.put(new JSONObject().put("SalesOrderNo", order.getString("SalesOrderNo"))
                    .put("CustomerNo", order.getString("CustomerNo"))
                    .put("ShipToCompany", address(order, customer, "ShipTo", "Company"))
                    .put("SalesOrderDate", order.getString("OrderDate"))
                    .put("TotalAmount", money(total(order.getJSONArray("Lines"), "OrderQuantity", "Price"))));
        }
        return ok().put("SalesOrders", list);
    }

    private JSONObject viewSalesOrder(String salesOrderNo) throws JSONException {
        JSONObject order = find(salesOrders, "SalesOrderNo", salesOrderNo);
        if (order == null) {
            return failure("Sales order " + salesOrderNo + " was not found.");
        }
        JSONObject customer = find(customers, "CustomerNo", order.getString("CustomerNo"));
        JSONObject response = header(ok().put("SalesOrderNo", order.getString("SalesOrderNo")), order, customer);
        for (String key : new String[]{"OrderDate", "ShipVia", "FOB", "CustomerPONumber", "EnterBy", "OrderBy"}) {
            response.put(key, order.getString(key));
        }
        JSONArray rows = new JSONArray();
        JSONArray lines = order.getJSONArray("Lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = find(items, "ItemNo", line.getString("ItemNumber"));
            rows.put(new JSONObject().put("OrderQuantity", line.getInt("OrderQuantity"))
                    .put("OpenQuantity", line.getInt("OrderQuantity") - line.getInt("CurrentShipment"))
                    .put("CurrentShipment", line.getInt("CurrentShipment"))
                    .put("Bin", item == null ? "" : item.getString("Bin"))
                    .put("ItemNumber", line.getString("ItemNumber"))
                    .put("ItemDescription", item == null ? "Dummy Item" : item.getString("Description"))
                    .put("Price", money(line.getDouble("Price"))));
        }
        return response.put("SalesOrderItems", rows);
    }

    // ---------------------------------------------------------------- invoices

    private JSONObject invoiceHistory(int userId, String customerNo) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject invoice : documentsOf(invoices, userId, customerNo)) {
            double total = invoiceTotal(invoice);
            list.put(new JSONObject().put("InvoiceNo", invoice.getString("InvoiceNo"))
                    .put("CustomerNo", invoice.getString("CustomerNo"))
                    .put("InvoiceAmount", money(total))
                    .put("Balance", money(total - invoice.getDouble("TotalPaid")))
                    .put("Paid", money(invoice.getDouble("TotalPaid")))
                    .put("InvoiceDate", invoice.getString("InvoiceDate"))
                    .put("DatePaid", invoice.getString("DatePaid")));
        }
        return ok().put("Invoices", list);
    }

    private JSONObject viewInvoice(String invoiceNo) throws JSONException {
        JSONObject invoice = find(invoices, "InvoiceNo", invoiceNo);
        if (invoice == null) {
            return failure("Invoice " + invoiceNo + " was not found.");
        }
        JSONObject customer = find(customers, "CustomerNo", invoice.getString("CustomerNo"));
        JSONObject order = find(salesOrders, "SalesOrderNo", invoice.getString("SONumber"));
        JSONObject response = header(ok().put("InvoiceNo", invoiceNo), invoice, customer);
        for (String key : new String[]{"InvoiceDate", "SONumber", "Warehouse", "FOB", "DueDate"}) {
            response.put(key, invoice.getString(key));
        }
        for (String key : new String[]{"OrderDate", "OrderBy", "CustomerPONumber", "ShipVia"}) {
            response.put(key, order == null ? "" : order.getString(key));
        }
        JSONArray rows = new JSONArray();
        JSONArray lines = invoice.getJSONArray("Lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = find(items, "ItemNo", line.getString("ItemNumber"));
            rows.put(new JSONObject().put("OrderQuantity", line.getInt("OrderQuantity"))
                    .put("ShipQuantity", line.getInt("ShipQuantity"))
                    .put("Tax", line.getString("Tax"))
                    .put("ItemNumber", line.getString("ItemNumber"))
                    .put("ItemDescription", item == null ? "" : item.getString("Description"))
                    .put("AptNo", line.getString("AptNo"))
                    .put("UnitPrice", money(line.getDouble("UnitPrice")))
                    .put("ExtendedPrice", money(line.getInt("ShipQuantity") * line.getDouble("UnitPrice"))));
        }
        double total = invoiceTotal(invoice);
        return response.put("PaymentMethod", invoice.getString("PaymentMethod"))
                .put("SubTotal", money(total(lines, "ShipQuantity", "UnitPrice")))
                .put("Freight", money(invoice.getDouble("Freight")))
                .put("SalesTax", money(invoice.getDouble("SalesTax")))
                .put("InvoiceTotal", money(total))
                .put("TotalPaid", money(invoice.getDouble("TotalPaid")))
                .put("BalanceDue", money(total - invoice.getDouble("TotalPaid")))
                .put("InvoiceItems", rows);
    }

    private double invoiceTotal(JSONObject invoice) throws JSONException {
        return total(invoice.getJSONArray("Lines"), "ShipQuantity", "UnitPrice") + invoice.getDouble("Freight") + invoice.getDouble("SalesTax");
    }

    // ---------------------------------------------------------------- shared

    /** The orders or invoices of the user's customers (or of the one named), newest first. */
    private List<JSONObject> documentsOf(JSONArray documents, int userId, String customerNo) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject customer : customersOf(userId, customerNo)) {
            for (int i = documents.length() - 1; i >= 0; i--) {
                if (documents.getJSONObject(i).getString("CustomerNo").equals(customer.getString("CustomerNo"))) {
                    list.add(documents.getJSONObject(i));
                }
            }
        }
        return list;
    }

    /** The customer's contact, terms and both addresses, as the order and invoice screens read them. */
    private JSONObject header(JSONObject response, JSONObject document, JSONObject customer) throws JSONException {
        response.put("CustomerNo", customer.getString("CustomerNo"))
                .put("TelephoneNo", customer.getString("Telephone"))
                .put("Email", customer.getString("Email"))
                .put("PaymentMethod", customer.getString("Terms"))
                .put("SalesPerson", customer.getString("SalesPerson"));
        for (String side : new String[]{"BillTo", "ShipTo"}) {
            for (String key : ADDRESS_KEYS) {
                response.put(side + key, address(document, customer, side, key));
            }
        }
        return response;
    }

    /** An address field of an order or invoice; one that the document doesn't hold comes from its customer. */
    private String address(JSONObject document, JSONObject customer, String side, String key) throws JSONException {
        if (document.has(side + key)) {
            return document.getString(side + key);
        }
        String customerKey = key.equals("Country") ? "Country" : side + CUSTOMER_KEYS[Arrays.asList(ADDRESS_KEYS).indexOf(key)];
        return customer.isNull(customerKey) ? "" : customer.getString(customerKey);
    }

    private static double total(JSONArray lines, String quantityKey, String priceKey) throws JSONException {
        double total = 0;
        for (int i = 0; i < lines.length(); i++) {
            total += lines.getJSONObject(i).getInt(quantityKey) * lines.getJSONObject(i).getDouble(priceKey);
        }
        return total;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (!object.isNull(key) && object.get(key).toString().equalsIgnoreCase(value.trim())) {
                return object;
            }
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("Status", 1);
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("Status", 0).put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes JSON with every floating point number carrying a decimal point, which the app's casts expect. */
    private static void write(Object value, StringBuilder out) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            out.append('{');
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.append(JSONObject.quote(key)).append(':');
                write(object.opt(key), out);
                out.append(keys.hasNext() ? "," : "");
            }
            out.append('}');
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            out.append('[');
            for (int i = 0; i < array.length(); i++) {
                out.append(i > 0 ? "," : "");
                write(array.opt(i), out);
            }
            out.append(']');
        } else if (value instanceof Double || value instanceof Float) {
            BigDecimal number = BigDecimal.valueOf(((Number) value).doubleValue());
            out.append(number.scale() < 2 ? number.setScale(2).toPlainString() : number.toPlainString());
        } else if (value instanceof String) {
            out.append(JSONObject.quote((String) value));
        } else {
            out.append(value);
        }
    }
}
