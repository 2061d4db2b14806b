package com.solberix.tracker.master.model;

/**
 * A folder of media files. Singleton only holds lists and a map of these; no member is read.
 */
public class VideoFolder {
}
