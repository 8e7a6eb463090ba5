// Part of the GM SDK core replacement (outside code, not served by any registry): one payment's details,
// filled by SDKUtil.
package com.gm88.gmcore;

public class SDKPayInfoBean {
    String productId;
    String productName;
    String productPrice;
    String roleId;
    String zoneId;
    String gameReceipts;
    String ext;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getGameReceipts() {
        return gameReceipts;
    }

    public String getEXT() {
        return ext;
    }
}
