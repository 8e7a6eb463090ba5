/*
 * Builds a Jolo billing order as a JSON object, one setter per key, and hands it on as text
 * through toJsonOrder. The setters may be called in any order. Setting a key twice keeps the last
 * value, and a key that is never set is absent from the text. Values are stored exactly as given,
 * so the amount stays a string such as "600".
 */
package com.gm88.thirdskeleton.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order for Jolo billing, handed on as JSON text.
 */
public class Order {
    /**
     * Passing null to a setter removes that key, as org.json's put does with a null value.
     */
    private final JSONObject order = new JSONObject();

    public void setAmount(String amount) throws JSONException {
        order.put("amount", amount);
    }

    public void setGameCode(String gameCode) throws JSONException {
        order.put("game_code", gameCode);
    }

    public void setGameName(String gameName) throws JSONException {
        order.put("game_name", gameName);
    }

    public void setGameOrderid(String gameOrderid) throws JSONException {
        order.put("game_order_id", gameOrderid);
    }

    public void setNotifyUrl(String notifyUrl) throws JSONException {
        order.put("notify_url", notifyUrl);
    }

    public void setProductDes(String productDes) throws JSONException {
        order.put("product_des", productDes);
    }

    public void setProductID(String productID) throws JSONException {
        order.put("product_id", productID);
    }

    public void setProductName(String productName) throws JSONException {
        order.put("product_name", productName);
    }

    public void setSession(String session) throws JSONException {
        order.put("session", session);
    }

    public void setUsercode(String usercode) throws JSONException {
        order.put("user_code", usercode);
    }

    public String toJsonOrder() {
        return order.toString();
    }
}
