package com.obvavo.starcomaintenance.Util;

import org.json.JSONObject;

/*
 * define callback for api manager
 */
public interface APIManagerCallback {
    public void APICallback(JSONObject result);
}
