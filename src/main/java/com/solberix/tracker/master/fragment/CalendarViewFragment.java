/*
 * Hosts one CalendarView page per fragment and exposes month navigation and date setting to
 * whoever holds the fragment. The page number travels in the arguments bundle from newInstance to
 * onCreate. The calendar view exists only after onCreateView, which starts it at the current date.
 */
package com.solberix.tracker.master.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.materialcalendarview.CalendarView;

import java.util.Calendar;

public class CalendarViewFragment extends Fragment {

    private int page;
    CalendarView calendarView;

    // Definig a constat int for min distance between the points
    static final int MIN_DISTANCE = 150;
    // defining 2 floating points for x1,x2
    private float x1, x2;
    public static CalendarViewFragment newInstance(int page) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; unlike constructor parameters, arguments
        // survive fragment re-creation.
        args.putInt("someInt", page);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle set by newInstance; 0 is used only when the key is missing from it.
        page = getArguments().getInt("someInt", 0);
    }

    /**
     * The framework re-creates fragments through this no-argument constructor.
     */
    public CalendarViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calendar_view,container,false);
        calendarView = root.findViewById(R.id.calenderView);
        calendarView.setCalendar(Calendar.getInstance());
        return root;
    }

    public void goToNextMonth(){
        // The view is null before onCreateView, so these calls do nothing rather than throw.
        if(calendarView!=null)calendarView.goToNextMonth();
    }

    public void goToPrevMonth(){
        if(calendarView!=null)calendarView.goToPrevMonth();
    }

    public void setCalendar(Calendar calendar){
        if(calendarView!=null)calendarView.setCalendar(calendar);
    }

    /**
     * Unlike the navigation methods, this and update have no null check, so they may only be
     * called once the view exists.
     */
    public Calendar getCalendar(){
        return calendarView.getCalendar();
    }

    public void update() {
        calendarView.updateCalendar(null);
    }
}
