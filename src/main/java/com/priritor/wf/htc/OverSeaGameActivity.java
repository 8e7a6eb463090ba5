/*
 * Hosts an Egret native game inside an Activity, driven by the GM SDK's login flow. onCreate shows
 * an inflated login view and requests storage and phone-state permissions. Once they are granted,
 * either at once or in onRequestPermissionsResult, it registers the SDK callback and initialises
 * the SDK. The callback logs in after init; on login success it builds the game URL, shows a
 * timer-driven progress dialog and rebuilds the Egret player. The game script calls back through
 * named external interfaces for payment, role reporting, token lookup and closing the progress
 * dialog, and lifecycle events go to both the SDK and the player.
 */
package com.priritor.wf.htc;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmutils.SDKLog;
import com.xy.xmj.permission.PermissionUtils;
import com.xy.xmj.permission.request.IRequestPermissions;
import com.xy.xmj.permission.request.RequestPermissions;
import com.xy.xmj.permission.requestresult.IRequestPermissionsResult;
import com.xy.xmj.permission.requestresult.RequestPermissionsResultSetApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaGameActivity extends BaseActivity {
    private static final String TAG = "_OverSeaGameActivity";

    /**
     * The current Egret player. It stays null until the first successful login, is replaced on
     * every reload and is exited in onDestroy.
     */
    private EgretNativeAndroid nativeAndroid;

    /**
     * startTimeTask replaces this timer and stopTimeTask cancels it and sets it to null, so it may
     * be null between loads.
     */
    private Timer timer = new Timer();
    /**
     * Percentage shown by the progress dialog, from 0 to 99. showLoading resets it, and it is
     * advanced only on the UI thread.
     */
    private int currentProgress = 0;

    private CustomProgressDialog dialog;
    private long mExitTime;
    /**
     * Login view inflated by showLoadingView and put on screen by initEgret; it must exist before
     * initEgret runs.
     */
    private View launchScreenView = null;
    private ImageView launchScreenImageView = null;
    private FrameLayout rootLayout = null;

    //角色打点信息，提交给 SDK
    private Map<String,String> info;

    /**
     * Singletons from the permission library: the first issues the request, and the second decides
     * from the grant results whether init may go ahead.
     */
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLoadingView must run before initEgret, because initEgret sets the view it inflates
        // as the content; swapping these two calls would pass a null view.
        showLoadingView();                       //显示自定义视图
        initEgret();
        // If the helper reports false, setup stops here and init is left to
        // onRequestPermissionsResult.
        if (!requestPermissions()) {
            return;
        }
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // init runs only when the result helper accepts the grants. Otherwise a toast asks for
        // permissions and the SDK stays uninitialised, with the login view still on screen.
        if (requestPermissionsResult.doRequestPermissionsResult(this,permissions,grantResults)) {
            init();
        } else {
            Toast.makeText(this,"请给APP授权，否则功能无法正常使用！",Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        // The listener is registered before GM.init so that the init result, delivered as code
        // 100, has a receiver.
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                switch (msg.what) {
                    case 100:       //初始sdk成功回调
                        GM.login();
                        break;
                    case 200:    // 登录成功回调
                        // Posted to the UI thread because this work shows a dialog and replaces
                        // the content view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message object is cast to the game URL string. For example,
                                // "a?x=1" becomes "a?x=1&logo=false", while a URL that already
                                // contains "logo" anywhere is used unchanged.
                                String urlStr = (String) msg.obj;
                                if (!urlStr.contains("logo")) {
                                    mGameUrl = urlStr + "&logo=false";
                                } else {
                                    mGameUrl = urlStr;
                                }
                                // The progress dialog is shown first; reload then swaps the
                                // content view underneath it.
                                showLoading();                               //显示进度条
                                if (launchScreenImageView != null) {       //若闪屏还显示，则进行隐藏
                                    hideLoadingView();
                                }
                                reload(mGameUrl);
                            }
                        });
                        break;

                    case 300:     //登录失败回调
                        // On login failure the login view is restored as the content and login is
                        // retried at once.
                        initEgret();
                        GM.login();
                        break;
                    case 500:   //登出回调
                        finish();
                        break;
                    default:
                        break;
                }

            }
        });
        GM.init(this);
    }

    //请求权限
    private boolean requestPermissions() {
        // Returns the helper's answer unchanged; a false answer is what makes onCreate defer init.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
        if (!requestPermissions.requestPermissions(this, permissions, PermissionUtils.ResultCode1)) {
            return false;
        } else {
            return true;
        }
    }

    //启动游戏的url
    private String mGameUrl;

    //展示游戏进度
    private void showLoading(){

        // The dialog is created once and reused on later logins. Each call stops the old timer
        // before resetting the counter, so no earlier timer keeps scheduling increments on top of
        // the new zero.
        if (dialog == null){
            dialog = new CustomProgressDialog(OverSeaGameActivity.this);
        }
        dialog.show();
        stopTimeTask();

        currentProgress = 0;
        dialog.setContent(currentProgress);
        startTimeTask();
    }

    private void initEgret() {
        // Also used after a failed login to switch the screen from the game player back to the
        // login view.
        setContentView(launchScreenView); //显示登录加载视图
    }

    /**
     * 显示加载中的视图
     */
    private void showLoadingView(){
        // Inflated with no parent; its button lets the user start GM.login by hand.
        launchScreenView = LayoutInflater.from(this).inflate(R.layout.gm_login_onlyloading,null);
        LinearLayout login_btn = launchScreenView.findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GM.login();
            }
        });
    }

    private void reload(String url) {
        // Any previous player is exited before a new one is created, so each successful login
        // starts the game from scratch.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 the method returns after the toast, leaving the previous content
        // view in place and the progress dialog running.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        /**
         * 设置调试模式，发布时应为false
         * Set to debug mode, false should be used when publishing
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        // Interfaces are registered before initialize, so handlers exist for calls from the game
        // script.
        setExternalInterfaces();
        initGame(url);
        // The player's root layout replaces the login view; the progress dialog stays on top until
        // the game calls doCancelLoading.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    //初始化游戏
    private void initGame(final String gameUrl) {
        SDKLog.e(TAG, "initGame--> " + gameUrl);
        // On the UI thread runOnUiThread runs the Runnable at once, so here initialize completes
        // before reload sets the player's layout as the content.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed initialize only shows a toast; the player stays installed.
                if (!nativeAndroid.initialize(gameUrl)) {
                    Toast.makeText(OverSeaGameActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nativeAndroid is null until the first login, hence the null checks in these lifecycle
        // hooks.
        GM.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GM.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GM.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GM.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GM.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GM.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GM.onNewIntent(intent);
    }

    private void setExternalInterfaces(){
        // Logs the "error" field of the payload; a payload that does not parse logs a short notice
        // and returns before the raw message is logged.
        nativeAndroid.setExternalInterface("@onError",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message){
                // 在加载资源或运行脚本出错时被调用
                try{
                    JSONObject info = new JSONObject(message);
                    SDKLog.e(TAG,info.getString("error"));
                }catch (JSONException e){
                    SDKLog.e(TAG, "onError message failed to analyze");
                    return;
                }
                SDKLog.e(TAG,  "Native get onError message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("doPay",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doPay :  " + s);
                try{
                    // Maps the game's JSON onto the SDK payment map: price goes to productPrice,
                    // serverId and serverName to zoneId and zoneName, extra to gameReceipts, and
                    // productName fills productDesc as well. If any required key is missing,
                    // JSONException is caught and printed and no payment starts.
                    JSONObject payInfo=new JSONObject(s);
                    Map<String,String> msg= new HashMap<>();
                    msg.put("productId",payInfo.getString("productId"));  //商品id
                    msg.put("productName",payInfo.getString("productName"));
                    msg.put("productPrice",payInfo.getString("price"));
                    msg.put("productCount","1");//	数量 传 “1”
                    msg.put("productDesc",payInfo.getString("productName"));//		商品描述
                    msg.put("coinName","灵玉");//	游戏币名称
                    msg.put("coinRate","1");          //平台币汇率
                    msg.put("roleId",payInfo.getString("roleId")); //	角色ID
                    msg.put("roleName",payInfo.getString("roleName"));//	角色名
                    // Level, balance, VIP and party fields are sent as empty strings.
                    msg.put("roleGrade","");//	角色等级
                    msg.put("roleBalance","");  //角色游戏币余额
                    msg.put("vipLevel","");
                    msg.put("partyName","");
                    msg.put("zoneId",payInfo.getString("serverId"));//  区服ID
                    msg.put("zoneName",payInfo.getString("serverName"));//	区服名称
                    msg.put("gameReceipts",payInfo.getString("extra"));//	游戏订单号
                    // notifyUrl is optional; ext is set only when it is present.
                    if (payInfo.has("notifyUrl")){
                        msg.put("ext",payInfo.getString("notifyUrl"));   //	拓展信息
                    }
                    GM.pay(msg);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("doSpot",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "spot :  " + message);
                try {
                    JSONObject gm = new JSONObject(message);
                    // "extra" is itself a JSON string and is parsed again for each of the four
                    // role fields, e.g. {"spotType":"1","extra":"{\"roleId\":\"7\",...}"}.
                    String roleName = new JSONObject(gm.getString("extra")).getString("roleName");
                    String roleServer = new JSONObject(gm.getString("extra")).getString("roleServer");
                    String roleLevel = new JSONObject(gm.getString("extra")).getString("roleLevel");
                    String roleId = new JSONObject(gm.getString("extra")).getString("roleId");
                    // Each report builds a fresh map and keeps it in info, so the back key can
                    // resend the last role.
                    info = new HashMap<>();
                    info.put("serverId", roleServer); //区服id
                    // The single roleServer value fills both serverId and serverName, and roleId
                    // is reused as cpUid.
                    info.put("serverName", roleServer); //区服name
                    info.put("roleId", roleId); //角色id
                    info.put("roleName", roleName); //角色名字
                    info.put("roleLevel", roleLevel);//角色等级
                    info.put("roleCreateTime", ""); //角色创建时间
                    info.put("cpUid", roleId);
                    // 将游戏的打点类型映射为 SDK 的类型
                    switch (gm.getString("spotType")){
                        case "1":
                            info.put("type", "2");
                            break;
                        case "3":
                            info.put("type", "4");
                            break;
                        case "4":
                            info.put("type", "3");
                            break;
                    }
                    GM.submitRoleInfo(info);
                }catch (JSONException e){
                     e.printStackTrace();
                }
            }
        });
//                            分享
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String shareInfo) {
                SDKLog.d(TAG, "share: "+ shareInfo);
                try {
                    JSONObject jsonObject = new JSONObject(shareInfo);
                    // Both keys are read and discarded, so the only effect is a printed
                    // JSONException when one of them is missing.
                    jsonObject.getString("shareID");
                    jsonObject.getString("shareName");
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

        //            接受传递过来的 token
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doGetToken ");
                // The token is the accessToken query parameter of the stored game URL and is sent
                // back through doGetTokenDone. For example, "...?accessToken=abc&logo=false"
                // answers "abc". With no URL or no such parameter, the game gets no reply.
                if (!TextUtils.isEmpty(mGameUrl)){
                    Map<String,String> params = UrlUtils.URLRequest(mGameUrl);
                    if (params != null && params.size() > 0){
                        String accessToken = params.get("accessToken");
                        if (!TextUtils.isEmpty(accessToken)){
                            nativeAndroid.callExternalInterface("doGetTokenDone", accessToken);
                        }
                    }
                }
            }
        });

//              取消加载
        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doCancelLoading ");
                // The dialog closes after one second. The timer is stopped as well, so it stops
                // pushing progress into the cancelled dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopTimeTask();
                        dialog.cancel();
                    }
                }, 1000);
            }
        });

//            实名认证
        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

            }
        });

//          查询实名认证
        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "查询绑定");
            }
        });
//          判断语言  App 版本信息
        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doLanguage ---> ");
            }
        });
//          上报事件接口
        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doEventInfo ---> ");
            }
        });
//          广告的位置信息
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doAdShow ---> ");
            }
        });

//          打开游戏url
        nativeAndroid.setExternalInterface("openURL",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openURL ---> " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //在引擎运行状态改变时被调用
                //used when engine running status change
                try {
                    // Routes the "state" field to handleStateEvent; the raw message is logged
                    // afterwards whether or not parsing succeeded.
                    JSONObject info = new JSONObject(message);
                    String state = info.getString("state");
                    handleStateEvent(state);
                }catch (JSONException e){
                    Log.e(TAG, " onState message failed to analyze");
                }
                Log.e(TAG, "Native get onState message: " + message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. It asks the SDK to quit and, if a role has been reported,
        // resubmits the last role map with type "5". The stored map keeps that type until the next
        // doSpot replaces it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                GM.quit();
                if (info != null){
                    info.put("type","5");
                    GM.submitRoleInfo(info);
                }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void handleStateEvent(String state) {
        // Only "start" and "running" are logged; other states are ignored.
        switch (state) {
            case "start":
                Log.e(TAG, "stateEngineStarted");
                break;
            case "running":
                Log.e(TAG, "stateEngineRunning");
                break;
        }
    }

    /**
     * 隐藏加载视图
     */
    private void hideLoadingView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches the image and unlinks its drawable from the view before dropping the
                // reference.
                rootLayout.removeView(launchScreenImageView);
                Drawable drawable = launchScreenImageView.getDrawable();
                launchScreenImageView.setImageDrawable(null);
                drawable.setCallback(null);
                launchScreenImageView = null;
            }
        });
    }

    // 创建一个计时器，进度为百分之0-99 每50 毫秒自增1
    private void startTimeTask(){
        // The timer ticks every 50 ms from time 0, and each tick posts one increment to the UI
        // thread. Starting from 0, the counter reaches 99 on the 99th tick, about 4.9 s in, and
        // the next tick stops the timer. The dialog then holds at 99% until doCancelLoading closes
        // it.
        stopTimeTask();
        // A new Timer is needed because a cancelled java.util.Timer cannot schedule again.
        timer = new Timer();
        timer.schedule(new TimerTask() {
                   @Override
                   public void run() {
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               if(currentProgress < 99){
                                   currentProgress ++;
                                   dialog.setContent(currentProgress);
                               }else{
                                       // 计时器停止
                                   stopTimeTask();
                                   }
                           }
                       });
                   }
               },0,50);

    }

    private void stopTimeTask(){
        SDKLog.d(TAG,"stopTimeTask");
        // Null-checked and idempotent, so showLoading, the tick itself, doCancelLoading and
        // onDestroy can all call it in any order.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GM.onDestroy();
        // The timer is stopped before the dialog is dismissed, so no later tick writes into it.
        stopTimeTask();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
    }

}
