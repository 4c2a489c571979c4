package com.tordelor.fossa.event;

/**	Interface of the event's handler. All implementations have to be compatibles with this interface.
 *  Note that implementations must to release listeners if they not use it! Otherwise references 
 *  to listers prevent garbage collector to destroy these objects.
 *
 */
public abstract class AbstractEventHandler
{	
	/**
	 * The shown implementations return true when a listener stopped the chain. They return false
	 * when none did.
	 */
	public abstract boolean event(int eventId, Object ob, Object ... data);

	public abstract void addListener(int eventId, IEventListener listener);
	public abstract void addListenerOnBegin(int eventId, IEventListener listener);
	public abstract void addListenerOnEnd(int eventId, IEventListener listener);
	public abstract boolean removeListener(int eventId, IEventListener listener);
	public abstract void removeListeners(int eventId);
	public abstract void removeAllListeners();
}
