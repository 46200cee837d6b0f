package com.video.downloader.twitter.value.entity;

/**
 * One ad unit of a place: its network, format, priority (lower first), unit id and cache time.
 */
public class AdConfig {
    private String source;
    private String type;
    private int priority;
    private String id;
    private int expired_time;

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getExpired_time() { return expired_time; }
    public void setExpired_time(int expired_time) { this.expired_time = expired_time; }
}
