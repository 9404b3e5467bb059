/*
 * Static helpers shared by the screens. There are two image-loader option sets, a toast shortcut,
 * and one static progress dialog. The screens show that dialog while a request runs and hide it
 * when the request ends; the tests' await loop watches it to know when a request is done. toList
 * and toMap walk a parsed JSON array recursively into lists and maps.
 */
package com.obvavo.starcomaintenance.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvavo.starcomaintenance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers: toasts, the one progress dialog shown while a request runs, image options, and
 * JSON to list conversion.
 */
public class Util {

    /**
     * not_available is shown while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk.
     */
    public static DisplayImageOptions optionsImg = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.not_available)
            .showImageForEmptyUri(R.drawable.not_available)
            .showImageOnFail(R.drawable.not_available)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The logo stands in only for an empty URI or a failed load; no loading placeholder is set.
     */
    public static DisplayImageOptions optionsLogo = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnFail(R.drawable.logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * A single static field, so at most one dialog is tracked at a time. It also holds a reference
     * to the activity it was built with until it is hidden.
     */
    private static ProgressDialog progressDialog;

    public static void showToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Activity activity) {
        // Any earlier dialog is dismissed first, so calling show twice leaves no untracked dialog
        // on screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // The dialog cannot be cancelled by the user; only hideProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later hide does nothing.
        progressDialog = null;
    }

    /**
     * Each object becomes a map; nested arrays become lists of maps, and JSON null stays
     * JSONObject.NULL.
     */
    public static ArrayList<HashMap<String, Object>> toList(JSONArray array) throws JSONException {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object. Because toMap
            // sends nested arrays back here, an array of strings or numbers anywhere in the input
            // also throws.
            list.add(toMap(array.getJSONObject(i)));
        }
        return list;
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // For a JSON null, get returns JSONObject.NULL rather than Java null, and that value
            // is stored as is. For example, {"a":[{"b":1}],"c":null} becomes a=[{b=1}] and
            // c=JSONObject.NULL.
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }
}
