/*
 * Formats epoch-millisecond times for display. formatTime gives 24-hour "HH:mm" in the default
 * time zone. formatRelativeTime returns only that for today; for any other day it returns a
 * day-granular relative span or short date, then the localized "at" string, then the time.
 */
package com.fennolor.art.studio.config;

import android.content.Context;
import android.text.format.DateUtils;

import cas.sweet.snap.selfies.camera.R;

import java.util.Calendar;

public class TimeFormatter {
    public static String formatTime(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        return String.format("%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
    }

    public static String formatRelativeTime (Context context, long dateTime) {
        long now = System.currentTimeMillis();

        if (DateUtils.isToday(dateTime))
            return formatTime(dateTime);

        return String.valueOf(DateUtils.getRelativeTimeSpanString(dateTime, now, DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR)) + " "
                + context.getString(R.string.at) + " " + formatTime(dateTime);
    }
}
