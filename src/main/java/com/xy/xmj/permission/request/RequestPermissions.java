/*
 * Asks the system only for permissions the activity does not hold yet, and is shared as one
 * eagerly made instance. It checks each permission in turn, collects the missing ones and, if
 * there are any, sends one request for all of them.
 */
package com.xy.xmj.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissions implements IRequestPermissions {
    private static final RequestPermissions INSTANCE = new RequestPermissions();

    private RequestPermissions() {
    }

    public static RequestPermissions getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int resultCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission and Activity.requestPermissions exist from API 23, so this code
            // needs that level or newer.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, with true and no request.
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), resultCode);
        return false;
    }
}
