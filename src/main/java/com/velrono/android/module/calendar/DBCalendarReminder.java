package com.velrono.android.module.calendar;

/**
 * A row of the local calendar_reminder table: the page's key, the system calendar event and
 * reminder ids made for it, and the event's start and end (ms).
 */
public class DBCalendarReminder {
    private String key;
    private long calendarId;
    private long reminderId;
    private long dtstart;
    private long dtend;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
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
}
