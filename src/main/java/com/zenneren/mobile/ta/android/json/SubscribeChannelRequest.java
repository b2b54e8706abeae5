/*
 * Request body naming a device and a channel, written under the snake_case keys device_id and
 * channel_name.
 */
package com.zenneren.mobile.ta.android.json;

public class SubscribeChannelRequest {

    private String device_id;
    private String channel_name;

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setChannelName(String channelName) {
        this.channel_name = channelName;
    }
}
