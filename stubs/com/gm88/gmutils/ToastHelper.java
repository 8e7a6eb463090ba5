// Stand-in for the GM SDK's toast helper (outside code, not served by any registry).
package com.gm88.gmutils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
