/*
 * Acts as the single entry point the game calls: it stores the game's listener and current
 * Activity, forwards init to SDKInit and payment requests to SDKPay, and turns Activity results
 * into user state or checked payment data. Results reach the game only through makeCallBack, which
 * wraps a code and payload in a Message for the stored listener. For that reason setListener must
 * run before init, which otherwise returns without doing anything. Most lifecycle hooks only log,
 * and onDestroy releases the Jolo SDK. Request code 102 carries a login result that fills the
 * shared SDKUser info before loginVerify runs, and 103 carries a signed payment result checked
 * with RsaSign.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;
import com.gm88.thirdskeleton.util.ResultOrder;
import com.gm88.thirdskeleton.util.RsaSign;
import com.jolo.sdk.JoloSDK;
import com.priritor.wf.htc.GameExitDialog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCentral implements ISDKCentral {

    /**
     * Class.toString() yields "class " followed by the full name, so every log tag carries that
     * prefix.
     */
    private static final String TAG = SDKCentral.class.toString();
    /**
     * Created on the first getInstance call and then reused, since nothing in this class resets
     * it.
     */
    private static SDKCentral mInstance;


    private GmListener mListener;
    /**
     * Set by setActivity or init, and read through the static getActivity by SDKInit, SDKPay and
     * the config getters as well as by quit, so those calls need it set first.
     */
    private Activity mActivity;
    private Bitmap mShareBitmap;

    public Bitmap getmShareBitmap() {
        return mShareBitmap;
    }

    public void setmShareBitmap(Bitmap mShareBitmap) {
        this.mShareBitmap = mShareBitmap;
    }

    private SDKCentral() {

    }

    public static SDKCentral getInstance() {
        if (mInstance == null)
            mInstance = new SDKCentral();
        return mInstance;
    }

    /**
     * Static shortcut for classes that hold no SDKCentral reference; returns null until an
     * Activity has been stored.
     */
    public static Activity getActivity() {
        return getInstance().mActivity;
    }

    @Override
    public void setListener(GmListener mListener) {
        // A null listener is ignored, so any listener set earlier stays in place rather than being
        // cleared.
        if (mListener == null) {
            SDKLog.d(TAG, "回调不能为空，请设置listener");
            return;
        }
        this.mListener = mListener;
    }

    @Override
    public void setActivity(Activity mActivity) {
        // Null is ignored, keeping any Activity stored earlier.
        if (mActivity == null) {
            SDKLog.d(TAG, "[setActivity]  activity is null");
            return;
        }
        this.mActivity = mActivity;
    }

    protected GmListener getListener() {
        return mListener;
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void initApplication(Context application) {
        SDKLog.d(TAG, "init Application ... ");
        SDKInit.initApplication(application);
    }

    @Override
    public void initApp(Context application) {
    }

    @Override
    public void initGM(Context application) {
        // Hands on the application-wide context taken from the argument rather than the argument
        // itself.
        SDKInit.initGM(application.getApplicationContext());
    }

    @Override
    public void init(Activity activity) {
        // Without a listener init stops here silently, because makeCallBack would have nowhere to
        // report a failure.
        if (!hasSetListener()) {
            return;
        }
        SDKLog.d(TAG, "start to init MiliSdk. versionName" + "："
                + SDKConfigManager.getInstance(activity).getMiliSdkVersionName());
        SDKLog.d(TAG, "init ... ");

        // The Activity must be stored before SDKInit.init, which reads it back through getActivity
        // and reports code 101 if it is missing.
        this.mActivity = activity;
        SDKCentral.getInstance().setActivity(mActivity);

        SDKInit.init();
    }

    private boolean hasSetListener() {
        if (mListener == null) {
            SDKLog.w(TAG, "did not set the listener. init failed");
            return false;
        }
        return true;
    }

    @Override
    public void pay(Map<String, String> params) {
        SDKLog.d(TAG, "pay with map params...");
        // The two pay overloads differ only in how SDKUtil builds the bean; SDKPay then checks the
        // login state and requests an order.
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }

    @Override
    public void pay(String params) {
        SDKLog.d(TAG, "pay with json params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }






    @Override
    public void onStart() {
        SDKLog.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG, "onResume");
    }

    @Override
    public void onRestart() {
        SDKLog.d(TAG, "onRestart");
    }

    @Override
    public void onAttachedToWindow() {
        SDKLog.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        SDKLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        SDKLog.d(TAG, "onDestroy");
        // Releases the Jolo SDK that SDKInit.init set up.
        JoloSDK.releaseJoloSDK();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.d(TAG, "onNewIntent");
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG, "onActivityResult");

        // Only a successful result that carries data is parsed; any other outcome for request 103
        // is logged as a cancelled payment, and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {

            switch (requestCode) {

                // login result
                case 102:
                    // Creates the shared user info on the first login so the setters below never
                    // hit null; a later login overwrites fields of that same object.
                    if (SDKUser.getInstance().getUserInfo() == null) {
                        SDKUserInfo userInfo = new SDKUserInfo();
                        SDKUser.getInstance().setUserInfo(userInfo);
                    }
                    // getStringExtra returns null for a missing extra, so an absent key leaves the
                    // matching field null.
                    String user_name = data.getStringExtra("user_name");
                    SDKUser.getInstance().getUserInfo()
                            .setBiliUsername(user_name);

                    String user_id = data.getStringExtra("user_id");
                    SDKUser.getInstance().getUserInfo().setBiliUid(user_id);

                    String user_session = data.getStringExtra("user_session");
                    SDKUser.getInstance().getUserInfo()
                            .setSeesionId(user_session);

                    String game_signature = data
                            .getStringExtra("game_signature");
                    SDKUser.getInstance().getUserInfo()
                            .setAccessToken(game_signature);

                    // The signed string from the login result is stored in the nickname field,
                    // while the game signature is stored as the access token.
                    String account = data.getStringExtra("signature_string");
                    SDKUser.getInstance().getUserInfo().setBiliUsernick(account);

                    // realname_type falls back to 3 and certificate_type to 1 when those extras
                    // are missing.
                    int real_name = data.getIntExtra("realname_type", 3);

                    String adult = data.getStringExtra("user_information_birth");

                    int real_name_type = data
                            .getIntExtra("certificate_type", 1);

                    Log.i("test", "account = " + account);

                    // Runs only after every field is set, so verification sees this login's
                    // session and signature.
                    SDKUser.getInstance().loginVerify();

                    break;

                // pay result
                case 103:
                    String resultOrder = data.getStringExtra("pay_resp_order");
                    String resultSign = data.getStringExtra("pay_resp_sign");

                    Log.i("test", "resultOrder = " + resultOrder);
                    Log.i("test", "resultSign = " + resultSign);

                    // Checks the order string against its signature with the embedded public key;
                    // the order is parsed only on a match, and the logged amount is in 分 units.
                    if (RsaSign.doCheck(resultOrder, resultSign,
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbRLzWfCD4pQb1mjeGLy6gw+AfOKZ1dpNbMUyZml+p3stTSdTyHHpkuPPsaOqsT9gFDSmXz5KRBt4w6KCeLj/R61KA5rmMJipDnSJV19kld0z6NW47kiEQHslaalDBCST94TUIcCzjhaiG3yTChDCTFo3v47qyt6j3YvVpih8UNQIDAQAB")) {

                        // ResultOrder parses the checked string to expose the Jolo order id, real
                        // amount, result code and message.
                        ResultOrder order = new ResultOrder(resultOrder);
                        String joloOrderID = order.getJoloOrderID();
                        String amount = order.getRealAmount();
                        int resultcode = order.getResultCode();
                        String resultMsg = order.getResultMsg();
                        Log.i("test", "joloorderid = " + joloOrderID);
                        Log.i("test", "amount = " + amount);
                        Log.i("test", "resultcode = " + resultcode);
                        Log.i("test", "resultmsg = " + resultMsg);

                        SDKLog.d(TAG, "支付结果签名校验成功," + "金额 = " + amount + "分");

                    } else {
                        SDKLog.d(TAG, "支付结果签名校验失败");
                    }
                    break;

            }

        } else {
            if (requestCode == 103) {
                Log.i("test", "取消支付");
            }
        }

    }

    @Override
    public void onBackPressed() {
        SDKLog.d(TAG, "onBackPressed");
        // Back is routed to the same exit dialog as quit, so the Activity is not finished here.
        quit();
    }

    @Override
    public void quit() {
        // Dialog work is posted to the UI thread so quit can be called from any thread; a stored
        // Activity is required.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GameExitDialog exitDialog = new GameExitDialog(mActivity);
                // One listener serves both dialog buttons: each dismisses the dialog and sends
                // code 500, leaving the actual exit to the game.
                View.OnClickListener exit = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        makeCallBack(500, "exit game");
                    }
                };
                exitDialog.setOnListener(exit);
                exitDialog.setOnListener2(exit);
                exitDialog.show();
            }
        });
    }

    @Override
    public String getAppId() {
        // All three config getters resolve through getActivity, so they need an Activity set
        // first.
        return SDKConfigManager.getInstance(getActivity()).getAppId();
    }

    @Override
    public String getAppKey() {
        return SDKConfigManager.getInstance(getActivity()).getAppKey();
    }

    @Override
    public String getChannelId() {
        return SDKConfigManager.getInstance(getActivity()).getChannelId();
    }
    @Override
    public String getUserId() {
        // Returns an empty string, never null, when the user is not logged in or has no user info;
        // otherwise it returns the account from SDKUserInfo.
        if (!SDKUser.getInstance().isLogin()) {
            SDKLog.w(TAG, "user is not on login success status");
            return "";
        }
        SDKUserInfo info = SDKUser.getInstance().getUserInfo();
        if (info == null){
            SDKLog.w(TAG, "userInfo is null");
            return "";
        }
        return info.getAccount();
    }

    @Override
    public void submitRoleInfo(Map<String, String> params) {
        // Any exception while reading the map, including a null map, is logged rather than thrown.
        try {
            SDKLog.w(TAG, "打点信息="+params);
            String roleId = params.get("roleId");
            String roleName = params.get("roleName");
            String serverId = params.get("serverId");
            String serverName = params.get("serverName");
            String roleLevel =  params.get("roleLevel");
            String type =  params.get("type");
        } catch (Exception e) {
            SDKLog.e(TAG, "打点信息="+e.getMessage());
        }
    }
    /**
     * Returns the first run of digits in content, or "" if there is none; for "v12.5" it returns
     * "12". The loop body returns on its first match, so it never repeats.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
    @Override
    public void submitRoleInfo(String jsonParams) {
        try {
            // Each field reparses the JSON; a missing key or invalid JSON throws JSONException,
            // which is printed and skips the remaining fields.
            String roleId =   new JSONObject(jsonParams).getString("roleId");
            String roleName =  new JSONObject(jsonParams).getString("roleName");
            String roleLevel = new JSONObject(jsonParams).getString("roleLevel");
            String zoneId = new JSONObject(jsonParams).getString("zoneId");
            String zoneName = new JSONObject(jsonParams).getString("zoneName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so SDKInit and SDKPay can report back; the codes used are 100 for init success, 101
     * for init failure, 401 for pay failure and 500 for exit. Without a listener the message is
     * dropped with a warning.
     */
    protected static void makeCallBack(int code, Object data) {
        if (getInstance().getListener() == null) {
            SDKLog.w(TAG, "game did not set the listener...");
            return;
        }
        // The Message is handed straight to onCallBack on whatever thread calls makeCallBack, not
        // posted through a Handler.
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        SDKCentral.getInstance().getListener().onCallBack(msg);
    }
}
