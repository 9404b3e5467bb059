/*
 * Supplies ViewPager pages, one for each map in the list given to the constructor, each showing
 * the image URL stored under "Image". instantiateItem inflates a page, fills it, adds it to the
 * container and returns the view itself as the page key. destroyItem removes that same view, and
 * isViewFromObject matches the two by identity.
 */
package com.obvavo.starcomaintenance.SearchItem.ItemDetail;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemImageAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Kept by reference from the constructor; getCount and configureEachPage read it each time
     * they are called.
     */
    private ArrayList<HashMap<String, Object>> itemImgArr;

    @Override
    public int getCount() {
        return itemImgArr.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the inflated view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false because the view is added to the container explicitly just below.
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_swipe_image, container, false);

        configureEachPage(itemView, position);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void configureEachPage(View itemView, int position) {

        ImageView imgView = itemView.findViewById(R.id.imageView14);

        String imagePath = (String)itemImgArr.get(position).get("Image");

        ImageLoader.getInstance().displayImage(imagePath, imgView, Util.optionsImg);
    }

    public ItemImageAdapter(Activity activity, ArrayList<HashMap<String, Object>> itemImgArr) {

        this.activity = activity;
        this.itemImgArr = itemImgArr;
    }
}
