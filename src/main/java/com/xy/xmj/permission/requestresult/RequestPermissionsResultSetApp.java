/*
 * Judges a permission answer as all or nothing and is shared as one eagerly made instance. A
 * single entry that is not granted makes the whole answer false. The activity and permissions
 * arguments are never read.
 */
package com.xy.xmj.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {
    private static final RequestPermissionsResultSetApp INSTANCE = new RequestPermissionsResultSetApp();

    private RequestPermissionsResultSetApp() {
    }

    public static RequestPermissionsResultSetApp getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // an empty answer means the request was cancelled
        if (grantResults.length == 0) {
            return false;
        }
        // For example, {GRANTED, DENIED, GRANTED} stops at the second entry and returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
