/*
 * Holds the request code that ties the permission request to its answer in
 * onRequestPermissionsResult.
 */
package com.xy.xmj.permission;

public class PermissionUtils {
    // request code of the app's start-up permission request
    public static final int ResultCode1 = 100;
}
