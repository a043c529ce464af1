package com.evdelix.channel_base.channel;

/**
 * 渠道api
 */
public interface IChannelApi {
}
