/*
 * Gson-filled register response; getId returns the id string, or null when it is absent.
 */
package com.fenvarel.live.videocall.retromodel;

/**
 * The register response: the user id the backend keeps for this device.
 */
public class RegisterModel {
    private String id;

    public String getId() {
        return id;
    }
}
