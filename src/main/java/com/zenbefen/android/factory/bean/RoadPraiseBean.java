/*
 * Holds one praise record as five String fields, each null until its setter runs; nothing here
 * checks or links them.
 */
package com.zenbefen.android.factory.bean;

/**
 * A praise given on this device to a road item, kept in the local store.
 */
public class RoadPraiseBean {
    /**
     * id is a String here, unlike the int ids of other locally stored beans such as
     * SearchHistoryBean.
     */
    private String id;
    private String sign;
    private String userId;
    private String access_token;
    /**
     * savetime is a String, so ordering saved praises by it needs it parsed first.
     */
    private String savetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
