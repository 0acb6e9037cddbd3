/*
 * Plain JUnit tests of the UtilityString helpers, all relative to the current date. They cover day
 * and year counts since a stored "yyyy-MM-dd HH:mm" time, the years-months-days text, digit-only
 * checks and parsing into a Calendar.
 */
package info.androidx.memorytimerf;

import static info.androidx.memorytimerf.util.UtilityString.*;
import static org.junit.Assert.*;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;

public class UtilityStringTest {
    private final LocalDate today = LocalDate.now();

    @Test
    public void dayCountIsWholeCalendarDaysWhateverTheTime() {
        assertEquals("0", getKeika(today + " 00:00"));
        assertEquals("0", getKeika(today + " 23:59"));
        // The count ignores the time of day, so a minute before midnight yesterday still counts as
        // one day.
        assertEquals("1", getKeika(today.minusDays(1) + " 23:59"));
        assertEquals("100", getKeika(today.minusDays(100) + " 00:01"));
    }

    @Test
    public void anniversaryDayCountsFromTheLastWholeYear() {
        String fourYears = today.minusYears(4) + " 18:00";
        assertEquals("4", getKeikaNenOnly(fourYears));
        assertEquals("0", getKeikaNenDayOnly(fourYears, 4));
        // One day short of the fourth anniversary gives 3 whole years, not 4.
        String dayShort = today.minusYears(4).plusDays(1) + " 18:00";
        assertEquals("3", getKeikaNenOnly(dayShort));
        // Five days past the fourth anniversary, counted from that anniversary, gives 5.
        assertEquals("5", getKeikaNenDayOnly(today.minusYears(4).minusDays(5) + " 18:00", 4));
    }

    @Test
    public void elapsedTextIsYearsMonthsDays() {
        LocalDate first = today.minusYears(1).minusMonths(2).withDayOfMonth(1);
        // Counting from the first day of the month one year and two months back, the days part is
        // today's day of month minus one; on the 15th, for example, the text is 1y2m14.
        assertEquals("1y2m" + (today.getDayOfMonth() - 1), getKeikaNen(first + " 09:00", "y", "m"));
        assertEquals("0y0m0", getKeikaNen(today + " 23:00", "y", "m"));
    }

    @Test
    public void checkNumAcceptsOnlyDigits() {
        // Leading zeros pass, while empty text, a sign or a leading space fail.
        assertTrue(checkNum("0365"));
        assertFalse(checkNum(""));
        assertFalse(checkNum("12a"));
        assertFalse(checkNum("-1"));
        assertFalse(checkNum(" 1"));
    }

    @Test
    public void toCalendarReadsDatesWithoutLeadingZerosAndRejectsOtherText() {
        // A month and day without leading zeros are read; Calendar months start at zero, so March
        // is 2.
        Calendar c = toCalendar(today.getYear() + "-3-5 07:05");
        assertEquals(today.getYear(), c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, c.get(Calendar.MINUTE));
        // Text that is not a date is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> toCalendar("yesterday"));
    }
}
