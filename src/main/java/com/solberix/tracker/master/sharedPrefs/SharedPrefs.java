/*
 * Stores app settings and user data in a private SharedPreferences file named "winRar", with one
 * typed setter and getter per key. Each setter writes through the one editor made in the
 * constructor and then calls commit(), which writes synchronously before it returns. Each getter
 * reads the same file and falls back to a fixed or computed default when the key is absent. If the
 * constructor gets a null context, both fields stay null, so any later call throws
 * NullPointerException.
 */
package com.solberix.tracker.master.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import com.solberix.tracker.master.utility.Const;
import com.solberix.tracker.master.utility.Utility;

import java.util.Set;

public class SharedPrefs {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    public SharedPrefs(Context context) {
        if (context != null) {

            prefs = context.getSharedPreferences("winRar", context.MODE_PRIVATE);
            // One editor is made here and reused by every setter, so each call changes only its
            // own key before its commit.
            editor = prefs.edit();
        }
    }

    public void setFavoriteFiles(Set<String> values) {
        editor.putStringSet("FavoriteFiles", values);
        // commit() returns whether the write succeeded, but that result is discarded here and in
        // every other setter.
        editor.commit();
    }

    public Set<String> getFavoriteFiles() {
        // Returns null, not an empty set, when no favorites were ever stored, so callers must
        // check for null.
        return prefs.getStringSet("FavoriteFiles", null);
    }

    public void setPrivacyPolicyLinkChecked(boolean checked) {
        editor.putBoolean("privacyPolicy", checked);
        editor.commit();
    }

    public boolean isPrivacyPolicyLinkChecked() {
        return prefs.getBoolean("privacyPolicy", false);
    }

    public void setRewardedVideoClick(boolean clicked) {
        editor.putBoolean("rewarded", clicked);
        editor.commit();
    }

    public boolean isRewardedVideoOpen() {
        return prefs.getBoolean("rewarded", false);
    }

    public void setShowHiddenFiles(boolean b) {
        editor.putBoolean("showHiddenFiles", b);
        editor.commit();
    }

    public boolean isShowHiddenFiles() {
        return prefs.getBoolean("showHiddenFiles", false);
    }

    public void setCount(int value) {
        editor.putInt("count", value);
        editor.commit();
    }

    public int getCount() {
        // Starts at 1, not 0, when the count was never set; getRateClickCount uses the same
        // default.
        return prefs.getInt("count", 1);
    }

    public void setRateClickCount(int value) {
        editor.putInt("rateCount", value);
        editor.commit();
    }

    public int getRateClickCount() {
        return prefs.getInt("rateCount", 1);
    }

    public void setDisplayOptionHomePage(int value) {
        editor.putInt("displayOptionOnHomePage", value);
        editor.commit();
    }

    public int getDisplayOptionHomePage() {
        return prefs.getInt("displayOptionOnHomePage", 0);
    }

    public void setAppUserType(int value) {
        editor.putInt("userType", value);
        editor.commit();
    }

    public int getAppUserType() {
        // A user with no stored type is reported as Const.NewUser.
        return prefs.getInt("userType", Const.NewUser);
    }


    public void setShowBottomProgress(boolean b) {
        editor.putBoolean("bottomProgress", b);
        editor.commit();
    }

    public boolean isShowBottomProgress() {
        // Defaults to true, so the bottom progress stays on until it is explicitly set to false;
        // auto-repeat below behaves the same way.
        return prefs.getBoolean("bottomProgress", true);
    }

    public void setAutoRepeatVideo(boolean b) {
        editor.putBoolean("autoRepeat", b);
        editor.commit();
    }

    public boolean isAutoRepeatVideo() {
        return prefs.getBoolean("autoRepeat", true);
    }


    public void setShowVideoInGridView(boolean b) {
        editor.putBoolean("showVideoInGridView", b);
        editor.commit();
    }

    public boolean isShowVideoInGridView() {
        return prefs.getBoolean("showVideoInGridView", false);
    }


    public void setFolderInGridView(boolean b) {
        // "folderInGridView" and "showFolderInGridView" are separate keys, so setting one leaves
        // the other unchanged.
        editor.putBoolean("folderInGridView", b);
        editor.commit();
    }


    public boolean isFolderInGridView() {
        return prefs.getBoolean("folderInGridView", false);
    }

    public void setShowFolderInGridView(boolean b) {
        editor.putBoolean("showFolderInGridView", b);
        editor.commit();
    }

    public boolean isShowFolderInGridView() {
        return prefs.getBoolean("showFolderInGridView", false);
    }


    public void setShowPhotoInGridView(boolean b) {
        editor.putBoolean("showPhotoInGridView", b);
        editor.commit();
    }


    public boolean isShowPhotoInGridView() {
        return prefs.getBoolean("showPhotoInGridView", false);
    }

    public void setSongSortOrder(String sort) {
        editor.putString("songSortOrder", sort);
        editor.commit();
    }

    public final String getSongSortOrder() {
        // When no song sort order is stored, the fallback is the column name "title_key".
        return prefs.getString("songSortOrder", "title_key");
    }


    public void setVideosSortOrder(String sort) {
        editor.putString("videosSortOrder", sort);
        editor.commit();
    }

    public final String getVideosSortOrder() {
        // When no video sort order is stored, the fallback is MediaStore's display-name column.
        return prefs.getString("videosSortOrder", MediaStore.MediaColumns.DISPLAY_NAME);
    }

    public void setScreenBrightness(int screenBrightness) {
        editor.putInt("screenBrightness", screenBrightness);
        editor.commit();
    }

    public final int getScreenBrightness() {
        return prefs.getInt("screenBrightness", 0);
    }

    public void setShowHiddenVideos(boolean b) {
        editor.putBoolean("showHiddenVideos", b);
        editor.commit();
    }

    public boolean isShowHiddenVideos() {
        return prefs.getBoolean("showHiddenVideos", false);
    }

    public void setPregnancyMode(boolean status) {
        // The key is spelled "pregnancyMood", and isAppModeIsPregnancy reads the same key, so it
        // must stay spelled this way in both places.
        editor.putBoolean("pregnancyMood", status);
        editor.commit();
    }

    public boolean isAppModeIsPregnancy() {
        return prefs.getBoolean("pregnancyMood", false);
    }

    public void setSerializableObject(String value){
        editor.putString("SerializableObject",value);
        editor.commit();
    }
    public String getSerializableObject(){
        // Returns an empty string rather than null when nothing is stored.
        return prefs.getString("SerializableObject","");
    }

    public void setTemperatureUnitCelsius(boolean status) {
        editor.putBoolean("tempUnit", status);
        editor.commit();
    }

    public boolean isTemperatureUnitCelsius() {
        // true means Celsius, and a missing value also reads as Celsius; weight works the same
        // way, with true meaning kilograms.
        return prefs.getBoolean("tempUnit", true);
    }


    public void setWeightUnitKG(boolean status) {
        editor.putBoolean("weightUnit", status);
        editor.commit();
    }

    public boolean isWeightUnitKG() {
        return prefs.getBoolean("weightUnit", true);
    }

    public void setPeriodLength(int days) {
        editor.putInt("periodLength", days);
        editor.commit();
    }

    public final int getPeriodLength() {
        // When nothing is stored, the period length is 4 days and the cycle length (below) is 28
        // days.
        return prefs.getInt("periodLength", 4);
    }

    public void setCycleLength(int days) {
        editor.putInt("cycleLength", days);
        editor.commit();
    }

    public final int getCycleLength() {
        return prefs.getInt("cycleLength", 28);
    }

    public void setStartDateOfGestation(long mils) {
        editor.putLong("startDateGestation", mils);
        editor.commit();
    }

    public final long getStartDateOfGestation() {
        // The default is built from the current date on every call, and Java evaluates it even
        // when the key exists, so an unset value reads differently from day to day.
        return prefs.getLong("startDateGestation", Utility.getCurrentDateWithSpecificFormat().getTime());
    }


    public void setDueDateOfChildBirth(long mils) {
        editor.putLong("dueDateOfChildBirth", mils);
        editor.commit();
    }

    public final long getDueDateOfChildBirth() {
        // Same as for the gestation start: an unset due date reads as the current date from
        // Utility at call time.
        return prefs.getLong("dueDateOfChildBirth", Utility.getCurrentDateWithSpecificFormat().getTime());
    }

    public void setTakeUserBasicInfo(boolean status) {
        editor.putBoolean("userBasicInfo", status);
        editor.commit();
    }

    public boolean isTakeUserBasicInfo() {
        // false until set, so the basic-info step counts as not done on a fresh install.
        return prefs.getBoolean("userBasicInfo", false);
    }

}
