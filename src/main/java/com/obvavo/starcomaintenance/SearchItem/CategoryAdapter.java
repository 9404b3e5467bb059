/*
 * Loads the category tree from the server when the adapter is built and shows it as one flat,
 * single-choice list. getCategories clears categoryArr, shows a progress dialog and sends the
 * request. Its callback adds a synthetic "All Categories" row first, then each category followed
 * directly by its sub-categories. It tags every row with CategoryType and a Selected flag, then
 * refreshes the list. getView draws each row from those two keys, so every row must carry both
 * before it is shown. The hosting screen reads and changes the same maps through getItem and
 * getAllCategories.
 */
package com.obvavo.starcomaintenance.SearchItem;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class CategoryAdapter extends BaseAdapter {
    Activity activity;

    /**
     * Flat list of row maps in display order. It is replaced with an empty list when a request
     * starts and is filled only by the response callback, so getCount is 0 until data arrives.
     */
    public ArrayList<HashMap<String, Object>> categoryArr;

    @Override
    public int getCount() {
        return categoryArr.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryArr.get(position);
    }

    /**
     * Returns the field itself, so a caller that changes Selected flags changes what this adapter
     * draws.
     */
    public ArrayList<HashMap<String, Object>> getAllCategories() {
        return categoryArr;
    }

    /**
     * Every row reports id 0, so callers find rows by position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.item_category, viewGroup, false);
        this.configureItem(view, i);
        return view;
    }

    private void configureItem(View view, int pos) {
        final HashMap<String, Object> category = categoryArr.get(pos);
        // CategoryType: 0 = "All Categories", 1 = category, 2 = sub category
        Integer type = (Integer) category.get("CategoryType");
        TextView categoryNameTv = view.findViewById(R.id.textView49);

        // Type 0 and type 1 rows are bold with a "*" or "+" marker, and sub-categories are
        // indented with "-" at normal weight. Example: category "Pumps" with sub-category "Seals"
        // draws as bold "+ Pumps" and then "   - Seals".
        if ((type == 0) || (type == 1)) {
            categoryNameTv.setTypeface(categoryNameTv.getTypeface(), Typeface.BOLD);
            if (type == 0) {
                categoryNameTv.setText(String.format("* %s", category.get("CategoryName")));
            } else {
                categoryNameTv.setText(String.format("+ %s", category.get("CategoryName")));
            }
        } else {
            categoryNameTv.setTypeface(categoryNameTv.getTypeface(), Typeface.NORMAL);
            categoryNameTv.setText(String.format("   - %s", category.get("CategoryName")));
        }

        ImageView selectIv = view.findViewById(R.id.imageView16);
        // Every row must carry a Selected flag before it is drawn, because the Boolean is unboxed
        // directly.
        Boolean selected = (Boolean) category.get("Selected");
        if (selected) {
            selectIv.setImageResource(R.drawable.radio_selected);
        } else {
            selectIv.setImageResource(R.drawable.radio_unselected);
        }
    }

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
        // The request starts in the constructor, so each new adapter makes its own network call.
        this.getCategories();
    }

    public void getCategories() {
        // Clearing first means a repeated call drops the old rows, and the callback appends onto a
        // fresh list.
        categoryArr = new ArrayList<>();
        APIManagerCallback callback = new APIManagerCallback() {
            public void APICallback(JSONObject resObj) {
                // The progress dialog opened below is hidden on every reply, whether or not it
                // succeeded.
                Util.hideProgressDialog();
                if (resObj != null) {
                    try {
                        if (resObj.getInt("Status") == 1) {
                            JSONArray categoryList = resObj.getJSONArray("Categories");
                            ArrayList<HashMap<String, Object>> list = Util.toList(categoryList);
                            // The synthetic row uses CategoryID 0 and is always at position 0.
                            HashMap<String, Object> allCategory = new HashMap<>();
                            allCategory.put("CategoryID", 0);
                            allCategory.put("CategoryName", "All Categories");
                            allCategory.put("CategoryType", 0);
                            CategoryAdapter.this.categoryArr.add(allCategory);
                            for (int i = 0; i < list.size(); i++) {
                                HashMap<String, Object> category = list.get(i);
                                category.put("CategoryType", 1);
                                CategoryAdapter.this.categoryArr.add(category);
                                // Sub-categories are inserted right after their parent, so the
                                // flat list keeps each parent above its children.
                                ArrayList<HashMap<String, Object>> subCategoryArr =
                                        (ArrayList<HashMap<String, Object>>) category.get("SubCategories");
                                for (int j = 0; j < subCategoryArr.size(); j++) {
                                    HashMap<String, Object> subCategory = subCategoryArr.get(j);
                                    subCategory.put("CategoryType", 2);
                                    CategoryAdapter.this.categoryArr.add(subCategory);
                                }
                            }
                            // Rows are marked by comparing CategoryID with the id saved in
                            // UserData, and every matching row is marked. With a saved id of 0,
                            // the "All Categories" row is marked.
                            for (int k = 0; k < CategoryAdapter.this.categoryArr.size(); k++) {
                                HashMap<String, Object> category = CategoryAdapter.this.categoryArr.get(k);
                                int categoryId = (int) category.get("CategoryID");
                                if (categoryId == UserData.getInstance().categoryId) {
                                    category.put("Selected", true);
                                } else {
                                    category.put("Selected", false);
                                }
                            }
                            CategoryAdapter.this.notifyDataSetChanged();
                        } else {
                            // A status other than 1 shows the server's Message text. A malformed
                            // reply or a null response shows a generic retry toast instead.
                            Util.showToast(resObj.getString("Message"), CategoryAdapter.this.activity);
                        }
                    } catch (JSONException e) {
                        Util.showToast("Failed and try again", CategoryAdapter.this.activity);
                        e.printStackTrace();
                    }
                } else {
                    Util.showToast("Failed and try again", CategoryAdapter.this.activity);
                }
            }
        };
        // The callback is set on the shared APIManager before the progress dialog and the request,
        // so it is in place when the reply comes.
        APIManager.getInstance().setCallback(callback);
        Util.showProgressDialog(this.activity);
        APIManager.getInstance().getCategory();
    }
}
