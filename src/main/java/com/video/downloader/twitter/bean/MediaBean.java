/*
 * Carries one item from TwitterVideoDownloader.mediaOf through MediaAdapter into
 * DownloadingActivity, which receives it as the "media_bean" extra. Being Serializable is what
 * lets it travel in that intent. DownloadingActivity then fills absolutePath and copies every
 * field into a MediaDB row.
 */
package com.video.downloader.twitter.bean;

import java.io.Serializable;

/**
 * One downloadable media item of a post: a video variant, a gif or an image. duration is in ms,
 * size in bytes; absolutePath and oriLink are set once it is downloaded.
 */
public class MediaBean implements Serializable {

    /**
     * A numeric string made from the parse time plus the item's index; it also names the saved
     * file.
     */
    private String key;
    private String source;
    private String text;
    private String thumb;
    /**
     * One of "video", "gif" or "image"; it picks the file extension, folder and mime type.
     */
    private String type;
    private long duration;
    /**
     * Bits per second; 0 for images.
     */
    private int bitrate;
    private String url;
    /**
     * Comes from a HEAD request; 0 when the length is unknown.
     */
    private long size;
    private String absolutePath;
    private String oriLink;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getAbsolutePath() { return absolutePath; }
    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }
    public String getOriLink() { return oriLink; }
    public void setOriLink(String oriLink) { this.oriLink = oriLink; }
}
