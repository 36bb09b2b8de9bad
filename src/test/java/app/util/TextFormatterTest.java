/*
 * Checks the formatting of sizes, speeds, remaining time and dates, with the default locale fixed
 * to US so decimal points are predictable. Null inputs produce the "unknown ..." texts.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.download2.DataSpeed;
import app.download2.TimeInterval;

import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The queue rows' size, speed, time-left and date texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextFormatterTest {
    private TextFormatter formatter;

    @Before
    public void setUp() {
        // Set before the formatter is built, so number formatting uses the US decimal point.
        Locale.setDefault(Locale.US);
        formatter = new TextFormatter(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sizesScaleAbove900WithAboutThreeDigits() {
        assertEquals("512 B", formatter.formatDataSize(512L));
        // 950 is above 900, so it moves up a unit: 950 / 1000 = 0.95 kB.
        assertEquals("0.95 kB", formatter.formatDataSize(950L));
        assertEquals("1.50 MB", formatter.formatDataSize(1_500_000L));
        assertEquals("15.0 GB", formatter.formatDataSize(15_000_000_000L));
        // Values keep about three significant digits: 1.50, 15.0 and 150.
        assertEquals("150 MB", formatter.formatDataSize(150_000_000L));
        // TB is the largest unit, so the number grows past 900 instead of scaling further.
        assertEquals("2000 TB", formatter.formatDataSize(2_000_000_000_000_000L));
        assertEquals("unknown size", formatter.formatDataSize(null));
    }

    @Test
    public void progressUsesTheTotalsUnit() {
        // The downloaded part uses the total's unit, so 500,000 B shows as 0.50 beside 2.00 MB.
        assertEquals("0.50 / 2.00 MB", formatter.formatDataSizeProgress(500_000L, 2_000_000L));
        // With no total, the downloaded amount picks its own unit.
        assertEquals("1.20 kB / unknown size", formatter.formatDataSizeProgress(1_200L, null));
    }

    @Test
    public void speedAddsPerSecond() {
        assertEquals("2.50 MB/s", formatter.formatSpeed(DataSpeed.boxImpl(2_500_000L)));
        assertEquals("unknown speed", formatter.formatSpeed(null));
    }

    @Test
    public void remainingTimeShowsTheTwoLargestUnits() {
        // 90,061 s is 1 d 1 h 1 min 1 s, and only the two largest units appear.
        assertEquals("1 d 1 h", formatter.formatTimeInterval(TimeInterval.boxImpl(90_061)));
        // A zero second unit is dropped, and so are the 59 s below it.
        assertEquals("2 d", formatter.formatTimeInterval(TimeInterval.boxImpl(2 * 86_400 + 59)));
        assertEquals("1 h", formatter.formatTimeInterval(TimeInterval.boxImpl(3_600)));
        assertEquals("1 h 1 min", formatter.formatTimeInterval(TimeInterval.boxImpl(3_660)));
        assertEquals("2 min", formatter.formatTimeInterval(TimeInterval.boxImpl(120)));
        // 64.6 s is 1 min 4.6 s, with the seconds shown rounded as 5.
        assertEquals("1 min 5 s", formatter.formatTimeInterval(TimeInterval.boxImpl(64.6)));
        assertEquals("45 s", formatter.formatTimeInterval(TimeInterval.boxImpl(45)));
        // Seven days is already too long and counts as unknown.
        assertEquals("unknown time", formatter.formatTimeInterval(TimeInterval.boxImpl(7 * 86_400)));
        assertEquals("unknown time", formatter.formatTimeInterval(null));
    }

    @Test
    public void dateTimeJoinsDateAndTime() {
        Date date = new Date(1_700_000_000_000L);
        // formatDateTime is the date text and the time text joined by a space.
        assertEquals(formatter.formatDate(date) + " " + formatter.formatTime(date), formatter.formatDateTime(date));
        assertEquals("unknown date", formatter.formatDateTime(null));
        assertEquals("unknown date", formatter.formatDate(null));
    }
}
