/*
 * Plain holder for the current game role (id, level, name, server id and server name), all kept as
 * strings, with a toString that prints every field.
 */
package com.evdelix.channel_base.bean;

/**
 * 游戏角色信息
 */
public class UnionGameInfo {

    private String role_id;//角色id
    private String role_level;//角色等级
    private String role_name;//角色名
    private String server_id;//服务器id
    private String server_name;//服务器名

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public String toString() {
        return "UnionGameInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_level='" + role_level + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                '}';
    }
}
