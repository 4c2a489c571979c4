package com.tordelor.fossa.algorithms;

/**
 * Implementowanie tego interfejsu stanowi pewien rodzaj markera, informującego
 * o tym, że dana klasa jest faktycznym algorytmem.
 */
public interface Algorithm {

}
