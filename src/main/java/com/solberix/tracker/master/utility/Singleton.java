/*
 * Keeps state shared across screens in one lazily created instance: video files and folders, the
 * selected videos and folder, photo subcategories, the calendar's selected date with its change
 * listener, period info, edited period days and computed ovulation and fertility-window day lists.
 * Most getters return the stored collections themselves, so callers read and change the same lists
 * and maps in place. onDestroy drops the instance, so the next getInstance starts over with every
 * field at its default.
 */
package com.solberix.tracker.master.utility;

import android.content.Context;

import com.solberix.tracker.master.mInterface.OnDateChanged;
import com.solberix.tracker.master.model.History;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.model.VideoFolder;
import com.solberix.tracker.master.model.VideoModel;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Singleton {
    /**
     * Set on the first getInstance call and cleared by onDestroy; screens still holding the old
     * instance keep seeing its data.
     */
    private static Singleton singleton;


    private ArrayList<Object> allFilesData;
    private int interstitialAdCounter = 0;
    private ArrayList<VideoModel> fileList = new ArrayList<>();

    public List<VideoModel> getSelectedVideosList() {
        return mSelectedVideosList;
    }

    public void setSelectedVideosList(List<VideoModel> mSelectedVideosList) {
        this.mSelectedVideosList = mSelectedVideosList;
    }

    private List<VideoModel> mSelectedVideosList = new ArrayList<>();
    List<VideoFolder> videoFolders = new ArrayList<>();
    Map<String, VideoFolder> folderMap = new HashMap<>();
    private Boolean isFileDeleted = false;

    public List<Subcategory> getPhotosList() {
        return photosList;
    }

    public void setPhotosList(List<Subcategory> photosList) {
        this.photosList = photosList;
    }

    List<Subcategory> photosList ;





    OnDateChanged onDateChanged;
    History mHistory;

    Object selectedFolderObject;

    private Singleton() {
    }

    public static Singleton getInstance() {
        if (singleton == null) {
            singleton = new Singleton();
        }
        return singleton;
    }


    public ArrayList<Object> getFiles() {
        if (allFilesData == null) {
            allFilesData = new ArrayList<>();
        }
        return allFilesData;
    }


    public int getInterstitialAdCounter() {
        return interstitialAdCounter;
    }

    /**
     * Storing 3 resets the counter to 0, so a caller that passes the current value plus one cycles
     * it 0, 1, 2, 0: from 2 the next call stores 0. Any other value, including ones above 3, is
     * stored as given.
     */
    public void setInterstitialAdCounter(int interstitialAdCounter) {
        if (interstitialAdCounter == 3) {
            this.interstitialAdCounter = 0;
        } else
            this.interstitialAdCounter = interstitialAdCounter;


    }

    private ArrayList<String> favoriteFiles;

    /**
     * Rebuilds the list from the favourites set in SharedPrefs on every call and replaces the
     * cached field, so edits to a previously returned list are not written back; a missing set
     * yields an empty list, and order follows the set's iteration order.
     */
    public ArrayList<String> getFavoriteFiles(Context context) {
        Set<String> favoriteFilesSet = new SharedPrefs(context).getFavoriteFiles();
        if (favoriteFilesSet == null) {
            favoriteFiles = new ArrayList<>();
        } else {
            favoriteFiles = new ArrayList<>(favoriteFilesSet);
        }
        return favoriteFiles;
    }


    public List<VideoFolder> getFolderList() {

        if (videoFolders == null)
            videoFolders = new ArrayList<>();
        return videoFolders;
    }

    /**
     * Replaces the stored folder list with a new ArrayList holding v's elements, so later changes
     * to v itself do not show in the stored list.
     */
    public List<VideoFolder> getFolderList(Collection<VideoFolder> v) {

        videoFolders = new ArrayList<>(v);

        return videoFolders;
    }

    public void setFileList(ArrayList<VideoModel> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<VideoModel> getFileList() {
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public ArrayList<VideoModel> getFileList(int getWhichList) {

        return fileList;
    }

    public Object getSelectedFolderObject() {
        return selectedFolderObject;
    }

    public void setSelectedFolderObject(Object selectedFolderObject) {
        this.selectedFolderObject = selectedFolderObject;
    }

    public Map<String, VideoFolder> getFolderMap() {
        return folderMap;
    }

    public void setFolderMap(Map<String, VideoFolder> folderMap) {
        this.folderMap = folderMap;
    }

    public Boolean isFileDeleted() {
        return isFileDeleted;
    }

    public void setFileDeleted(Boolean fileDeleted) {
        isFileDeleted = fileDeleted;
    }

    public void onDestroy() {
        singleton = null;
    }

    Date selectedDate;

    /**
     * On first use sets the date to today at midnight in the default time zone, since formatting
     * with dd-MM-yyyy and parsing back drops the time of day; if parsing fails it falls back to
     * the current instant, time included. The value is then cached and stays on that day until
     * setSelectedDate changes it.
     */
    public Date getSelectedDate() {
        if (selectedDate == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            String DateString = simpleDateFormat.format(new Date());

            try {
                selectedDate = simpleDateFormat.parse(DateString);

            } catch (ParseException e) {
                Utility.logCatMsg("Exception " + e.getMessage());
                selectedDate = new Date();
                e.printStackTrace();
            }

        }
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Unlike setSelectedDate, this also tells the registered OnDateChanged listener, passing the
     * day count and period flag through unchanged; with no listener it only stores the date.
     */
    public void setSelectedDateAndNotifyClickListener(Date selectedDate, int dayCount, boolean isPeriodDay) {
        this.selectedDate = selectedDate;
        if (onDateChanged != null)
            onDateChanged.onChange(selectedDate, dayCount, isPeriodDay);
    }

    /**
     * When nothing is stored, returns a fresh PeriodInfo without keeping it, so changes to that
     * object are lost unless it is passed to setPeriodInfo.
     */
    public PeriodInfo getPeriodInfo() {
        if (mPeriodInfo == null)
            return new PeriodInfo();

        return mPeriodInfo;
    }

    public void setPeriodInfo(PeriodInfo mPeriodInfo) {
        this.mPeriodInfo = mPeriodInfo;
    }


    PeriodInfo mPeriodInfo;

    public void setOnDateChanged(OnDateChanged onDateChanged) {
        this.onDateChanged = onDateChanged;
    }

    public OnDateChanged getOnDateChanged() {
        return onDateChanged;
    }

    HashMap<Long, ModelEditPeriod> selectedPeriodDays = new HashMap<>();

    public HashMap<Long, ModelEditPeriod> getSelectedPeriodDays() {
        return selectedPeriodDays;
    }

    private boolean isPeriodDatesChanged = false;

    public boolean isPeriodDatesChanged() {
        return isPeriodDatesChanged;
    }

    public void setPeriodDatesChanged(boolean periodDatesChanged) {
        isPeriodDatesChanged = periodDatesChanged;
    }

    /**
     * Filled by Utility's ovulation and fertility-window routine, which clears both lists and adds
     * days as epoch milliseconds; the getters hand out these same lists.
     */
    ArrayList<Long> ovulationDaysList = new ArrayList<>();
    ArrayList<Long> fertilityWindowDaysList = new ArrayList<>();

    public ArrayList<Long> getOvulationDaysList() {
        return ovulationDaysList;
    }

    public ArrayList<Long> getFertilityWindowDaysList() {
        return fertilityWindowDaysList;
    }
}
