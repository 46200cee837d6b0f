package com.video.downloader.twitter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of parsing a post: one entry per downloadable item.
 */
public class ParsedBean {
    public List<MediaBean> videos = new ArrayList<>();
}
