/*
 * Feeds a grid with the user's ordered items, fetched from the ordered-items endpoint 100 per
 * page, with the same paging scheme as the item search list. Unlike that list, it loads nothing on
 * construction; the first page comes only when getUserOrderedItems is called. Drawing the last row
 * requests the next page for the same item number until a page returns fewer than 100 rows. A
 * failed request rolls the page number back through pageFailed.
 */
package com.obvavo.starcomaintenance.SearchItem.RecentItem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentItemAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Decoded Products rows, one map each, kept in page order.
     */
    ArrayList<HashMap<String, Object>> itemArr;

    /**
     * Page of the last request, starting at 1. It is raised for each next page and lowered by
     * pageFailed on failure.
     */
    int pageIndex;
    /**
     * Set while a request is in flight, so configureItem does not send a second one.
     */
    boolean isLoading;
    /**
     * Set when a page comes back with fewer than 100 rows; only clearItems resets it.
     */
    boolean readingFinished;
    /**
     * Item number of the last request, reused for that request's later pages.
     */
    String searchItemNo;

    /**
     * Leaves the list empty; nothing is shown until a caller requests the first page.
     */
    public RecentItemAdapter(Activity context) {
        this.activity = context;
        this.itemArr = new ArrayList<>();

        pageIndex = 1;
        isLoading = false;
        readingFinished = false;
    }

    /**
     * Starts a fresh listing at page 1. The grid is redrawn by the next request's callback, not
     * here.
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

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated each time instead of reusing convertView.
        convertView = activity.getLayoutInflater().inflate(R.layout.item_recent_item, parent, false);

        configureItem(convertView, position);

        return convertView;
    }

    private void configureItem(View convertView, int position) {

        // Reaching the last row loads the next page
        if (position == itemArr.size() - 1 && isLoading == false && readingFinished == false) {
            // Example: with 100 rows and pageIndex 1, drawing position 99 moves to page 2 and
            // requests it.
            pageIndex += 1;

            getUserOrderedItems(searchItemNo);
        }

        HashMap<String, Object> object = itemArr.get(position);

        ImageView img = convertView.findViewById(R.id.imageView7);
        TextView itemNo = convertView.findViewById(R.id.textView4);
        TextView price = convertView.findViewById(R.id.textView5);
        TextView quantity = convertView.findViewById(R.id.textView21);
        TextView description = convertView.findViewById(R.id.textView61);

        String imgPath = (String) object.get("ImagePath");

        ImageLoader.getInstance().displayImage(imgPath, img, Util.optionsImg);
        itemNo.setText(String.format("%s", object.get("ItemNo")));
        price.setText(String.format("%s%s", "$", object.get("Price")));
        // QuantityOrdered must hold a Double, which is truncated toward zero for display: 3.0
        // shows 3 and 2.7 shows 2. Unlike the search list, the quantity shows even when it is
        // zero.
        quantity.setText(String.format("%d", (int)((Double) object.get("QuantityOrdered")).doubleValue()));
        description.setText(String.format("%s", object.get("Description")));

        // The user's price setting hides the price but keeps its space.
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
     * Requests one page of ordered items filtered by itemNo at the current pageIndex. The callback
     * appends rows and redraws, or calls pageFailed on a null response, a non-1 status or a body
     * that fails to parse.
     */
    public void getUserOrderedItems(String itemNo) {

        searchItemNo = itemNo;
        isLoading = true;

        // Registered on APIManager before the request at the end of this method is sent.
        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject responseObj) {

                // Cleared on every outcome so that later paging is not blocked.
                isLoading = false;

                Util.hideProgressDialog();

                if (responseObj == null) {
                    Util.showToast("Failed and try again", activity);

                    pageFailed();
                } else {
                    try {
                        int status = responseObj.getInt("Status");

                        if (status == 1) {
                            ArrayList<HashMap<String, Object>> resultArr = Util.toList(responseObj.getJSONArray("Products"));

                            for (int i = 0; i < resultArr.size(); i++) {
                                HashMap<String, Object> obj = resultArr.get(i);
                                itemArr.add(obj);
                            }

                            // A page shorter than the page size is the last one
                            if (resultArr.size() < 100)
                                readingFinished = true;

                            // Redraws after appending. Example: pages of 100 and 12 rows leave 112
                            // rows with readingFinished set.
                            notifyDataSetChanged();
                        } else {
                            Util.showToast(responseObj.getString("Message"), activity);

                            pageFailed();
                        }
                    } catch (JSONException e) {
                        Util.showToast("Failed and try again", activity);
                        e.printStackTrace();

                        pageFailed();
                    }
                }
            }
        });

        Util.showProgressDialog(activity);

        JSONObject postObj = new JSONObject();

        try {
            postObj.accumulate("UserId", UserData.getInstance().userId);
            postObj.accumulate("PageIndex", pageIndex);
            // This must stay equal to the 100 that the callback compares against to find the last
            // page.
            postObj.accumulate("PageSize", 100);
            postObj.accumulate("ItemNo", itemNo);
            postObj.accumulate("CategoryID", UserData.getInstance().categoryId);
            postObj.accumulate("UserCustomerNo", UserData.getInstance().customerNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance().getUserOrderedItems(postObj);
    }
}
