/*
 * Application entry point that hands the process context to the GM SDK as soon as the application
 * is created.
 */
package com.priritor.wf.htc;

import android.app.Application;

import com.gm88.gmcore.GM;

public class OverSeaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GM.initApplication(this);
    }
}
