package com.evdelix.union.dl_base.channelapi.bean;

/**
 * Stand-in for the union SDK host's user info (the host is not served by any registry).
 */
public class DLUserInfo {
    public String uid = "";
    public String name = "";
    public String sessionID = "";
}
