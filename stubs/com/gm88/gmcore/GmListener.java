// Part of the GM SDK core replacement (outside code, not served by any registry): the game's callback.
package com.gm88.gmcore;

import android.os.Message;

public interface GmListener {
    void onCallBack(Message msg);
}
