/*
 * Keeps the signed-in player for the channel plug-in as one lazily made instance and runs the
 * second step of sign-in. Every parameter of the verify request is read from mUserInfo, so
 * setUserInfo must have been called before loginVerify runs. The server answer decides the state:
 * code "0" stores the token and account, sets mLogin and calls back 200 with the game url. Any
 * other code, or an answer that cannot be read, leaves mLogin false and calls back 300.
 */
package com.gm88.thirdskeleton;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.http.HttpInvoker;
import com.jolo.sdk.JoloSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKUser {
	private static final String TAG = SDKUser.class.toString();
	/**
	 * Built on the first getInstance call and kept from then on; the app tests clear it by
	 * reflection so that each test starts logged out.
	 */
	private static SDKUser mInstance;

	/**
	 * Null until setUserInfo is called; loginVerify dereferences it without a check.
	 */
	private SDKUserInfo mUserInfo;
	/**
	 * Starts false and turns true only when a verify answer carries code "0"; any later failed
	 * verify turns it false again.
	 */
	private boolean mLogin;

	private SDKUser() {
	}

	public static SDKUser getInstance() {
		if (mInstance == null)
			mInstance = new SDKUser();
		return mInstance;
	}

	public SDKUserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(SDKUserInfo userInfo) {
		this.mUserInfo = userInfo;
	}

	public boolean isLogin() {
		return mLogin;
	}

	// asks Jolo to sign in; its result (102) reaches SDKCentral.onActivityResult, which calls loginVerify
	public void login() {
		SDKLog.d(TAG, "login ... ");
		JoloSDK.startLogin(SDKCentral.getActivity());
	}

	// checks the Jolo sign-in with the GM server, which answers the token, the account and the game url
	protected void loginVerify() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "user.verify");
		params.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
		// A NullPointerException is thrown here if no user info was set.
		params.put("sid", mUserInfo.getSeesionId());
		params.put("uid", mUserInfo.getBiliUid());
		params.put("user_name", mUserInfo.getBiliUsername());
		params.put("signature", mUserInfo.getAccessToken());
		params.put("signature_string", mUserInfo.getBiliUsernick());

		String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
		SDKLog.d(TAG, "loginVerify " + url);

		new HttpInvoker().postAsync(url, params, new HttpInvoker.OnResponsetListener() {

			@Override
			public void OnResponse(String json) {
				try {
					SDKLog.d(TAG, "verify result:" + json);
					JSONObject jsonObject = new JSONObject(json);
					if ("0".equals(jsonObject.getString("code"))) {
						mUserInfo.setToken(jsonObject.getString("token"));
						mUserInfo.setAccount(jsonObject.getString("account"));
						mLogin = true;
						// game_url is read after mLogin is set, so an answer without it throws
						// into the catch, which sets mLogin back to false and reports 300.
						SDKCentral.makeCallBack(200, jsonObject.getString("game_url"));
					} else {
						mLogin = false;
						// optString falls back to the fixed text when the answer has no message.
						SDKCentral.makeCallBack(300, jsonObject.optString("message", "login verify failed"));
					}
				} catch (Exception e) {
					SDKLog.e(TAG, "login verify error", e);
					mLogin = false;
					SDKCentral.makeCallBack(300, "login verify error");
				}
			}
		});
	}
}
