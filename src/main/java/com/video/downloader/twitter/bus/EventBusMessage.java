package com.video.downloader.twitter.bus;

/**
 * Message posted on the default EventBus: 100 VPN opened, 101 shared link, 102 new blank browser
 * page, 103 load the cached page in str.
 */
public class EventBusMessage {
    public int type;
    public String str;

    public EventBusMessage(int type, String str) {
        this.type = type;
        this.str = str;
    }
}
