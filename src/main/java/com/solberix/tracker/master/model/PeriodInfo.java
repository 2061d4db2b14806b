package com.solberix.tracker.master.model;

/**
 * One day's row of the period info table. The date is the day's epoch millis as text; the note,
 * temperature and weight fields are null when never stored. Both units of a value are kept.
 */
public class PeriodInfo {
    private int id;
    private String date;
    private String note;
    private String temperatureInCelsius;
    private String temperatureInFahrenheit;
    private String weightInKG;
    private String weightInLB;

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTemperatureInCelsius() {
        return temperatureInCelsius;
    }

    public void setTemperatureInCelsius(String temperatureInCelsius) {
        this.temperatureInCelsius = temperatureInCelsius;
    }

    public String getTemperatureInFahrenheit() {
        return temperatureInFahrenheit;
    }

    public void setTemperatureInFahrenheit(String temperatureInFahrenheit) {
        this.temperatureInFahrenheit = temperatureInFahrenheit;
    }

    public String getWeightInKG() {
        return weightInKG;
    }

    public void setWeightInKG(String weightInKG) {
        this.weightInKG = weightInKG;
    }

    public String getWeightInLB() {
        return weightInLB;
    }

    public void setWeightInLB(String weightInLB) {
        this.weightInLB = weightInLB;
    }
}
