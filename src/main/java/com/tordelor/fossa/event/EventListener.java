package com.tordelor.fossa.event;

/** The listener of the event. Convenient way to simplify writing only one method
 *  when class is going only inherited.
 * 
 */
public abstract class EventListener implements IEventListener
{	
	/**
	 * Redeclared abstract so a subclass only has to implement this one method.
	 */
	@Override
	public abstract boolean onEvent(int eventId, Object ob, Object ... data);
}
