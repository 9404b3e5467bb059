/*
 * Grid adapter for items related to the one on the current detail screen. Its constructor starts
 * the request at once, using the item number from the static ItemDetailActivity.itemObj, so the
 * grid stays empty until the response arrives. A status of 1 replaces the list with the Products
 * array and redraws the grid. Each cell shows an image, the item number, and a price that UserData
 * can hide.
 */
package com.obvavo.starcomaintenance.SearchItem.ItemDetail;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedItemAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Empty until a successful response arrives. getItem returns these maps, and the detail screen
     * opens the tapped one.
     */
    ArrayList<HashMap<String, Object>> itemArr;

    @Override
    public int getCount() {
        return itemArr.size();
    }

    @Override
    public Object getItem(int i) {
        return itemArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; the detail screen looks up items by position through getItem
        // instead.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A new view is inflated on every call, so each call builds a fresh cell.
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_related_item, viewGroup, false);

        configureItem(itemView, i);

        return itemView;
    }

    private void configureItem(View itemView, int position) {

        HashMap<String, Object> item = itemArr.get(position);

        ImageView imgView = itemView.findViewById(R.id.imageView7);
        TextView itemNoTv = itemView.findViewById(R.id.textView4);
        TextView priceTv = itemView.findViewById(R.id.textView5);

        String imagePath = (String)item.get("ImagePath");
        ImageLoader.getInstance().displayImage(imagePath, imgView, Util.optionsImg);

        itemNoTv.setText(String.format("%s", item.get("ItemNo")));
        priceTv.setText(String.format("%s%s", "$", item.get("Price")));
        // INVISIBLE rather than GONE keeps the price's space in the cell layout.
        if (UserData.getInstance().isPriceShowIn)
            priceTv.setVisibility(View.VISIBLE);
        else
            priceTv.setVisibility(View.INVISIBLE);
    }

    public RelatedItemAdapter(Activity activity) {

        this.activity = activity;

        // Created before the request so that getCount returns 0 while the response is pending.
        itemArr = new ArrayList<>();
        getRelatedItems();
    }

    private void getRelatedItems() {

        APIManager.getInstance().setCallback(new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject result) {
                Util.hideProgressDialog();

                if (result == null) {
                    Util.showToast("Failed and try again", activity);
                }
                else {
                    try {
                        int status = result.getInt("Status");
                        // A status other than 1 leaves the list unchanged and shows no message.
                        if (status == 1) {
                            JSONArray items = result.getJSONArray("Products");
                            itemArr = Util.toList(items);
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        Util.showToast("Failed and try again", activity);
                        e.printStackTrace();
                    }
                }
            }
        });
        Util.showProgressDialog(activity);
        // Read when the adapter is built, which happens inside the detail screen's response
        // callback.
        String itemNo = (String)ItemDetailActivity.itemObj.get("ItemNo");
        APIManager.getInstance().getRelatedItems(itemNo);
    }
}
