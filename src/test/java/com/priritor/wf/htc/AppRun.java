/*
 * Shared base for the app tests under Robolectric. A local GM server runs for each test class, and
 * each test starts with fresh SDKCentral and SDKUser singletons. Helpers launch the manifest's
 * launcher activity, answer the permission and Jolo sign-in requests, and pump the main looper.
 * launch, answerPermissions and signIn each consume the next activity started for a result, so
 * they must run in that order. loggedIn chains them and waits until the activity holds a player.
 */
package com.priritor.wf.htc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.gm88.server.GMServer;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;
import com.sun.net.httpserver.HttpServer;
import com.xy.xmj.permission.PermissionUtils;

import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as its host would, with the GM server stand-in up, and plays the user and the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    /**
     * The permissions answerPermissions reports; the tests also compare against this array's
     * length.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static HttpServer server;

    /**
     * Both fields are set by launch and stay null until it runs.
     */
    ActivityController<OverSeaGameActivity> controller;
    OverSeaGameActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GMServer.start(GMServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void freshSdk() {
        // Without this, login state would carry over from one test into the next, because
        // getInstance builds a new instance only when mInstance is null.
        ReflectionHelpers.setStaticField(SDKCentral.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SDKUser.class, "mInstance", null);
    }

    /** Starts the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, so the test
        // follows the manifest instead of naming a class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible. The cast goes through Object
        // because buildActivity's type comes from the wildcard class.
        controller = (ActivityController<OverSeaGameActivity>) (Object) Robolectric.buildActivity(launcher, intent).setup();
        activity = controller.get();
    }

    /** Answers the permission request as a user tapping "allow" (granted) or "deny". */
    void answerPermissions(boolean granted) {
        // Consumes the permission request that launch started with ResultCode1, and fails if there
        // is none.
        nextRequest(PermissionUtils.ResultCode1);
        // Left as they are, all entries are 0, which is PERMISSION_GRANTED; the deny branch fills
        // them with PERMISSION_DENIED (-1).
        int[] results = new int[PERMISSIONS.length];
        if (granted) {
            // Granting on the application shadow makes later checkSelfPermission calls pass as
            // well, matching the all-granted results.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(PermissionUtils.ResultCode1, PERMISSIONS, results);
    }

    /** Takes the next activity started for a result, which must carry this request code. */
    ShadowActivity.IntentForResult nextRequest(int requestCode) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("nothing was started for result " + requestCode, request != null);
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    /** Answers the Jolo sign-in (102) as the user signing in with this session. */
    void signIn(String session) {
        Intent user = new Intent().putExtra("user_id", "u7").putExtra("user_name", "player7")
                .putExtra("user_session", session).putExtra("signature_string", "sig7");
        // A null session plays a refused sign-in, as GameFlowTest does.
        shadowOf(activity).receiveResult(nextRequest(102).intent, Activity.RESULT_OK, user);
    }

    /** Launches, allows the permissions and signs in; returns the player the game then runs in. */
    EgretNativeAndroid loggedIn() throws Exception {
        launch();
        answerPermissions(true);
        signIn("s7");
        // The player appears only after the asynchronous server verify has answered, so the looper
        // has to be pumped until then.
        waitFor(() -> player() != null);
        return player();
    }

    EgretNativeAndroid player() {
        // Reads the activity's private nativeAndroid field, which is null until a login has loaded
        // the game.
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    static boolean logged(String text) {
        // Matches any part of any message logged so far, so a short text can match an unrelated
        // line.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds; each round idles the main looper so that
        // posted callbacks, such as the server answer, can run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
