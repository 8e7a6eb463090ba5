// Part of the GM SDK core replacement (outside code, not served by any registry): a channel's payment.
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

public interface ISDKPay {
    void pay(SDKPayInfoBean payInfo);
}
