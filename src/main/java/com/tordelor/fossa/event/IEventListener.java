package com.tordelor.fossa.event;

/** The listener of the event. To have effect call addEventListener method of event's handler.
 *  The simple examples of use dynamic event:

 * // Create event
 * final static int CLICK = 0;
 * 
 * // Create listener
 * IEventListener listener = new IEventListener() {
 *     public boolean onEvent(int eventId, Object source, Object ... data) {
 *         switch(eventId) {
 *         case CLICK: System.out.println("Hello");
 * 	       }
 *     } 
 * };
 * 
 * // Add listener to handler to listen this special event
 * handler.addListener(CLICK, listener);
 * 
 * // Raise the event
 * handler.event(CLICK, null)
 * 
 * Note: onEvent returns boolean because it must decide if others listeners needs to handle event
 *        or chain of listeners must stop. Return true when you want to interrupt the chain.
 *       Changes in onEvent happen at the time and also executes in order when raise event, 
 * 
 */
public interface IEventListener
{
	/**
	 * @param eventId  Identifier of processed event.
	 * @param source   Object sending event.
	 * @param data     Additional event data.
	 * @return true when interrupt chain of execution listeners.
	 */
	public boolean onEvent(int eventId, Object source, Object ... data);
}
