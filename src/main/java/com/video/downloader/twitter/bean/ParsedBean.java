package com.video.downloader.twitter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of parsing a post: its link and one entry per downloadable item.
 */
public class ParsedBean {
    public String url;
    public List<MediaBean> videos = new ArrayList<>();
}
