// Stand-in for the Egret native player (engine and renderer, not rebuilt here). It renders nothing: it keeps
// the URL it was given, the interfaces the app registered (callFromGame plays the game's side) and what
// the app sent to the game with callExternalInterface.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    private String url;
    private String state = "created";

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(name + ":" + message);
    }

    public boolean initialize(String gameUrl) {
        url = gameUrl;
        state = "running";
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }

    /** Plays the game's side: calls the interface registered under this name; false when there is none. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }

    /** What the app sent to the game, each as "name:message". */
    public List<String> getSent() {
        return sent;
    }
}
