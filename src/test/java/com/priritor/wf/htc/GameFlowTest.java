/*
 * Walks the app from launch through permissions, Jolo sign-in and the GM verify to a running game,
 * then through its lifecycle. launch on its own only asks for permissions. Permissions granted
 * before launch send it straight to SDK init and the sign-in request (102). A refused sign-in
 * brings the launch screen back and asks again. A second login replaces the player and leaves the
 * old one exited.
 */
package com.priritor.wf.htc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKCentral;
import com.jolo.sdk.JoloSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameFlowTest extends AppRun {

    @Test
    public void startShowsTheLaunchScreenAndAsksForPermissions() throws Exception {
        launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof OverSeaApplication);
        ViewGroup loginButton = activity.findViewById(R.id.login_btn);
        assertEquals("登录", ((TextView) loginButton.getChildAt(0)).getText().toString());
        // No permission is held yet, so all of them go out in the one request.
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void deniedPermissionsShowTheToastAndDoNotInit() throws Exception {
        launch();
        answerPermissions(false);
        assertEquals("请给APP授权，否则功能无法正常使用！", ShadowToast.getTextOfLatestToast());
        // No sign-in was started, showing that init was skipped after the denial.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void grantedPermissionsAtStartInitAndAskForSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        // No permission request at all, because RequestPermissions returns true when nothing is
        // missing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("YOUR_JOLO_GAME_CODE", JoloSDK.getGameCode());
        assertEquals(JoloSDK.ACTION_LOGIN, nextRequest(102).intent.getAction());
    }

    @Test
    public void initWithoutAListenerStops() {
        // Clears the game code first, so a null afterward can only mean init stopped before
        // setting it.
        JoloSDK.releaseJoloSDK();
        GM.init(Robolectric.buildActivity(Activity.class).setup().get());
        assertNull(JoloSDK.getGameCode());
    }

    @Test
    public void loginLoadsTheServersGameUrlIntoThePlayer() throws Exception {
        launch();
        answerPermissions(true);
        // Empty before the verify; afterward the id starts with "gm".
        assertEquals("", SDKCentral.getInstance().getUserId());
        signIn("s7");
        waitFor(() -> player() != null);
        EgretNativeAndroid player = player();
        // Pins the url's shape: any host, the path /game/index.html, then server=1, a
        // word-character accessToken and logo=false, in that order.
        assertTrue(player.getUrl(), player.getUrl().matches("http://[^/]+/game/index\\.html\\?server=1&accessToken=\\w+&logo=false"));
        assertEquals("running", player.getState());
        // The player's root layout is now the first view of the content area, replacing the launch
        // screen.
        assertSame(player.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(SDKCentral.getInstance().getUserId().startsWith("gm"));

        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView percent = dialog.findViewById(R.id.loadingTv);
        // The loading text starts at 0% and must change, showing that progress reaches the dialog.
        waitFor(() -> !percent.getText().toString().equals("0%"));

        // A new login with a new session builds a new player and exits the old one.
        GM.login();
        signIn("s8");
        waitFor(() -> player() != player);
        assertEquals("exited", player.getState());
    }

    @Test
    public void refusedSignInShowsTheLaunchScreenAndAsksAgain() throws Exception {
        launch();
        answerPermissions(true);
        signIn(null);
        // Waits for both the launch screen and a fresh sign-in request, which appear only after
        // the failed verify has been handled.
        waitFor(() -> activity.findViewById(R.id.login_btn) != null && shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertNull(player());
        nextRequest(102);

        // Clicking the login button starts another sign-in request.
        activity.findViewById(R.id.login_btn).performClick();
        nextRequest(102);
    }

    @Test
    public void lifecycleReachesThePlayerAndDestroyReleasesJolo() throws Exception {
        EgretNativeAndroid player = loggedIn();
        // pause and resume reach the player as paused and running; destroy releases Jolo, which
        // clears the game code.
        controller.pause();
        assertEquals("paused", player.getState());
        controller.resume();
        assertEquals("running", player.getState());
        controller.pause().stop().destroy();
        assertNull(JoloSDK.getGameCode());
    }

    @Test
    public void settingsAreReadFromTheAssetsFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        SDKCentral central = SDKCentral.getInstance();
        // These values come from assets/sdk_config.properties through SDKConfigManager.
        assertEquals("1001", central.getAppId());
        assertEquals("oversea_app_key", central.getAppKey());
        assertEquals("jolo", central.getChannelId());
    }
}
