/*
 * Parses the billing result text once, in the constructor, and answers each field through
 * org.json's opt getters.
 */
package com.gm88.thirdskeleton.util;

import org.json.JSONObject;

/**
 * Jolo billing's pay result, read from its JSON text. A field that is missing reads as "" (or 0).
 */
public class ResultOrder {
    private final JSONObject result;

    public ResultOrder(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (Exception e) {
            // Null or text that is not a JSON object leaves an empty object, so every getter then
            // gives "" or 0 instead of throwing.
            parsed = new JSONObject();
        }
        result = parsed;
    }

    public String getJoloOrderID() {
        return result.optString("jolo_order_id");
    }

    public String getRealAmount() {
        return result.optString("real_amount");
    }

    public int getResultCode() {
        // A result_code that is missing or not numeric reads as 0.
        return result.optInt("result_code");
    }

    public String getResultMsg() {
        return result.optString("result_msg");
    }
}
