/*
 * Flags which symptom subcategories were stored for a chosen date and hands the list back.
 * filterCategoryItems starts a coroutine that reads that date's symptoms from TrackerDataBase. It
 * marks matches in place on the list given to the four-argument constructor, then passes that same
 * list to onComplete.
 */
package com.solberix.tracker.master.dataLoader

import android.content.Context

import com.solberix.tracker.master.database.TrackerDataBase
import com.solberix.tracker.master.mInterface.OnBackgroundListener
import com.solberix.tracker.master.model.CategoryModel
import com.solberix.tracker.master.model.Subcategory

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class BackgroundTask(
    var context: Context?,
    onBackgroundListener: OnBackgroundListener?
) {
    var onBackgroundListener: OnBackgroundListener? = null
    var symptomsCategoryList: List<CategoryModel> = ArrayList()
    var selectedDate: String? = null

    init {
        this.onBackgroundListener = onBackgroundListener
    }

    constructor(
        context: Context?,
        symptomsCategoryList: List<CategoryModel>?,
        selectedDate: String?,
        onBackgroundListener: OnBackgroundListener?
    ) : this(context, onBackgroundListener) {
        // Both !! here throw at construction if the list or the date is null.
        this.symptomsCategoryList = symptomsCategoryList!!
        this.selectedDate = selectedDate!!
    }

    fun filterCategoryItems(){
        GlobalScope.async {
            filterCategory()
        }
    }

    private suspend fun filterCategory(){
        val trackerDataBase = TrackerDataBase(context)
        val symptomsList:MutableList<Subcategory> = trackerDataBase.getSelectedPeriodSymptoms(selectedDate)

        symptomsCategoryList.forEachIndexed { index, categoryModel ->
            categoryModel.subcategoryItemList.forEachIndexed { index, subcategory ->
                subcategory.isSelected = false
                var item:Subcategory
                var i = 0
                // An index loop is used because matches are removed during the scan, so a stored
                // entry can't mark a later subcategory; with entries [A, B, A] and subcategory A,
                // both A entries are removed and only [B] is left.
                while (i < symptomsList.size) {
                    item = symptomsList[i]
                    if (item.name == subcategory.name && item.categoryName == subcategory.categoryName) {
                        subcategory.isSelected = true
                        symptomsList.remove(item)
                        // step back so the element shifted into this slot is checked too
                        i--
                    }
                    i++
                }
            }
        }

        onBackgroundListener!!.onComplete(symptomsCategoryList)
    }

}
