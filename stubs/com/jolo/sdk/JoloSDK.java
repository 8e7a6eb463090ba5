// Stand-in for the Jolo store SDK (sign-in and billing service, outside code that is not rebuilt here).
// Sign-in and payment each start an activity for a result, request codes 102 and 103, which whoever plays
// the user answers; it never reports a payment by itself.
package com.jolo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JoloSDK {
    public static final String ACTION_LOGIN = "com.jolo.sdk.LOGIN";
    public static final String ACTION_PAY = "com.jolo.sdk.PAY";
    public static final int REQUEST_LOGIN = 102;
    public static final int REQUEST_PAY = 103;

    private static String gameCode;

    public static void initJoloSDK(Context context, String code) {
        gameCode = code;
    }

    public static void releaseJoloSDK() {
        gameCode = null;
    }

    /** The game code given at init, null before init and after release. */
    public static String getGameCode() {
        return gameCode;
    }

    public static void startLogin(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("game_code", gameCode), REQUEST_LOGIN);
    }

    public static void startPay(Activity activity, String order, String sign) {
        Intent intent = new Intent(ACTION_PAY).putExtra("order", order).putExtra("sign", sign);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
