/*
 * Plays the game calling native bridge functions on the logged-in player. Results are checked
 * through log lines, the messages sent back to the game and the dialogs shown. SPOT is a role
 * report whose extra is itself JSON text, so it is escaped twice. The back-key test joins both
 * parts: a prior doSpot supplies the role that the exit report sends, and the exit dialog either
 * keeps the game running or finishes the activity.
 */
package com.priritor.wf.htc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BridgeTest extends AppRun {
    /**
     * The game's spotType 3 is logged as type=4, and roleServer comes out as serverId.
     */
    private static final String SPOT = "{\"spotType\":\"3\",\"extra\":\"{\\\"roleName\\\":\\\"hero\\\","
            + "\\\"roleServer\\\":\\\"z1\\\",\\\"roleLevel\\\":\\\"12\\\",\\\"roleId\\\":\\\"r1\\\"}\"}";

    @Test
    public void doSpotSubmitsTheRoleWithTheMappedType() throws Exception {
        loggedIn().callFromGame("doSpot", SPOT);
        assertTrue(logged("type=4"));
        assertTrue(logged("roleName=hero") && logged("serverId=z1") && logged("roleLevel=12") && logged("roleId=r1"));
    }

    @Test
    public void doGetTokenAnswersTheUrlsAccessToken() throws Exception {
        EgretNativeAndroid player = loggedIn();
        player.callFromGame("doGetToken", "");
        // The token is read back from the query of the url the player loaded, so this checks
        // doGetToken against what login gave.
        String token = UrlUtils.URLRequest(player.getUrl()).get("accessToken");
        // getSent must hold exactly one message: doGetTokenDone carrying that token.
        assertEquals("[doGetTokenDone:" + token + "]", player.getSent().toString());
    }

    @Test
    public void doCancelLoadingClosesTheDialogASecondLater() throws Exception {
        EgretNativeAndroid player = loggedIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        player.callFromGame("doCancelLoading", "");
        // Still showing right after the call, because the close runs one second later; idleFor
        // moves the looper clock ahead by that second.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherBridgeCallsAreRegistered() throws Exception {
        EgretNativeAndroid player = loggedIn();
        for (String name : new String[] {"@onError", "@onState", "share", "doBind", "doQuery", "doLanguage",
                "doEventInfo", "doAdShow", "openURL"}) {
            // Every name must answer true. One payload carries both error and state, so it serves
            // @onError and @onState alike.
            assertTrue(name, player.callFromGame(name, "{\"error\":\"e1\",\"state\":\"running\"}"));
        }
        assertTrue(logged("Native get onError message") && logged("stateEngineRunning") && logged("openURL ---> "));
    }

    @Test
    public void backKeyAsksBeforeEndingTheGameAndReportsTheRole() throws Exception {
        EgretNativeAndroid player = loggedIn();
        player.callFromGame("doSpot", SPOT);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The back press reports the role from the earlier doSpot, logged as type=5, and shows the
        // exit question.
        assertTrue(logged("type=5"));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof GameExitDialog && exit.isShowing());
        assertEquals("确定要退出游戏吗？", ((TextView) exit.findViewById(R.id.gm_toast_test_info_tips)).getText().toString());
        exit.findViewById(R.id.tv_id_card_info_tips_cancel_gm).performClick();
        // Cancel closes the dialog and the activity keeps running.
        assertFalse(exit.isShowing() || activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press shows a new dialog, and confirming it finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_id_card_info_tips_confirm_gm).performClick();
        assertTrue(activity.isFinishing());
    }
}
