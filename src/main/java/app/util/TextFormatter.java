/*
 * Turns byte counts, speeds, dates and estimated durations into display strings using the app's
 * string resources and the context's locale-aware date and time formats. Sizes step up by factors
 * of 1000 once above 900, with formatPattern choosing the decimals, and speeds reuse that with a
 * suffix. Null inputs give the matching "unknown" resource string.
 */
package app.util;

import android.content.Context;

import com.hwkrbbt.downloadall.R;

import java.text.DateFormat;
import java.util.Date;

import app.download2.DataSpeed;
import app.download2.TimeInterval;

import kotlin.jvm.internal.Intrinsics;

public final class TextFormatter {

    public TextFormatter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Both formats are taken from the context once here and reused by every later call.
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        secondsPerMinute = 60;
        secondsPerHour = 3600;
        secondsPerDay = 86_400;
    }

    private final Context context;
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;
    private final int secondsPerMinute;
    private final int secondsPerHour;
    private final int secondsPerDay;

    /**
     * Whole bytes (scale 1) never get decimals; otherwise below 10 shows two decimals, below 100
     * one, and above that none, e.g. 1.5 gives 1.50, 45.3 gives 45.3, 250 gives 250.
     */
    private String formatPattern(long scale, float value) {
        if (scale == 1) return "%.0f";
        if (value < 1.0f) return "%.2f";
        if (value < 10.0f) return "%.2f";
        if (value < 100.0f) return "%.1f";
        return "%.0f";
    }

    public final String formatDataSize(Long dataSize) {
        if (dataSize == null) {
            return context.getString(R.string.dataSize_unknown);
        }

        String unit = context.getString(R.string.dataSize_unit_byte);
        float value = dataSize;
        long scale = 1;
        // Each step divides only when the value exceeds 900, so 900 stays 900 bytes while 950
        // becomes 0.95 kilobytes, and 1,500,000 becomes 1.50 megabytes; terabyte is the last step,
        // so larger values stay in it.
        if (value > 900) { unit = context.getString(R.string.dataSize_unit_kilobyte); value /= 1000; scale *= 1000; }
        if (value > 900) { unit = context.getString(R.string.dataSize_unit_megabyte); value /= 1000; scale *= 1000; }
        if (value > 900) { unit = context.getString(R.string.dataSize_unit_gigabyte); value /= 1000; scale *= 1000; }
        if (value > 900) { unit = context.getString(R.string.dataSize_unit_terabyte); value /= 1000; scale *= 1000; }
        // String.format uses the default locale, so the decimal separator follows it.
        return String.format(formatPattern(scale, value) + " " + unit, value);
    }

    /**
     * With no total, current is formatted on its own by formatDataSize.
     */
    public final String formatDataSizeProgress(long current, Long total) {
        if (total == null) {
            return formatDataSize(current) + " / " + context.getString(R.string.dataSize_unknown);
        }

        String unit = context.getString(R.string.dataSize_unit_byte);
        float totalValue = total;
        long scale = 1;
        if (totalValue > 900) { unit = context.getString(R.string.dataSize_unit_kilobyte); totalValue /= 1000; scale *= 1000; }
        if (totalValue > 900) { unit = context.getString(R.string.dataSize_unit_megabyte); totalValue /= 1000; scale *= 1000; }
        if (totalValue > 900) { unit = context.getString(R.string.dataSize_unit_gigabyte); totalValue /= 1000; scale *= 1000; }
        if (totalValue > 900) { unit = context.getString(R.string.dataSize_unit_terabyte); totalValue /= 1000; scale *= 1000; }
        // the current amount is shown in the unit chosen for the total
        float currentValue = (float) current / scale;
        // Each number gets its own pattern, e.g. current 250,000 of total 2,000,000 gives "0.25 /
        // 2.00" with the megabyte unit.
        return String.format(formatPattern(scale, currentValue) + " / " + formatPattern(scale, totalValue) + " " + unit, currentValue, totalValue);
    }

    public final String formatSpeed(DataSpeed speed) {
        if (speed == null) {
            return context.getString(R.string.dataSpeed_unknown);
        }
        // Rates therefore use the same 900/1000 unit steps as sizes.
        return formatDataSize(speed.getBytesPerSecond()) + context.getString(R.string.dataSpeed_dataSizeSuffix);
    }

    public final String formatDate(Date date) {
        if (date == null) {
            return context.getString(R.string.dateTime_unknown);
        }

        return dateFormat.format(date);
    }

    public final String formatDateTime(Date date) {
        if (date == null) {
            return context.getString(R.string.dateTime_unknown);
        }

        return formatDate(date) + " " + formatTime(date);
    }

    public final String formatTime(Date date) {
        if (date == null) {
            return context.getString(R.string.dateTime_unknown);
        }

        return timeFormat.format(date);
    }

    public final String formatTimeInterval(TimeInterval estimate) {
        if (estimate == null) {
            return context.getString(R.string.timeInterval_unknown);
        }

        // Rounds to whole seconds, then peels off days, hours and minutes in turn; e.g. 93,784.4
        // rounds to 93,784, which splits into 1 day, 2 h, 3 min, 4 s and is shown as days and
        // hours.
        long estimatedSeconds = kotlin.math.MathKt.roundToLong(estimate.getSeconds());
        long estimatedDays = 0;
        if (estimatedSeconds >= secondsPerDay) { estimatedDays = estimatedSeconds / secondsPerDay; estimatedSeconds -= estimatedDays * secondsPerDay; }
        long estimatedHours = 0;
        if (estimatedSeconds >= secondsPerHour) { estimatedHours = estimatedSeconds / secondsPerHour; estimatedSeconds -= estimatedHours * secondsPerHour; }
        long estimatedMinutes = 0;
        if (estimatedSeconds >= secondsPerMinute) { estimatedMinutes = estimatedSeconds / secondsPerMinute; estimatedSeconds -= estimatedMinutes * secondsPerMinute; }

        // Estimates of seven days or more are shown as unknown.
        if (estimatedDays >= 7) {
            return context.getString(R.string.timeInterval_unknown);
        }

        // Only the two largest units are kept, and smaller parts are dropped rather than rounded;
        // a zero second unit is left out, e.g. 1 day 0 h 30 min shows as days only.
        if (estimatedDays > 0 && estimatedHours == 0)
            return context.getString(R.string.timeInterval_format_days, estimatedDays);

        if (estimatedDays > 0)
            return context.getString(R.string.timeInterval_format_daysHours, estimatedDays, estimatedHours);

        if (estimatedHours > 0 && estimatedMinutes == 0)
            return context.getString(R.string.timeInterval_format_hours, estimatedHours);

        if (estimatedHours > 0)
            return context.getString(R.string.timeInterval_format_hoursMinutes, estimatedHours, estimatedMinutes);

        if (estimatedMinutes > 0 && estimatedSeconds == 0)
            return context.getString(R.string.timeInterval_format_minutes, estimatedMinutes);

        if (estimatedMinutes > 0)
            return context.getString(R.string.timeInterval_format_minutesSeconds, estimatedMinutes, estimatedSeconds);

        return context.getString(R.string.timeInterval_format_seconds, estimatedSeconds);
    }
}
