/*
 * Keeps the company's buses in a list that getBuses returns directly; removing by object reports
 * whether the bus was found, while removing by index returns the removed bus.
 */
package com.tordelor.busgame.game;

import com.tordelor.busgame.worldobjects.bus.Bus;

import java.util.ArrayList;

/**
 * Bus Game
 * Company buses
 */


public class BusesFleet {
    private ArrayList<Bus> buses = new ArrayList<>();

    public Bus get(int i) {
        return buses.get(i);
    }
    public ArrayList<Bus> getBuses() {
        return buses;
    }
    public void addBus(Bus bus) {
        buses.add(bus);
    }
    public boolean removeBus(Bus bus) {
        return buses.remove(bus);
    }
    public Bus removeBus(int i) {
        return buses.remove(i);
    }
}
