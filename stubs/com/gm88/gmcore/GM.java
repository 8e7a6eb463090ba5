// Part of the GM SDK core replacement (outside code, not served by any registry): the game's entry point.
// Every call is handed on to the channel plug-in SDKCentral; login goes to its SDKUser.
package com.gm88.gmcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.Map;

public class GM {
    private static ISDKCentral central() {
        return SDKCentral.getInstance();
    }

    public static void initApplication(Context application) {
        central().initApplication(application);
        central().initGM(application);
    }

    public static void setListener(GmListener listener) {
        central().setListener(listener);
    }

    public static void init(Activity activity) {
        central().init(activity);
    }

    public static void login() {
        SDKUser.getInstance().login();
    }

    public static void pay(Map<String, String> params) {
        central().pay(params);
    }

    public static void submitRoleInfo(Map<String, String> params) {
        central().submitRoleInfo(params);
    }

    public static void quit() {
        central().quit();
    }

    public static void onStart() {
        central().onStart();
    }

    public static void onResume() {
        central().onResume();
    }

    public static void onRestart() {
        central().onRestart();
    }

    public static void onPause() {
        central().onPause();
    }

    public static void onStop() {
        central().onStop();
    }

    public static void onDestroy() {
        central().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        central().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        central().onNewIntent(intent);
    }
}
