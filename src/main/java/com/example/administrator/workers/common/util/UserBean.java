/*
 * Plain holder of the user's strings. UserInfoUtil.getUser fills a new one on each call and
 * setUser writes one back, so editing an instance changes nothing stored until setUser.
 */
package com.example.administrator.workers.common.util;

/**
 * The stored user (see UserInfoUtil). The callers use uid as the city id, nickname and sCityName
 * as the place name.
 */
public class UserBean {
    /**
     * Added to request bodies by VolleyUtil.bodyToken.
     */
    private String token;
    private String uid;
    private String provinceId;
    /**
     * Stored under its own key, separate from provinceId; the accessors keep the lowercase s after
     * get.
     */
    private String sProvinceId;
    private String scityId;
    private String sCityName;
    private String nickname;
    /**
     * Persisted under the preference key path, not mobile, so every reader and writer of that file
     * must use path.
     */
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getsProvinceId() {
        return sProvinceId;
    }

    public void setsProvinceId(String sProvinceId) {
        this.sProvinceId = sProvinceId;
    }

    public String getScityId() {
        return scityId;
    }

    public void setScityId(String scityId) {
        this.scityId = scityId;
    }

    public String getsCityName() {
        return sCityName;
    }

    public void setsCityName(String sCityName) {
        this.sCityName = sCityName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
