package info.androidx.memorytimerf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * The app's date and text rules. A memory's date (hiduke) is text "yyyy-MM-dd HH:mm"; month and
 * day may come without a leading zero, as TemplActivity's date picker writes them. Elapsed times
 * count whole calendar days up to today; the time of day plays no part.
 */
public class UtilityString {

	/**
	 * The Calendar of hiduke; a text that can't be read throws IllegalArgumentException.
	 */
	public static Calendar toCalendar(String hiduke) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setLenient(false);
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(hiduke));
			return cal;
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date: " + hiduke, e);
		}
	}

	private static LocalDate toLocalDate(String hiduke) {
		Calendar cal = toCalendar(hiduke);
		return LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/** Days from the date of hiduke to today (0 on the day itself). */
	public static String getKeika(String hiduke) {
		return String.valueOf(ChronoUnit.DAYS.between(toLocalDate(hiduke), LocalDate.now()));
	}

	/** Whole years elapsed since hiduke. */
	public static String getKeikaNenOnly(String hiduke) {
		return String.valueOf(Period.between(toLocalDate(hiduke), LocalDate.now()).getYears());
	}

	/** Days since the anniversary that ends the given number of years (0 on that day). */
	public static String getKeikaNenDayOnly(String hiduke, int years) {
		return String.valueOf(ChronoUnit.DAYS.between(toLocalDate(hiduke).plusYears(years), LocalDate.now()));
	}

	/** Years, months and days elapsed, as y + yearsWord + m + monthsWord + d. */
	public static String getKeikaNen(String hiduke, String yearsWord, String monthsWord) {
		Period period = Period.between(toLocalDate(hiduke), LocalDate.now());
		return period.getYears() + yearsWord + period.getMonths() + monthsWord + period.getDays();
	}

	/** True for a non-empty run of digits. */
	public static boolean checkNum(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/** Two digits, with a leading zero under 10. */
	public static String pad(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** The day as text "yyyy-MM-dd"; month is 1 to 12. */
	public static String dateformat(int year, int month, int date) {
		return year + "-" + pad(month) + "-" + pad(date);
	}
}
