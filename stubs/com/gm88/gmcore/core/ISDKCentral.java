// Part of the GM SDK core replacement (outside code, not served by any registry): what a channel plug-in
// offers to the core, which GM hands every call on to.
package com.gm88.gmcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.gmcore.GmListener;

import java.util.Map;

public interface ISDKCentral {
    void setListener(GmListener listener);

    void setActivity(Activity activity);

    void attachBaseContext(Context base);

    void initApplication(Context application);

    void initApp(Context application);

    void initGM(Context application);

    void init(Activity activity);

    void pay(Map<String, String> params);

    void pay(String params);

    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void quit();

    String getAppId();

    String getAppKey();

    String getChannelId();

    String getUserId();

    void submitRoleInfo(Map<String, String> params);

    void submitRoleInfo(String jsonParams);
}
