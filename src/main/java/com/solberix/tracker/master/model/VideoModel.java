package com.solberix.tracker.master.model;

import android.net.Uri;

/**
 * A media file found on the device: its path and content uri, display name, and the duration,
 * size and resolution as display text.
 */
public class VideoModel {
    private final String path;
    private final Uri uri;
    private final String name;
    private final String duration;
    private final String size;
    private final String folderName;
    private final String resolution;

    public VideoModel(String path, Uri uri, String name, String duration, String size, String folderName, String resolution) {
        this.path = path;
        this.uri = uri;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.folderName = folderName;
        this.resolution = resolution;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getResolution() {
        return resolution;
    }
}
