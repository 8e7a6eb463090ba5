/*
 * Declares how the answer to a permission request is judged, from the permissions asked for and
 * the system's result for each.
 */
package com.xy.xmj.permission.requestresult;

import android.app.Activity;

public interface IRequestPermissionsResult {
    /**
     * @return true only when the system granted every permission asked for
     */
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}
