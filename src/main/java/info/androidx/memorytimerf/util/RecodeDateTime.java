/*
 * Keeps two static formatters for all callers; until setFormat runs they use the JVM's
 * default-locale formats.
 */
package info.androidx.memorytimerf.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Date and time in the device's format, taken by setFormat.
 */
public class RecodeDateTime {

	private static java.text.DateFormat mDateFormat = java.text.DateFormat.getDateInstance();
	private static java.text.DateFormat mTimeFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);

	/**
	 * Replaces both shared formatters for every later caller, so tests call it before building
	 * expected text.
	 */
	public static void setFormat(Context context) {
		mDateFormat = DateFormat.getDateFormat(context);
		mTimeFormat = DateFormat.getTimeFormat(context);
	}

	public static String toStaticString(long millis) {
		Date date = new Date(millis);
		return mDateFormat.format(date) + " " + mTimeFormat.format(date);
	}
}
