/*
 * Declares a type with no fields or methods.
 */
package com.tordelor.busgame.worldobjects.terrain;

public class Lake {
}
