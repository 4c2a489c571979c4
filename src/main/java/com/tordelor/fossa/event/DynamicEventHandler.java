/*
 * Event dispatcher keyed by event id in a HashMap; any int id is accepted, and each id's list is
 * created on its first add. event() calls that id's listeners in list order and stops at the first
 * that returns true. For example, with listeners A then B, if A returns false and B returns true,
 * event returns true.
 */
package com.tordelor.fossa.event;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/** The global event object. See IEventListener doc to know how to use it.
 * 
 */

public class DynamicEventHandler extends AbstractEventHandler
{
	private final HashMap<Integer, List<IEventListener>> listeners = new HashMap<Integer, List<IEventListener>>();
	
	@Override
	public boolean event(int eventId, Object ob, Object ... data) 
	{
		List<IEventListener> list = listeners.get(eventId);
		if (list == null) return false;
		for(IEventListener listener : list) {
			if (listener.onEvent(eventId, ob, data)) return true;
		}
		return false;
	}

	@Override
	public void addListener(int eventId, IEventListener listener) 
	{
		// Plain adds append, so listeners run in the order they were added.
		addListenerOnEnd(eventId, listener);
	}
	
	@Override
	public void addListenerOnBegin(int eventId, IEventListener listener) 
	{
		List<IEventListener> list = listeners.get(eventId);
		if (list == null) {
			list = new LinkedList<IEventListener>();
			listeners.put(eventId, list);
		}
		// Prepending makes the new listener run before all existing ones for this id.
		list.add(0, listener);
	}
	
	@Override
	public void addListenerOnEnd(int eventId, IEventListener listener) 
	{
		List<IEventListener> list = listeners.get(eventId);
		if (list == null) {
			list = new LinkedList<IEventListener>();
			listeners.put(eventId, list);
		}
		list.add(listener);	
	}

	@Override
	public boolean removeListener(int eventId, IEventListener listener) 
	{
		List<IEventListener> list = listeners.get(eventId);
		if (list == null) return false;
		// Removes only the first equal occurrence; adds never check for duplicates.
		return list.remove(listener);
	}
	
	@Override
	public void removeListeners(int eventId) 
	{
		// Drops the whole list, and a later add for this id creates a new one.
		listeners.remove(eventId);
	}

	@Override
	public void removeAllListeners() {
		listeners.clear();
	}
}
