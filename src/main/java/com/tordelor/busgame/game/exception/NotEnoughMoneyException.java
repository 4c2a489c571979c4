/*
 * Unchecked exception with no message or extra state; serialVersionUID is fixed for Serializable.
 */
package com.tordelor.busgame.game.exception;

public class NotEnoughMoneyException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
