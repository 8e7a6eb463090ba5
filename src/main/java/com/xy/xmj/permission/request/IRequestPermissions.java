/*
 * Declares the check-then-ask step of the permission flow; the system's answer to an ask is judged
 * through IRequestPermissionsResult.
 */
package com.xy.xmj.permission.request;

import android.app.Activity;

public interface IRequestPermissions {
    /**
     * @return true when every permission is granted already; false when the missing ones were asked for,
     * and the answer arrives in the activity's onRequestPermissionsResult with this request code
     */
    boolean requestPermissions(Activity activity, String[] permissions, int resultCode);
}
