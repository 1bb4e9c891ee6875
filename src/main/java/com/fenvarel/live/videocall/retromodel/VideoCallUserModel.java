/*
 * Holds one user record: ids, a room id, a status flag, two counts, a block message, a video link
 * and a list of StunServerModel entries, each read and written through its own getter and setter.
 * Fields stay null, false or zero until their setter runs, and no setter checks its input.
 */
package com.fenvarel.live.videocall.retromodel;

import java.util.ArrayList;

public class VideoCallUserModel {
    private String block_message;
    private String demo_video;
    private String id;
    private String room_id;
    private boolean status;
    /**
     * getStun_server returns this same list object, so changes made through it show here; it stays
     * null until setStun_server is called.
     */
    private ArrayList<StunServerModel> stun_server;
    private String user_id;
    private int video_count;
    private int video_status;

    public String getBlock_message() {
        return block_message;
    }

    public String getId() {
        return id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVideo_count() {
        return video_count;
    }

    /**
     * Reads demo_video; the video_link accessors are the only way to reach that field.
     */
    public String getVideo_link() {
        return demo_video;
    }

    public int getVideo_status() {
        return video_status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBlock_message(String block_message) {
        this.block_message = block_message;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStun_server(ArrayList<StunServerModel> stun_server) {
        this.stun_server = stun_server;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public void setVideo_link(String demo_video) {
        this.demo_video = demo_video;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }
}
