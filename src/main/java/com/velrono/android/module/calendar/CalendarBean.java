package com.velrono.android.module.calendar;

/**
 * A calendar event a page asks for: key (the page's id for it), title, description, location,
 * start and end (ms) and the reminder lead time in minutes (0 or less: no reminder).
 */
public class CalendarBean {
    private String key;
    private String title;
    private String description;
    private String location;
    private long dtstart;
    private long dtend;
    private long reminderMinutes;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getDtstart() {
        return dtstart;
    }

    public void setDtstart(long dtstart) {
        this.dtstart = dtstart;
    }

    public long getDtend() {
        return dtend;
    }

    public void setDtend(long dtend) {
        this.dtend = dtend;
    }

    public long getReminderMinutes() {
        return reminderMinutes;
    }

    public void setReminderMinutes(long reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }
}
