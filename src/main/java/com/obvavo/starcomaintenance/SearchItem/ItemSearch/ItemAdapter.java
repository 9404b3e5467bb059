/*
 * Feeds a grid with product rows fetched from the item search endpoint, 100 per page. The
 * constructor fetches the first page with an empty item number. After that, drawing the last row
 * asks for the next page of the last search, until a page comes back short. searchItem registers a
 * response callback on APIManager and then sends the request. The callback appends rows, marks the
 * end of data and redraws, or rolls the page number back through pageFailed. When a request made
 * with isFromSearch true gets a status other than 1, a dialog offers to put the unknown item
 * number in the cart as a placeholder entry.
 */
package com.obvavo.starcomaintenance.SearchItem.ItemSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavo.starcomaintenance.MainActivity;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Rows decoded from the response's Products array, one map per product, appended in page
     * order; getCount and getItem read this list directly.
     */
    ArrayList<HashMap<String, Object>> itemArr;

    /**
     * Page number of the last request, starting at 1. It is raised before each next-page request
     * and lowered again by pageFailed when that request fails.
     */
    int pageIndex;
    /**
     * True from sending a request until its callback runs, which stops configureItem from asking
     * for another page in the meantime.
     */
    boolean isLoading;
    /**
     * Set once a page returns fewer than 100 rows; after that no further pages are requested until
     * clearItems resets it.
     */
    boolean readingFinished;
    /**
     * Item number of the last request, reused when the next page of the same search is fetched.
     */
    String searchItemNo;

    /**
     * Starts loading the first page right away, so this list fills without any call from the
     * hosting fragment.
     */
    public ItemAdapter(Activity context){
        this.activity = context;
        this.itemArr = new ArrayList<>();

        pageIndex = 1;
        isLoading = false;
        readingFinished = false;

        searchItem("", false);
    }

    /**
     * Resets paging for a new search. It does not redraw by itself; the grid shows the new list
     * when the following request's callback calls notifyDataSetChanged, or pageFailed for a failed
     * first page.
     */
    public void clearItems() {
        this.itemArr = new ArrayList<>();

        pageIndex = 1;
        isLoading = false;
        readingFinished = false;
    }

    @Override
    public int getCount() {
        return this.itemArr.size();
    }

    @Override
    public Object getItem(int position) {
        return this.itemArr.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call; the passed-in convertView is not reused.
        convertView = activity.getLayoutInflater().inflate(R.layout.item_item, parent, false);

        configureItem(convertView, position);

        return convertView;
    }

    private void configureItem(View convertView, int position) {

        // Reaching the last row loads the next page
        if (position == itemArr.size() - 1 && isLoading == false && readingFinished == false) {
            // Example: with 100 rows loaded and pageIndex 1, drawing position 99 sets pageIndex to
            // 2 and requests page 2. The isLoading check keeps a second drawing of that row from
            // sending another request while the first is in flight.
            pageIndex += 1;

            searchItem(searchItemNo, false);
        }

        final HashMap<String, Object> object = itemArr.get(position);

        ImageView img = convertView.findViewById(R.id.imageView7);
        TextView itemNo = convertView.findViewById(R.id.textView4);
        TextView price = convertView.findViewById(R.id.textView5);
        TextView description = convertView.findViewById(R.id.textView61);
        TextView quantity = convertView.findViewById(R.id.textView21);

        String imgPath = (String) object.get("ImagePath");

        // The row's image path goes to the shared ImageLoader with Util.optionsImg, which displays
        // it in the row's image view asynchronously.
        ImageLoader.getInstance().displayImage(imgPath, img, Util.optionsImg);
        itemNo.setText(String.format("%s", object.get("ItemNo")));
        // The price is printed as the map holds it, behind a dollar sign; a Double 12.5 shows as
        // $12.5.
        price.setText(String.format("%s%s", "$", object.get("Price")));
        description.setText(String.format("%s", object.get("Description")));

        // QuantityOrdered must hold an Integer; a missing key or another numeric type throws at
        // this cast.
        int orderedQty = (Integer) object.get("QuantityOrdered");

        // The count shows only for positive quantities. INVISIBLE keeps the space the view takes
        // in the row layout.
        if (orderedQty > 0) {
            quantity.setVisibility(View.VISIBLE);
            quantity.setText(String.format("%d", orderedQty));
        } else {
            quantity.setVisibility(View.INVISIBLE);
        }

        // The user's price setting hides the price text but keeps its place in the row.
        if (UserData.getInstance().isPriceShowIn == true) {
            price.setVisibility(View.VISIBLE);
        } else {
            price.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A failed next page keeps its number, so drawing the last row anew asks for it again. Its rows
     * are unchanged, so the grid isn't redrawn, which would ask for it at once. A failed first page
     * redraws, showing the empty list after clearItems.
     */
    private void pageFailed() {
        if (pageIndex > 1) {
            pageIndex -= 1;
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Sends one page request for itemNo at the current pageIndex and handles its answer.
     * isFromSearch only decides whether a non-1 status opens the order-anyway dialog. Callers
     * starting a new search call clearItems first, so the request goes out for page 1 into an
     * empty list.
     */
    public void searchItem(String itemNo, final boolean isFromSearch) {

        searchItemNo = itemNo;
        isLoading = true;

        // The response handler is registered on the APIManager instance before the request is sent
        // at the end of this method.
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject responseObj) {

                // isLoading is cleared first, on every outcome, so paging can ask for a page
                // again.
                isLoading = false;

                Util.hideProgressDialog();

                if (responseObj == null) {
                    Util.showToast("Failed and try again", activity);

                    pageFailed();
                } else {
                    try {
                        int status = responseObj.getInt("Status");

                        if (status == 1) {
                            // Rows are appended to what the list already holds; for page 2 that
                            // means the 100 earlier rows plus the new ones.
                            ArrayList<HashMap<String, Object>> resultArr = Util.toList(responseObj.getJSONArray("Products"));

                            for (int i = 0; i < resultArr.size(); i++) {
                                HashMap<String, Object> obj = resultArr.get(i);
                                itemArr.add(obj);
                            }

                            // A page shorter than the page size is the last one
                            if (resultArr.size() < 100)
                                readingFinished = true;

                            // Redraws after appending. Example: pages of 100 and 37 rows leave 137
                            // rows with readingFinished set, so drawing the last row requests
                            // nothing more.
                            notifyDataSetChanged();
                        } else {
                            // A non-1 status carries a Message, which is shown as it is.
                            Util.showToast(responseObj.getString("Message"), activity);

                            pageFailed();

                            // The dialog offers the itemNo that this request was sent with.
                            if (isFromSearch == true) {
                                showStillOrderDialog(itemNo);
                            }
                        }
                    } catch (JSONException e) {
                        Util.showToast("Failed and try again", activity);
                        e.printStackTrace();

                        pageFailed();
                    }
                }
            }
        });

        // The progress dialog stays up until the callback hides it.
        Util.showProgressDialog(activity);

        JSONObject postObj = new JSONObject();

        try {
            postObj.accumulate("UserId", UserData.getInstance().userId);
            postObj.accumulate("PageIndex", pageIndex);
            // This page size must match the 100 that the callback compares against to detect the
            // last page.
            postObj.accumulate("PageSize", 100);
            postObj.accumulate("ItemNo", itemNo);
            postObj.accumulate("CategoryID", UserData.getInstance().categoryId);
            postObj.accumulate("UserCustomerNo", UserData.getInstance().customerNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance().searchItem(postObj);
    }

    /**
     * Asks whether to order an item number the search did not find. Yes adds a placeholder map to
     * UserData's cart (Count 1, Price 0.0, IsDummyItem true), unless a cart entry already has the
     * same ItemNo. No just closes the dialog.
     */
    private void showStillOrderDialog(String itemNo) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // set dialog message
        alertDialogBuilder
                .setMessage(String.format("%s doesn't exist. Do you still want to order?", itemNo))
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A linear scan of the cart by exact ItemNo; a match shows a toast and
                        // leaves the cart unchanged.
                        for (int i = 0; i < UserData.getInstance().cartItemArr.size(); i++)
                        {
                            HashMap<String, Object> cartItemObj = UserData.getInstance().cartItemArr.get(i);

                            String cartItemNo = (String) cartItemObj.get("ItemNo");

                            if (cartItemNo.equals(itemNo) == true)
                            {
                                Util.showToast("This item is already added to cart.", activity);

                                return;
                            }
                        }

                        HashMap<String, Object> newItemObj = new HashMap<>();

                        newItemObj.put("ItemNo", itemNo);
                        newItemObj.put("Count", 1);
                        newItemObj.put("IsDummyItem", true);
                        newItemObj.put("Price", 0d);
                        newItemObj.put("Description", "Dummy Item");

                        UserData.getInstance().cartItemArr.add(newItemObj);

                        // After the cart changes, 2005 goes to MainActivity's handler; the
                        // fragments here handle that same code by clearing and reloading their
                        // lists.
                        MainActivity.handler.sendEmptyMessage(2005);

                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
