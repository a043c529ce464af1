/*
 * Empty interface with no methods, implemented by NetworkClient.
 */
package com.evdelix.channel_base.http;

public interface INetworkRequests {
}
