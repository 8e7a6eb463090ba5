// Part of the GM SDK core replacement (outside code, not served by any registry): the signed-in user,
// as the channel's sign-in and the GM server give it.
package com.gm88.gmcore;

public class SDKUserInfo {
    private String biliUid;
    private String biliUsername;
    private String biliUsernick;
    private String seesionId;
    private String accessToken;
    private String token;
    private String account;

    public String getBiliUid() {
        return biliUid;
    }

    public void setBiliUid(String biliUid) {
        this.biliUid = biliUid;
    }

    public String getBiliUsername() {
        return biliUsername;
    }

    public void setBiliUsername(String biliUsername) {
        this.biliUsername = biliUsername;
    }

    public String getBiliUsernick() {
        return biliUsernick;
    }

    public void setBiliUsernick(String biliUsernick) {
        this.biliUsernick = biliUsernick;
    }

    public String getSeesionId() {
        return seesionId;
    }

    public void setSeesionId(String seesionId) {
        this.seesionId = seesionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
