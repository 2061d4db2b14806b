package com.solberix.tracker.master.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of media files, keyed by its name in Singleton's folder map.
 */
public class VideoFolder {
    private final String folderName;
    private final List<VideoModel> videos = new ArrayList<>();

    public VideoFolder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * The live list; add a file's model here to place it in this folder.
     */
    public List<VideoModel> getVideos() {
        return videos;
    }
}
