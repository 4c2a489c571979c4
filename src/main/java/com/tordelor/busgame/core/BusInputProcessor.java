package com.tordelor.busgame.core;

import com.tordelor.fossa.core.InputProcessor;

/**
 * Bus Game
 * input processor class
 */


public class BusInputProcessor extends InputProcessor {
}
