/*
 * Holds a list of watched-video records that can travel through an Android Parcel.
 * createNewHistory gives an instance whose list is an empty ArrayList. addIfNotExists copies a
 * VideoModel's fields into a HistoryModel and skips any name already in the list. The check and
 * the add run later in a coroutine, so the caller returns before the list changes.
 */
package com.solberix.tracker.master.model

import android.os.Parcel
import android.os.Parcelable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class History : Parcelable {
    /**
     * Null after the no-argument constructor, so addIfNotExists needs an instance from
     * createNewHistory or from a Parcel.
     */
    var userVideoHistory: MutableList<HistoryModel>? = null

    constructor()

    /**
     * Reads back exactly the one typed list that writeToParcel writes, so both sides must change
     * together.
     */
    protected constructor(`in`: Parcel) {
        userVideoHistory = `in`.createTypedArrayList(HistoryModel.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(userVideoHistory)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Matches on name alone; two videos with the same name in different folders count as one. The
     * list must be non-null.
     */
    fun contains(list: List<HistoryModel>?, name: String): Boolean {
        for (model in list!!) {
            if (model.name == name)
                return true
        }
        return false
    }

    /**
     * Starts on GlobalScope and drops the returned Deferred, so callers cannot wait for the add or
     * see its errors.
     */
    fun addIfNotExists(videoModel: VideoModel) {
        GlobalScope.async {
            // Held for the check and the add together, so two quick adds cannot both pass the check.
            synchronized(this@History) {
                if (!contains(userVideoHistory, videoModel.name)) {
                    userVideoHistory!!.add(HistoryModel(videoModel.path, videoModel.uri.path, videoModel.name, videoModel.duration, videoModel.size, videoModel.folderName, videoModel.resolution))
                }
            }
        }


    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<History> = object : Parcelable.Creator<History> {
            override fun createFromParcel(`in`: Parcel): History {
                return History(`in`)
            }

            override fun newArray(size: Int): Array<History?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Use this rather than the bare constructor, so userVideoHistory is non-null before any
         * add.
         */
        fun createNewHistory(): History {
            val history = History()
            history.userVideoHistory = ArrayList()
            return history
        }
    }
}
