package com.tordelor.fossa.time;

import com.tordelor.fossa.utils.Utils;

/**
 * The game time implementation providing game time conversion and arithmetic. Used by {@link GameCalendar} to track
 * time during the game.
 * 
 */
public class GameTime extends GameDate {

	/** seconds flag */
	public static final int SECONDS = 0x2;
	/** minutes flag */
	public static final int MINUTES = 0x4;
	/** hour flag */
	public static final int HOUR = 0x8;

	/**
	 * Stored as short. Every setter casts and every adder narrows implicitly, so totals outside
	 * the short range wrap silently.
	 */
	private short hour;
	private short minutes;
	private short seconds;

	/**
	 * Constructs a time with the default date and time 0h 0min 0s.
	 */
	public GameTime() {
		super();
		setTime(0, 0, 0);
	}

	/**
	 * Constructs a time with a given date and time set at 0h 0min 0s.
	 * 
	 * @param year
	 *            A year.
	 * @param month
	 *            A month.
	 * @param day
	 *            A day.
	 */
	public GameTime(int year, int month, int day) {
		super(year, month, day);
		setTime(0, 0, 0);
	}

	/**
	 * Constructs a time with a given date and time.
	 * 
	 * @param year
	 *            A year.
	 * @param month
	 *            A month.
	 * @param day
	 *            A day.
	 * @param hour
	 *            A hour.
	 * @param minutes
	 *            A minutes.
	 * @param seconds
	 *            A seconds.
	 */
	public GameTime(int year, int month, int day, int hour, int minutes, int seconds) {
		super(year, month, day);
		setTime(hour, minutes, seconds);
	}

	/**
	 * Constructs a time with a given date and time.
	 * 
	 * @param year
	 *            A year.
	 * @param month
	 *            A month.
	 * @param day
	 *            A day.
	 * @param hour
	 *            A hour.
	 * @param minutes
	 *            A minutes.
	 */
	public GameTime(int year, int month, int day, int hour, int minutes) {
		super(year, month, day);
		setTime(hour, minutes, 0);
	}

	/**
	 * Constructor copying underlying values from a given game time.
	 * 
	 * @param time
	 *            A game time to copy.
	 */
	public GameTime(GameTime time) {
		super(time);
		// The getters run ensureValid on the source, so the copy receives its normalized values
		// rather than pending raw ones.
		setTime(time.getHour(), time.getMinutes(), time.getSeconds());
	}

	/**
	 * Returns a time hour value.
	 * 
	 * @return A hour [0-23]
	 */
	public int getHour() {
		ensureValid();
		return hour;
	}

	/**
	 * Returns a time minutes value.
	 * 
	 * @return A minutes [0-59]
	 */
	public int getMinutes() {
		ensureValid();
		return minutes;
	}

	/**
	 * Returns a time seconds value.
	 * 
	 * @return A seconds [0-59]
	 */
	public int getSeconds() {
		ensureValid();
		return seconds;
	}

	/**
	 * Maps 0 to 12, 1 to 12 unchanged, and 13 to 23 onto 1 to 11. For example, 0 gives 12 and 15
	 * gives 3.
	 */
	public int getHour12() {
		ensureValid();
		if (hour == 0) {
			return 12;
		} else {
			return hour <= 12 ? hour : (hour - 12);
		}
	}

	public String get12hourPeriod() {
		ensureValid();
		// Hours 0 to 11 are AM and 12 to 23 are PM, so 12 reads as 12 PM.
		return hour < 12 ? "AM" : "PM";
	}

	/**
	 * Set a time hour value. The date is not validated by this method. Call {@link #validate()} to ensure that values
	 * to be valid.
	 * 
	 * @param hour
	 *            A hour to be set.
	 * @return A reference to this object.
	 */
	public GameTime setHour(int hour) {
		this.hour = (short) hour;
		// Every mutator sets this same flag. Keep new mutators consistent with it, or the getters
		// may return unnormalized fields.
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Set a time minutes value. The date is not validated by this method. Call {@link #validate()} to ensure that
	 * values to be valid.
	 * 
	 * @param minutes
	 *            A minutes to be set.
	 * @return A reference to this object.
	 */
	public GameTime setMinutes(int minutes) {
		this.minutes = (short) minutes;
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Set a time seconds value. The date is not validated by this method. Call {@link #validate()} to ensure that
	 * values to be valid.
	 * 
	 * @param seconds
	 *            A seconds to be set.
	 * @return A reference to this object.
	 */
	public GameTime setSeconds(int seconds) {
		this.seconds = (short) seconds;
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Sets all date values. The date is not validated by this method. Call {@link #validate()} to ensure that values to
	 * be valid.
	 * 
	 * @param year
	 *            A year value.
	 * @param month
	 *            A month value.
	 * @param day
	 *            A day value.
	 * @param hour
	 *            A hour value.
	 * @param minutes
	 *            A minutes value.
	 * @param seconds
	 *            A seconds value.
	 * 
	 * @return A reference to this object.
	 */
	public GameTime set(int year, int month, int day, int hour, int minutes, int seconds) {
		super.set(year, month, day);
		return setTime(hour, minutes, seconds);
	}

	/**
	 * Set object to a specified game date and time. The date is not validated by this method. Call {@link #validate()}
	 * to ensure that values to be valid.
	 * 
	 * @param time
	 *            A time to set.
	 * @return A reference to this object.
	 */
	public GameTime set(GameTime time) {
		super.set(time);
		return setTime(time);
	}

	/**
	 * Set object to a specified game time. The time is not validated by this method. Call {@link #validate()} to ensure
	 * that values to be valid.
	 * 
	 * @param time
	 *            A time to set.
	 * @return A reference to this object.
	 */
	public GameTime setTime(GameTime time) {
		return setTime(time.getHour(), time.getMinutes(), time.getSeconds());
	}

	/**
	 * Sets time values. The time is not validated by this method. Call {@link #validate()} to ensure that values to be
	 * valid.
	 * 
	 * @param hour
	 *            A hour value.
	 * @param minutes
	 *            A minutes value.
	 * @param seconds
	 *            A seconds value.
	 * 
	 * @return A reference to this object.
	 */
	public GameTime setTime(int hour, int minutes, int seconds) {
		this.hour = (short) hour;
		this.minutes = (short) minutes;
		this.seconds = (short) seconds;
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Adds an amount of years, months, days, hours and minutes to this time.
	 * 
	 * @param years
	 *            A years to add.
	 * @param months
	 *            A months to add.
	 * @param days
	 *            A days to add.
	 * @param hours
	 *            A hours to add.
	 * @param minutes
	 *            A minutes to add.
	 * @return A reference to this object.
	 */
	public GameTime add(int years, int months, int days, int hours, int minutes) {
		set(getYear() + years, getMonth() + months, getDay() + days, hour + hours, this.minutes + minutes, seconds);
		return this;
	}

	/**
	 * Adds an amount of years, months, days, hours, minutes and seconds to this time.
	 * 
	 * @param years
	 *            A years to add.
	 * @param months
	 *            A months to add.
	 * @param days
	 *            A days to add.
	 * @param hours
	 *            A hours to add.
	 * @param minutes
	 *            A minutes to add.
	 * @param seconds
	 *            A seconds to add.
	 * 
	 * @return A reference to this object.
	 */
	public GameTime add(int years, int months, int days, int hours, int minutes, int seconds) {
		set(getYear() + years, getMonth() + months, getDay() + days, hour + hours, this.minutes + minutes, this.seconds
				+ seconds);
		return this;
	}

	/**
	 * Adds an amount of hours to this time.
	 * 
	 * @param hours
	 *            A hours to add.
	 * @return A reference to this object.
	 */
	public GameTime addHour(int hours) {
		// Only the raw field changes. A day boundary crossed here is applied on the next
		// validation.
		hour += hours;
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Adds an amount of minutes to this time.
	 * 
	 * @param minutes
	 *            A minutes to add.
	 * @return A reference to this object.
	 */
	public GameTime addMinutes(int minutes) {
		this.minutes += minutes;
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Adds an amount of seconds to this time.
	 * 
	 * @param seconds
	 *            A seconds to add.
	 * @return A reference to this object.
	 */
	public GameTime addSeconds(int seconds) {
		this.seconds += seconds;
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}

	/**
	 * Validate time and date to make sure all fields (year, month, day, hour, minutes, seconds) have valid values.
	 * 
	 * @return A reference to this object.
	 */
	@Override
	public GameDate validate() {
		// The carries must run from seconds to minutes to hours, because each stage can push the
		// next one out of range. For example, 00:00:-61 becomes 00:-2:59, then -1:58:59, then
		// 23:58:59 on the previous day. Each loop runs once per 60 or 24 of excess, so huge
		// offsets cost proportionally many iterations.
		while (seconds < 0) {
			minutes--;
			seconds += 60;
		}
		while (seconds >= 60) {
			minutes++;
			seconds -= 60;
		}
		while (minutes < 0) {
			hour--;
			minutes += 60;
		}
		while (minutes >= 60) {
			hour++;
			minutes -= 60;
		}
		// Each step back across midnight shifts the date by one day. The date's own range is then
		// fixed by super.validate() below, which must stay last.
		while (hour < 0) {
			addDays(-1);
			hour += 24;
		}
		while (hour >= 24) {
			addDays(1);
			hour -= 24;
		}
		return super.validate();
	}

	@Override
	public GameDate increment() {
		// One increment step is one second.
		return addSeconds(1);
	}

	/**
	 * Converts this time to a long value.
	 * 
	 * @return A converted long value.
	 */
	@Override
	public long toLong() {
		long dateAsLong = super.toLong();
		// Time occupies the low 24 bits on top of the date value: hours in bits 16 to 23, minutes
		// in 8 to 15, seconds in 0 to 7. For example, 23:58:59 contributes 0x173A3B. Each field is
		// masked to 8 bits and read raw, without ensureValid.
		return dateAsLong | (hour & 0xFF) << 16 | (minutes & 0xFF) << 8 | (seconds & 0xFF);
	}

	/**
	 * Converts this time to a string value.
	 * 
	 * @return A string value.
	 */
	@Override
	public String toString() {
		ensureValid();
		return Utils.format("[%d-%02d-%02d %02d:%02d:%02d]", getYear(), getMonth(), getDay(), hour, minutes, seconds);
	}

	@Override
	public GameDate copy() {
		// Returns a GameTime so that copies keep the time-of-day part.
		return new GameTime(this);
	}
}
