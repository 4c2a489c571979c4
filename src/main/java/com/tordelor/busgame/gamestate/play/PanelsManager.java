/*
 * Declares PanelsManager, a class with no fields or methods.
 */
package com.tordelor.busgame.gamestate.play;

public class PanelsManager {
}
