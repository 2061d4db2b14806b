/*
 * Parcelable record of a video entry's path, URI string, name, duration, size, folder and
 * resolution, all kept as strings. Android rebuilds an instance through CREATOR, which calls the
 * Parcel constructor. That constructor must read the strings in exactly the order writeToParcel
 * writes them, because a Parcel carries no field names.
 */
package com.solberix.tracker.master.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryModel implements Parcelable {
    /**
     * Android uses this to unparcel instances; newArray supplies typed arrays when parcelled
     * arrays are rebuilt.
     */
    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };
    private String path;
    private String videoPathUri;
    private String name;
    private String duration;
    private String size;
    private String folderName;
    private String resolution;

    public HistoryModel(String path, String videoPathUri, String name, String duration, String size, String folderName, String resolution) {
        this.path = path;
        this.videoPathUri = videoPathUri;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.folderName = folderName;
        this.resolution = resolution;
    }

    /**
     * Reads in the same order writeToParcel writes, so any new field must go at the same position
     * in both methods.
     */
    protected HistoryModel(Parcel in) {
        path = in.readString();
        videoPathUri = in.readString();
        name = in.readString();
        duration = in.readString();
        size = in.readString();
        folderName = in.readString();
        resolution = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getVideoPathUri() {
        return videoPathUri;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also records null, so a null field comes back as null after unparcelling.
        dest.writeString(path);
        dest.writeString(videoPathUri);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeString(folderName);
        dest.writeString(resolution);
    }
}
