/*
 * Advances a game date by one field step each time a configured amount of time builds up, and
 * after every step notifies the registered DateCallbacks whose date matches. update feeds elapsed
 * time into incrementField, which saves the previous date and flags whether the step left the day
 * unchanged. onDateChange uses that flag to decide which callbacks fire. Using a time field as the
 * step requires the calendar date to be a GameTime.
 */
package com.tordelor.fossa.time;

import com.tordelor.fossa.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class GameCalendar {

	private GameDate date;
	private GameDate prevDate;
	
	private int incrementedField;
	private float incFieldLen;
	private float timeCarry;
	
	private boolean onlyTimeFieldChanged;
	private boolean isTimeFieldIncremented;
	
	private List<DateCallback> callbacks = new LinkedList<DateCallback>();
	
	public GameCalendar(GameDate initDate, int incrementedField, float fieldLen)
	{
		this.date = initDate;
		// The date is assigned first so setIncrementedField can reject a time field when initDate
		// is not a GameTime.
		setIncrementedField(incrementedField);
		this.incFieldLen = fieldLen;
		initDate.validate();
		prevDate = new GameDate();
	}
	
	public GameDate getDate()
	{
		// A copy is returned so callers can't move the calendar's date except through its methods.
		return date.copy();
	}
	
	public int getIncrementedField()
	{
		return incrementedField;
	}
	
	public float getIncrementedFieldLength()
	{
		return incFieldLen;
	}
	
	public void setDate(int year, int month, int day)
	{
		date.set(year, month, day).validate();
	}
	
	public void setDate(GameDate date)
	{
		this.date = date.copy();
		this.date.setUseAutoValidation(true);
	}
	
	public void setIncrementedField(int dateField)
	{
		// 8, 4 and 2 are the hour, minutes and seconds fields of GameTime
		isTimeFieldIncremented = dateField == GameTime.HOUR || dateField == GameTime.MINUTES || dateField == GameTime.SECONDS ? true : false;
		if(isTimeFieldIncremented && date != null && !(date instanceof GameTime))
			throw new IllegalArgumentException("Can't use field of GameTime when GameTime instance isn't used in calendar. Set date of GameTime instance to calendar to use time fields.");
		
		this.incrementedField = dateField;
	}
	
	public void setIncrementedFieldLength(float fieldLen)
	{
		this.incFieldLen = fieldLen;
	}
	
	/**
	 * Advances calendar time, incrementing the date field each time the field length elapses.
	 * @param deltaTime	Time delta.
	 */
	public void update(float deltaTime)
	{
		timeCarry += deltaTime;
		
		// Leftover time carries over to the next call: with fieldLen 0.5 and deltaTime 1.2, the
		// field is incremented twice and 0.2 remains.
		while(timeCarry >= incFieldLen)
		{
			timeCarry -= incFieldLen;
			incrementField();
		}
	}
	
	public boolean addCallback(DateCallback callback)
	{
		return callbacks.add(callback);
	}
	
	public boolean removeCallback(DateCallback callback)
	{
		return callbacks.remove(callback);
	}
	
	private void incrementField()
	{
		prevDate.set(date);
		
		switch(incrementedField)
		{
		case GameTime.HOUR:		((GameTime)date).addHour(1); break;
		case GameTime.MINUTES:	((GameTime)date).addMinutes(1); break;
		case GameTime.SECONDS:	((GameTime)date).addSeconds(1); break;
		case GameDate.DAY:		date.addDays(1); break;
		case GameDate.MONTH:	date.addMonths(1); break;
		case GameDate.YEAR:		date.addYears(1); break;
		default:
			// setIncrementedField accepts any int, so an unknown field constant only fails here,
			// on the first step.
			throw new IllegalStateException(Utils.format("Unrecognized date or time field: %d.Expected one of GameDate or GameTime fields constants.", incrementedField));
		}
		
		// A zero difference marks a step that left year, month and day unchanged, which
		// onDateChange uses to skip plain GameDate callbacks.
		onlyTimeFieldChanged = date.compareToDate(prevDate) == 0L;
		onDateChange();
	}
	
	private void onDateChange()
	{
		for(DateCallback cb : callbacks)
		{
			GameDate cbDate = cb.getDate();
			if(
					(cbDate.getYear() == GameDate.ANY_VALUE || cbDate.getYear() == date.getYear()) &&
					(cbDate.getMonth() == GameDate.ANY_VALUE || cbDate.getMonth() == date.getMonth()) &&
					(cbDate.getDay() == GameDate.ANY_VALUE || cbDate.getDay() == date.getDay())
			)
			{
				// When a time field is the step, GameTime callbacks must also match hour, minutes
				// and seconds, with ANY_VALUE matching anything, while plain GameDate callbacks
				// fire only on a step that changes the day; when a date field is the step, time
				// fields are not checked.
				if(isTimeFieldIncremented)
				{
					if(cbDate instanceof GameTime)
					{
						GameTime time = (GameTime)cbDate;
						GameTime cur = (GameTime)date;
						if((time.getHour() != GameDate.ANY_VALUE && time.getHour() != cur.getHour()) ||
								(time.getMinutes() != GameDate.ANY_VALUE && time.getMinutes() != cur.getMinutes()) ||
								(time.getSeconds() != GameDate.ANY_VALUE && time.getSeconds() != cur.getSeconds())
						)
							continue;
							
					} else if(onlyTimeFieldChanged)
						continue;
				}
				
				// The calendar's own date is passed, not a copy, so a callback that changes it
				// changes the calendar.
				cb.onDate(date, this);
			}
		}
	}
	
}
