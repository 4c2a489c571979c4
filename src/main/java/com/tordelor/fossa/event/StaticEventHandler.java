/*
 * Event dispatcher with a fixed range of ids set at construction. Ids 0 to eventsNumber-1 each get
 * an empty LinkedList up front, stored by index in an ArrayList. Every method that takes an id
 * calls checkEventId first, so an out-of-range id throws IllegalArgumentException. Dispatch calls
 * listeners in list order and stops at the first that returns true.
 */
package com.tordelor.fossa.event;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Note that eventId in some methods must to be in this range: 0 <= eventId < eventsNumber,
 *  where eventsNumber is the value which yous set in ctor.
 * 
 */

public class StaticEventHandler extends AbstractEventHandler
{
	private final ArrayList<List<IEventListener>> listeners;

	/**
	 * @param eventsNumber Expected number of events to raise.
	 */
	public StaticEventHandler(int eventsNumber) {
		// Zero or a negative count is rejected. For example, new StaticEventHandler(3) accepts ids
		// 0, 1 and 2, while id 3 throws.
		if (eventsNumber < 1) {
			throw new IllegalArgumentException("Number of event can't be less than 1. Given number: " + eventsNumber);
		}
		listeners = new ArrayList<List<IEventListener>>(eventsNumber);
		for(int i=0; i<eventsNumber; i++) {
			listeners.add(new LinkedList<IEventListener>());
		}
	}

	@Override
	public boolean event(int eventId, Object ob, Object ... data) 
	{
		checkEventId(eventId);
		List<IEventListener> list = listeners.get(eventId);
		// No slot is ever null, because the constructor fills every one and removal only clears
		// lists.
		if (list == null) return false;
		for(IEventListener listener : list) {
			if (listener.onEvent(eventId, ob, data)) return true;
		}
		return false;
	}

	@Override
	public void addListener(int eventId, IEventListener listener) 
	{
		addListenerOnEnd(eventId, listener);
	}
	
	@Override
	public void addListenerOnBegin(int eventId, IEventListener listener) 
	{
		checkEventId(eventId);
		List<IEventListener> list = listeners.get(eventId);
		// Prepending makes the new listener run before the existing ones.
		list.add(0, listener);
	}
	
	@Override
	public void addListenerOnEnd(int eventId, IEventListener listener) 
	{
		checkEventId(eventId);
		List<IEventListener> list = listeners.get(eventId);
		list.add(listener);
	}

	@Override
	public boolean removeListener(int eventId, IEventListener listener) 
	{
		checkEventId(eventId);
		List<IEventListener> list = listeners.get(eventId);
		// Removes only the first equal occurrence, since duplicates can be added.
		return list.remove(listener);
	}
	
	@Override
	public void removeListeners(int eventId) 
	{
		checkEventId(eventId);
		// Clearing keeps the slot's list, so the id stays usable.
		listeners.get(eventId).clear();
	}

	@Override
	public void removeAllListeners() {
		// The size always equals eventsNumber, because no method adds or removes slots.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).clear();
		}
	}
	
	private void checkEventId(int eventId) {
		// Valid ids are 0 through size-1; for a size of 3, both -1 and 3 throw.
		if (eventId < 0 || eventId >= listeners.size()) {
			throw new IllegalArgumentException("EventId can't must be in range [0, eventsNumber-1], where eventsNumber was passed to ctor of StaticEventHandler.");
		}
	}
}
