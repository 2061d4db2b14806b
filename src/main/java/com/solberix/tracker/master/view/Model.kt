/*
 * Holds one day cell's day-of-month number and weekday name.
 */
package com.solberix.tracker.master.view

data class Model(
    val date: String,
    val day: String
)
