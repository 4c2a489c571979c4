/*
 * Declares an empty interface with no members, so implementing it adds no behaviour.
 */
package com.tordelor.busgame.worldobjects;

public interface BusGameObject
{

}
