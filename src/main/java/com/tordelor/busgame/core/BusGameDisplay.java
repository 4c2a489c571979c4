/*
 * Adds nothing to GameDisplay; BusGameBuilder creates it as the game's display.
 */
package com.tordelor.busgame.core;

import com.tordelor.fossa.core.GameDisplay;

public class BusGameDisplay extends GameDisplay {
}
