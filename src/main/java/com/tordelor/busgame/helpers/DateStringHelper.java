package com.tordelor.busgame.helpers;

import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.time.GameTime;
import com.tordelor.fossa.utils.Utils;

public class DateStringHelper {

	/**
	 * Returns date short info (month and year)
	 * @param month 	Month you want to display
	 * @param year 		Year you want to display
	 */
	public static String monthShortYear(int month, int year) {
		// Months are 1-based: the text comes from the locale key "months.short.<month>".
		return Locale.s("date.monthYear", monthShort(month), year);
	}
	
	/**
	 * Returns date short info (month and year)
	 * @param date 		Date you want to display
	 */
	public static String monthShortYear(GameDate date) {
		return Locale.s("date.monthYear", monthShort(date), date.getYear());
	}
	
	/**
	 * Returns month string in format defined in locale.
	 * Example: It can be "May" or "Май" depending on currently used language.
	 */
	public static String monthShort(GameDate date) {
		return monthShort(date.getMonth());
	}
	
	/**
	 * Returns month string in format defined in locale.
	 * Example: It can be "May" or "Май" depending on currently used language.
	 */
	public static String monthShort(int month) {
		return Locale.s("months.short." + month);
	}
	
	public static String timeWithoutSec(GameTime time) {
		// The day is space-padded to two characters; the month and minutes are zero-padded.
		return Utils.format("%2d.%02d.%d %d:%02d",
				time.getDay(), time.getMonth(), time.getYear(), time.getHour(), time.getMinutes());
	}
	
	public static String timeWithMonthShortWithoutSec(GameTime time) {
		return Utils.format("%s %d:%02d", dateWithMonthShort(time), time.getHour(), time.getMinutes());
	}
	
	private static Object dateWithMonthShort(GameTime time) {
		return Locale.s("date.full", time.getDay(),	monthShort(time), time.getYear()); 
	}

	public static GameDate parseShortDate(String string) {
		// The input must be "<month> <year>" with one space. The month must match a locale short
		// name. A missing year throws ArrayIndexOutOfBoundsException and a non-numeric year throws
		// NumberFormatException. The day is always set to 1.
		String[] tokens = string.split(" ");
		int month = parseShortMonth(tokens[0]);
		int year = Integer.parseInt(tokens[1]);
		return new GameDate(year, month, 1);
	}
	
	public static int parseShortMonth(String string) {
		// Tries keys 1 to 12 and compares exactly, so case and spelling must match the current
		// locale.
		for (int i = 1; i <= 12; i++) {
			if (string.equals(Locale.s("months.short." + i))) {
				return i;
			}
		}
		throw new IllegalArgumentException("Passed string doesn't contain month in format \"months.short\": " + string);
	}
}
