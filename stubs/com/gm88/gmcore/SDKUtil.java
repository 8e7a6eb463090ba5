// Part of the GM SDK core replacement (outside code, not served by any registry): builds a payment's
// details from the game's map or JSON text.
package com.gm88.gmcore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {
    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String, String> params) {
        SDKPayInfoBean bean = new SDKPayInfoBean();
        bean.productId = params.get("productId");
        bean.productName = params.get("productName");
        bean.productPrice = params.get("productPrice");
        bean.roleId = params.get("roleId");
        bean.zoneId = params.get("zoneId");
        bean.gameReceipts = params.get("gameReceipts");
        bean.ext = params.get("ext");
        return bean;
    }

    public static SDKPayInfoBean buildSDKPayInfoBean(String json) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildSDKPayInfoBean(params);
    }
}
