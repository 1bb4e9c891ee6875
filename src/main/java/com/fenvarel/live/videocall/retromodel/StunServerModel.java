/*
 * Holds the url, unm and psw strings of one entry in VideoCallUserModel's stun_server list; the
 * setters store any value, null included, without checks.
 */
package com.fenvarel.live.videocall.retromodel;

public class StunServerModel {
    private String psw;
    private String unm;
    private String url;

    public String getPsw() {
        return psw;
    }

    public String getUnm() {
        return unm;
    }

    public String getUrl() {
        return url;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
