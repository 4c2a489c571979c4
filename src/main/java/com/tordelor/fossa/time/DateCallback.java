package com.tordelor.fossa.time;

/**
 * Callbacks of this class can be added to {@link GameCalendar}. The {@code onDate(GameDate, GameCalendar)} method of
 * object of this class is triggered when the calendar date matches this callback's date.<br/>
 * A date field set to -1 ({@link GameDate#ANY_VALUE}) matches any value of that field, e.g. year -1 makes the callback
 * trigger every year on given month and day, and -1 as year, month and day makes it trigger on each calendar tick.
 * <br/><br/>
 * When GameCalendar increments a {@link GameTime} field, time fields are matched only if this callback's date
 * is instance of {@link GameTime}; time fields set to -1 match any value. A callback with plain {@link GameDate}
 * is then not triggered when only time fields of calendar date changed.
 */
public abstract class DateCallback {

	private final GameDate date;
	
	public DateCallback(GameDate date)
	{
		// The date is copied, so later changes to the caller's date do not affect matching.
		this.date = date.copy();
		// Auto validation is off so that -1 wildcards survive the getters. Validation would
		// otherwise normalize them into real dates. For example, year -1, month 3, day 5 must stay
		// as it is to match every March 5.
		this.date.setUseAutoValidation(false);
	}
	
	/**
	 * @param year		Date year field.
	 * @param month		Date month field.
	 * @param day		Date day field.
	 */
	public DateCallback(int year, int month, int day)
	{
		date = new GameDate(year, month, day);
		date.setUseAutoValidation(false);
	}
	
	/**
	 * @param year		Date year field.
	 * @param month		Date month field.
	 * @param day		Date day field.
	 * @param hour		Date hour field.
	 * @param minutes	Date minutes field.
	 * @param seconds	Date seconds field.
	 */
	public DateCallback(int year, int month, int day, int hour, int minutes, int seconds)
	{
		date = new GameTime(year, month, day, hour, minutes, seconds);
		date.setUseAutoValidation(false);
	}
	
	public GameDate getDate()
	{
		// This returns the internal date itself, not a copy, so changing it changes what the
		// callback matches.
		return date;
	}
	
	/**
	 * Called when callback date comes.
	 * @param date		Current date of calendar.
	 * @param calendar	Calendar that triggered this callback.
	 */
	public abstract void onDate(GameDate date, GameCalendar calendar);
	
}
