package com.tordelor.fossa.event;

/** Util class simplify using events by static methods.
 *  Note that you have to set handler by setHandler method before using this class.
 *  Handler is static therefore you have to reset handler when changing current game.
 *
 */
public abstract class GameEvents
{
	/**
	 * One handler is shared by all callers. It stays null until setHandler, and every forwarding
	 * method below throws before then.
	 */
	private static AbstractEventHandler handler;
	
	public static AbstractEventHandler handler() {
		return handler;
	}
	
	/**
	 * Listeners registered on a replaced handler stay with that handler. Events raised here no
	 * longer reach them.
	 */
	public static void setHandler(AbstractEventHandler handler) {
		GameEvents.handler = handler;
	}
	
	public static boolean event(int eventId, Object ob, Object ... data) {
		return handler.event(eventId, ob, data);
	}

	public static void addListener(int eventId, IEventListener listener) {
		handler.addListener(eventId, listener);
	}
	
	public static void addListenerOnBegin(int eventId, IEventListener listener) {
		handler.addListenerOnBegin(eventId, listener);
	}
	
	public static void addListenerOnEnd(int eventId, IEventListener listener) {
		handler.addListenerOnEnd(eventId, listener);
	}

	public static boolean removeListener(int eventId, IEventListener listener) {
		return handler.removeListener(eventId, listener);
	}

	public static void removeListeners(int eventId) {
		handler.removeListeners(eventId);
	}

	public static void removeAllListeners() {
		handler.removeAllListeners();
	}
}
