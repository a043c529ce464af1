/*
 * Process-wide holder, created eagerly, of the last role info given to it and of an init time in
 * seconds. Both stay at their defaults (null and 0) until a setter is called, and any caller
 * reading them shares the same instance.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.bean.UnionGameInfo;

/**
 * 进程内缓存: 游戏角色信息和初始化时间
 */
public class CacheManager {

    private static CacheManager instance = new CacheManager();

    private UnionGameInfo gameInfo;
    /**
     * 初始化时间, 单位:秒
     */
    private int initTime;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public UnionGameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(UnionGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void initTime(int seconds) {
        initTime = seconds;
    }

    public int getInitTime() {
        return initTime;
    }
}
