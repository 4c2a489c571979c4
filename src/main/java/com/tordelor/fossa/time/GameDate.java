package com.tordelor.fossa.time;

import com.tordelor.fossa.utils.Utils;

/**
 * Class that represent game date.
 */
public class GameDate implements Comparable<GameDate> {

	public static final int ANY_VALUE = -1;
	
	public static final int JANUARY=1, FEBRUARY=2, MARCH=3, APRIL=4, MAY=5, JUNE=6, JULY=7, AUGUST=8, SEPTEMPER=9,
			OCTOBER=10, NOVEMBER=11, DECEMBER=12;
	
	/**
	 * Field ids used by GameCalendar. They are bit values so they stay distinct from the GameTime
	 * field ids.
	 */
	public static final int YEAR=1<<7, MONTH=1<<6, DAY=1<<5;
	
	protected static final byte NEED_VALID_FLAG = 1;
	protected static final byte AUTO_VALID_FLAG = 2;
	
	/**
	 * Fields are stored as short, so set narrows larger ints by a plain cast.
	 */
	private short year;
	private short month;
	private short day;
	
	private byte flags;
	
	public GameDate()
	{
		this(1, 1, 1);
	}

	public GameDate(int year, int month, int day)
	{
		set(year, month, day);
		
		// This overwrites the need-valid flag set by set(), so a new date starts as not needing
		// validation.
		this.flags = AUTO_VALID_FLAG;
	}
	
	public GameDate(GameDate date)
	{
		set(date.year, date.month, date.day);
		
		// Both the auto-validation and need-valid flags are copied with the fields.
		this.flags = date.flags;
	}
	
	public int getYear()
	{
		// Normalization happens lazily on read. With auto validation off, the raw fields, such as
		// -1 wildcards, are returned.
		ensureValid();
		return year;
	}
	
	public int getMonth()
	{
		ensureValid();
		return month;
	}
	
	public int getDay()
	{
		ensureValid();
		return day;
	}
	
	public boolean needsValidation()
	{
		return isFlagSet(NEED_VALID_FLAG);
	}
	
	public boolean isUseAutoValidation()
	{
		return isFlagSet(AUTO_VALID_FLAG);
	}
	
	public int getYearDay()
	{
		// days in all months before the given one, indexed by month number
		final int LAST_MONTHS_DAYS[] = {0, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
		
		ensureValid();
		// Index 0 is unused because months start at 1. For example, March 5 gives 59 + 5 = 64.
		// February always has 28 days here.
		return LAST_MONTHS_DAYS[month] + day;
	}
	
	/**
	 * Sets fields of date and sets need valid flag.<br/>
	 * @return	Handle of this date.
	 */
	public GameDate set(int year, int month, int day)
	{
		this.year = (short)year;
		this.month = (short)month;
		this.day = (short)day;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	/**
	 * Sets fields of date and sets need valid flag.<br/>
	 * @return	Handle of this date.
	 */
	public GameDate set(GameDate date)
	{
		// The source is normalized first if it uses auto validation. Its raw fields are copied
		// either way, so this date is still marked as needing validation.
		date.ensureValid();
		this.year = date.year;
		this.month = date.month;
		this.day = date.day;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	/**
	 * Sets year of date and sets need valid flag.<br/>
	 * @return	Handle of this date.
	 */
	public GameDate setYear(int year)
	{
		this.year = (short)year;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	/**
	 * Sets month of date and sets need valid flag.<br/>
	 * @return	Handle of this date.
	 */
	public GameDate setMonth(int month)
	{
		this.month = (short)month;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	/**
	 * Sets day of date and sets need valid flag.<br/>
	 * @return	Handle of this date.
	 */
	public GameDate setDay(int day)
	{
		this.day = (short)day;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	public GameDate add(int years, int months, int days)
	{
		return set(this.year+years, this.month+months, this.day+days);
	}
	
	public GameDate add(GameDate date)
	{
		return set(this.year+date.getYear(), this.month+date.getMonth(), this.day+date.getDay());
	}
	
	public GameDate addYears(int value)
	{
		this.year += value;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	public GameDate addMonths(int value)
	{
		this.month += value;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	public GameDate addDays(int value)
	{
		this.day += value;
		
		setFlag(NEED_VALID_FLAG, 1);
		return this;
	}
	
	/**
	 * Makes date valid.
	 */
	public GameDate validate()
	{
		// Month is brought into 1..12 first, carrying into the year. For example, month 14 of year
		// 5 becomes month 2 of year 6.
		while(this.month<1)	{ this.year--; this.month += 12; }
		while(this.month>12){this.year++;this.month -= 12;}
		
		while(true)
		{
			// Overflowing days roll into the following months. For example, January 32 becomes
			// February 1, and day 0 of March becomes February 28.
			if(this.day > getMonthDays(this.month))
			{
				this.day -= getMonthDays(this.month);
				this.month++;
				// When the month leaves 1..12, validation restarts to carry it into the year.
				if(this.month > 12)	return validate();
				
			} else {
				while(this.day < 1)
				{
					this.month--;
					if(this.month < 1)	return validate();
					this.day += getMonthDays(this.month);
				}
				break;
			}
		}
		
		setFlag(NEED_VALID_FLAG, 0);
		return this;
	}
	
	public void ensureValid()
	{
		if(isFlagSet(AUTO_VALID_FLAG) && isFlagSet(NEED_VALID_FLAG))
			this.validate();
	}
	
	public void setUseAutoValidation(boolean value)
	{
		setFlag(AUTO_VALID_FLAG, (value ? 1 : 0));
	}
	
	/**
	 * Increments day.
	 * @return	Handle of this date.
	 */
	public GameDate increment()
	{
		return this.addDays(1);
	}
	
	/**
	 * @param month	Month for which the number of days is returned.
	 * @return Number of days in month.
	 */
	public int getMonthDays(int month)
	{
		// Only months 1..12 are accepted; callers must validate the month first.
		if(month < 1 || month > 12)	throw new IllegalArgumentException("Incorrect month number: " + month);
		if(month == FEBRUARY)	return 28;
		
		// Up to July, odd months have 31 days. Shifting later months down by one continues the
		// pattern, so August (8 → 7) has 31 and September (9 → 8) has 30.
		if(month > JULY)	month--;
		
		return ((month&1)==1 ? 31 : 30);
	}
	
	@Override
	public String toString()
	{
		ensureValid();
		return Utils.format("[%d-%02d-%02d]", year, month, day);
	}
	
	@Override
	public boolean equals(Object other)
	{
		if(other instanceof GameDate && compareTo((GameDate)other) == 0)
			return true;
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return Long.valueOf(toLong()).hashCode();
	}
	
	/**
	 * @return long value that represents this date. 32 lower bits are equal to 0.
	 */
	public long toLong()
	{
		return dateToLong();
	}
	
	private long dateToLong()
	{
		ensureValid();
		// Year goes in the highest bits, then month, then day, so comparing the values orders
		// dates chronologically. For example, year 1, month 2, day 3 gives 0x10203 shifted left by
		// 32.
		long value = (year << 16) | ((month & 0xff) << 8) | (day & 0xff);
		value <<= 32;
		return value;
	}

	@Override
	public int compareTo(GameDate o) {
		long result = compareToDate(o);
		
		// The long difference is reduced to -1, 0 or 1, because casting it to int could lose its
		// sign.
		if(result == 0)	return 0;
		else if(result > 0)	return 1;
		else return -1;
	}
	
	/**
	 * Compares this date with other date.
	 * 
	 * @return 0 if this date and specified date are equal. Positive value
	 * if this date is after specified date. Negative value if this date
	 * is before specified date.
	 */
	public long compareToDate(GameDate other)
	{
		return dateToLong() - other.dateToLong();
	}
	
	/**
	 * @return True if this date is before given date.
	 */
	public boolean isBefore(GameDate date)
	{
		if(compareTo(date) < 0)	return true;
		return false;
	}
	
	/**
	 * @return True if this date is after given date.
	 */
	public boolean isAfter(GameDate date)
	{
		if(compareTo(date) > 0)	return true;
		return false;
	}
	
	/**
	 * @return	Copy of this GameDate.
	 */
	public GameDate copy()
	{
		return new GameDate(this);
	}

	protected void setFlag(byte flag, int value)
	{
		// Zero clears the flag; any other value sets it.
		if(value == 0)	flags &= ~flag;
		else
			flags |= (value != 0 ? flag : 0);
	}
	
	protected int getFlag(byte flag)
	{
		return (isFlagSet(flag) ? 1 : 0);
	}
	
	protected boolean isFlagSet(byte flag)
	{
		if((flags & flag) != 0)	return true;
		return false;
	}
}
