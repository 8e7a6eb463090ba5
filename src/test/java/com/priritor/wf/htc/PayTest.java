/*
 * Drives payment from the game's doPay call, through an order made by the GM server, to the Jolo
 * billing request (103) and back. doPay needs a logged-in user. The price reaches the order
 * multiplied by one hundred. The server can refuse an order either with a page to show or with a
 * bare 401 callback. The billing answer is then signature-checked, or only logged when the payment
 * was cancelled.
 */
package com.priritor.wf.htc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;
import com.gm88.thirdskeleton.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppRun {
    /**
     * The price is filled in by each test; the missing-field test shows that doPay needs the other
     * fields.
     */
    private static final String PAY = "{\"productId\":\"p60\",\"productName\":\"60灵玉\",\"price\":\"%s\",\"roleId\":\"r1\","
            + "\"roleName\":\"hero\",\"serverId\":\"z1\",\"serverName\":\"Z1\",\"extra\":\"cp-9\"}";

    @Test
    public void doPayCreatesTheOrderAndHandsItToJoloBilling() throws Exception {
        EgretNativeAndroid player = loggedIn();
        player.callFromGame("doPay", String.format(PAY, "6"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = nextRequest(103).intent;
        JSONObject order = new JSONObject(pay.getStringExtra("order"));
        // A price of 6 becomes an amount of 600.
        assertEquals("600", order.getString("amount"));
        assertEquals("p60", order.getString("product_id"));
        assertEquals("60灵玉", order.getString("product_name"));
        // The Jolo session given to signIn in loggedIn.
        assertEquals("s7", order.getString("session"));
        assertEquals(SDKCentral.getInstance().getUserId(), order.getString("user_code"));
        assertTrue(order.getString("notify_url").endsWith("/gss/payment/callback"));
        // game_order_id must not be "0".
        assertFalse(order.getString("game_order_id").equals("0"));
        assertNull(pay.getStringExtra("sign"));
    }

    @Test
    public void payBeforeLoginOnlyToasts() throws Exception {
        launch();
        answerPermissions(true);
        GM.pay(new HashMap<>());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Nothing reached the API, so the payment stopped at the login check.
        assertFalse(logged("/api"));
    }

    @Test
    public void refusalWithAMessageShowsThatPage() throws Exception {
        // A price of 6.5 is refused with a reason page, which the app opens through
        // WebViewActivity.
        loggedIn().callFromGame("doPay", String.format(PAY, "6.5"));
        waitFor(() -> logged("get order info"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Builds WebViewActivity from the started intent to read the url it loads.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.contains("/pay/refused?reason="));
    }

    @Test
    public void refusalWithoutAMessageCallsBack401() throws Exception {
        EgretNativeAndroid player = loggedIn();
        // A forged token makes the server refuse without a message; the listener receives 401 and
        // no billing request is started.
        SDKUser.getInstance().getUserInfo().setToken("forged");
        List<Integer> codes = new ArrayList<>();
        GM.setListener(msg -> codes.add(msg.what));
        player.callFromGame("doPay", String.format(PAY, "6"));
        waitFor(() -> codes.contains(401));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void doPayMissingAFieldStartsNoPayment() throws Exception {
        loggedIn().callFromGame("doPay", "{\"productId\":\"p60\",\"price\":\"6\"}");
        // The log line that starts a payment never appears when roleId and the other fields are
        // missing.
        assertFalse(logged("pay with map params"));
    }

    @Test
    public void payResultsAreCheckedOrCancelled() throws Exception {
        EgretNativeAndroid player = loggedIn();
        player.callFromGame("doPay", String.format(PAY, "6"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // A made-up sign cannot match the result text, so the signature check fails and logs that
        // failure.
        Intent result = new Intent().putExtra("pay_resp_order", "{\"result_code\":200}").putExtra("pay_resp_sign", "AAAA");
        shadowOf(activity).receiveResult(nextRequest(103).intent, Activity.RESULT_OK, result);
        assertTrue(logged("支付结果签名校验失败"));

        player.callFromGame("doPay", String.format(PAY, "6"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // RESULT_CANCELED with no data is logged as a cancelled payment.
        shadowOf(activity).receiveResult(nextRequest(103).intent, Activity.RESULT_CANCELED, null);
        assertTrue(logged("取消支付"));
    }
}
