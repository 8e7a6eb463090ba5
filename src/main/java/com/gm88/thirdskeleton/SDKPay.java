/*
 * Handles a payment in two steps. pay requires a logged-in SDKUser, and getOrderID then posts the
 * order to the configured API. When the server returns a non-zero order_id, startPay builds a Jolo
 * Order from the returned sdk_params, signs it with RsaSign and opens the Jolo payment flow. A
 * server refusal either opens a web page with the server's message or reports code 401 to the
 * game.
 */
package com.gm88.thirdskeleton;

import android.text.TextUtils;
import android.util.Log;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.http.HttpInvoker;
import com.gm88.thirdskeleton.util.Order;
import com.gm88.thirdskeleton.util.RsaSign;
import com.jolo.sdk.JoloSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class SDKPay implements ISDKPay {
	private static final String TAG = SDKPay.class.toString();
	private static final int RATIO = 10;
	private static final String URL_PAY_CALLBACK = "/gss/payment/callback";
	private static SDKPay mInstance;

	private SDKPay() {
	}

	protected static SDKPay getInstance() {
		if (mInstance == null)
			mInstance = new SDKPay();
		return mInstance;
	}

	@Override
	public void pay(final SDKPayInfoBean payInfo) {
		if (!SDKUser.getInstance().isLogin()) {
			ToastHelper.toast(SDKCentral.getActivity(), "请先登录");
			SDKLog.w(TAG, "user is not login ...");
			return;
		}
		SDKLog.i(TAG, "do pay wufan ");
		getOrderID(payInfo);
	}

	private void getOrderID(final SDKPayInfoBean payInfo) {

		// The request carries the session id and token from the stored user info, so it relies on
		// login having filled them; notify_url is sent only when the bean's EXT is non-empty.
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "order.create");
		params.put("sid", SDKUser.getInstance().getUserInfo().getSeesionId());
		params.put("token", SDKUser.getInstance().getUserInfo().getToken());
		params.put("coins", payInfo.getProductPrice());
		params.put("game_id",
				SDKConfigManager.getInstance(SDKCentral.getActivity())
						.getAppId());
		params.put("serverid", payInfo.getZoneId());
		params.put("roleid", payInfo.getRoleId());
		params.put("item_name", payInfo.getProductName());
		params.put("developerinfo", payInfo.getGameReceipts());
		if (!TextUtils.isEmpty(payInfo.getEXT())) {
			params.put("notify_url", payInfo.getEXT());
		}
		params.put("platfromid", "20");
		// extra nests productID and the session as a JSON string; if a JSONException occurs it is
		// printed, and the request still goes out with whatever was added.
		JSONObject extraObj = new JSONObject();
		try {
			extraObj.put("productID", payInfo.getProductId());
			extraObj.put("session", SDKUser.getInstance().getUserInfo()
					.getSeesionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("extra", extraObj.toString());


		String url = SDKConfigManager.getInstance(SDKCentral.getActivity())
				.getApiUrl();

		SDKLog.d(TAG, url);

		HttpInvoker httpInvoker = new HttpInvoker();

		// postAsync returns at once, and every outcome is handled inside the listener.
		httpInvoker.postAsync(url, params, new HttpInvoker.OnResponsetListener() {

			@Override
			public void OnResponse(String json) {

				try {
					SDKLog.d(TAG, "get order info:" + json);
					JSONObject jsonObject = new JSONObject(json);

					// An order_id of "0" means the server refused the order; a missing order_id
					// throws, and the catch below reports it as code 401.
					if (!jsonObject.getString("order_id").equals("0")) {

						JSONObject obj = jsonObject.getJSONObject("sdk_params");

						startPay(obj, payInfo);


					} else {
						String message = "";
						if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
						String orderid = "";
						if (jsonObject.has("order_id")) {
							orderid = jsonObject.getString("order_id");
						}
						// A refusal that carries a message is shown in WebViewActivity; without a
						// message, code 401 is sent along with the order id.
						if (!TextUtils.isEmpty(message)) {
							WebViewActivity.startH5(SDKCentral.getActivity(),
									message);
						} else {
							SDKLog.w(TAG, "orderid :" + orderid + "    message is null:"+message);
							SDKCentral.makeCallBack(
									401,
									"pay failed, order_id is " + orderid + "   and message is null:"+message);
						}

					}
				} catch (Exception e) {
					SDKLog.e(TAG, "get orderId error", e);
					SDKCentral.makeCallBack(
							401,
							"get orderId error");
				}
			}
		});
	}

	/**
	 * Every field comes from sdk_params except the game code and name; a missing key throws
	 * JSONException, which is only printed, so no payment starts and no callback is sent.
	 */
	private void startPay(JSONObject obj, SDKPayInfoBean payInfo) {
		Order order = new Order();

		try {
			order.setAmount(obj.getString("amount"));
			order.setGameCode("YOUR_JOLO_GAME_CODE");
			order.setGameName("仙命决");
			order.setGameOrderid(obj.getString("game_order_id"));
			order.setNotifyUrl(obj.getString("notify_url"));
			order.setProductDes(obj.getString("product_des"));
			order.setProductID(obj.getString("product_id"));
			order.setProductName(obj.getString("product_name"));
			order.setSession(obj.getString("session_id"));
			order.setUsercode(obj.getString("user_code"));
			String originalOrder = order.toJsonOrder();

			// The signature covers exactly the JSON string passed to startPay, so both must come
			// from this same toJsonOrder call.
			String sign = RsaSign.sign(originalOrder, "YOUR_RSA_PRIVATE_KEY");

			Log.i("test", "order = " + originalOrder);
			Log.i("test", "sign = " + sign);
			JoloSDK.startPay(SDKCentral.getActivity(),
					originalOrder, sign);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
