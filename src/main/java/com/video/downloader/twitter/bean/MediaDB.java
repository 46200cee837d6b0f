/*
 * Holds the same eleven fields as MediaBean as a greenDAO entity, so each download can be saved as
 * a history row and read back. DownloadingActivity builds it with the full constructor once a file
 * is saved. The empty constructor and the setters let a row be built field by field.
 */
package com.video.downloader.twitter.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A downloaded media item in the history database; key is its primary key, numeric and larger
 * for newer items.
 */
@Entity
public class MediaDB {
    /**
     * String primary key copied from MediaBean.key; items from the same parse differ by their
     * index.
     */
    @Id
    private String key;
    private String source;
    private String text;
    private String thumb;
    private String type;
    private long duration;
    private int bitrate;
    private String url;
    /**
     * The length of the saved file on disk, not the size the parse reported.
     */
    private long size;
    /**
     * Where DownloadingActivity saved the file, under Pictures or Movies/TwitterVideos.
     */
    private String absolutePath;
    private String oriLink;

    public MediaDB() {
    }

    /**
     * Parameters follow field order and are passed by position. Because most are Strings, swapping
     * two of them still compiles and stores values in the wrong columns.
     */
    public MediaDB(String key, String source, String text, String thumb, String type, long duration, int bitrate, String url, long size, String absolutePath, String oriLink) {
        this.key = key;
        this.source = source;
        this.text = text;
        this.thumb = thumb;
        this.type = type;
        this.duration = duration;
        this.bitrate = bitrate;
        this.url = url;
        this.size = size;
        this.absolutePath = absolutePath;
        this.oriLink = oriLink;
    }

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
