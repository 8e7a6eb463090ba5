/*
 * Base Activity that holds one process-wide static reference to the game activity, written and
 * read through the static accessor pair.
 */
package com.priritor.wf.htc;

import android.app.Activity;

public class BaseActivity extends Activity {
    private static OverSeaGameActivity gameActivity;

    private static void doFinish(Activity activity){
        activity.finish();
    }

    public static OverSeaGameActivity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(OverSeaGameActivity gameActivity) {
        BaseActivity.gameActivity = gameActivity;
    }
}
