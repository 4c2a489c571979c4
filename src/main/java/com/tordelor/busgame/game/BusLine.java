/*
 * Represents one bus line: ordered stops, a track of roads, a number, a colour and the buses that
 * run it. Whenever a track is set, the line registers itself with every segment of every road on
 * it; setTrack first unregisters from the old track, so the old segments are released before the
 * new ones are registered. Buses join and leave through assignBus and removeBus, which keep the
 * bus's own line reference and this line's bus list in step. onRemove detaches all buses and
 * unregisters from the segments.
 */
package com.tordelor.busgame.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.road.Road;
import com.tordelor.busgame.worldobjects.road.RoadSegment;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Bus Game
 * class representing bus line
 */
public class BusLine {
    private ArrayList<City> stops;
    private ArrayList<Road> track;
    private int number;
    private Color color;
    private LinkedList<Bus> buses = new LinkedList<>();

    /**
     * Goes through setTrack while track is still null, so nothing is unregistered first.
     */
    public BusLine(ArrayList<City> stops, ArrayList<Road> track, int number, Color color) {
        this.stops = stops;
        this.number = number;
        this.color = color;
        setTrack(track);
    }
    /**
     * Builds the track from the direct road between each pair of consecutive stops, so n stops
     * give n − 1 roads; the number stays 0 until setNumber is called.
     */
    public BusLine(ArrayList<City> stops, Color color) {
        this.stops = stops;
        this.color = color;
        track = new ArrayList<>();
        for (int i = 0; i < stops.size() - 1; i++) {
            track.add(stops.get(i).getDirectRoadTo(stops.get(i+1)));
        }
        addLineToSegments();
    }

    public ArrayList<City> getStops() {
        return stops;
    }
    public ArrayList<Road> getTrack() {
        return track;
    }
    public Color getColor() {
        return color;
    }
    public int getNumber() {
        return number;
    }
    public List<Bus> getBuses() {
        return buses;
    }


    /**
     * A line is a loop when its first and last stop are the same City object (reference
     * comparison); a line with one stop also counts as a loop, and an empty stop list throws.
     */
    public boolean isLoop() {
        if (getFirstStop() == getLastStop())
            return true;
        return false;
    }
    public City getStop(int num) {
        return stops.get(num);
    }
    public City getFirstStop() {
        return stops.get(0);
    }
    public City getLastStop() {
        return stops.get(stops.size()-1);
    }
    public int getStopsNum() {
        return stops.size();
    }


    public void setStops(ArrayList<City> stops) {
        this.stops = stops;
    }
    public void setTrack(ArrayList<Road> track) {
        if (this.track != null) {
            removeLineFromSegments();
        }

        this.track = track;

        addLineToSegments();
    }
    public void setColor(Color color) {
        this.color = color;
    }
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Compares against the line the bus is about to switch to when a change is pending, otherwise
     * against its current line; assignment is refused if that line is this one or the bus is
     * already in the list. On success the bus is added and its line is set to this one.
     */
    public boolean assignBus(Bus bus) {
        BusLine refLine;
        if (bus.getHasToChangeLine() == true) {
            // line the bus is going to switch to
            refLine = bus.getNewLine();
        }
        else {
            refLine = bus.getLine();
        }

        if (refLine == this || buses.contains(bus)) {
            Log.e("Can't assing bus to line %d - bus is already in this line!", number);
            return false;
        }

        buses.add(bus);
        bus.setLine(this);

        return true;
    }
    /**
     * Uses the same reference line as assignBus and refuses unless it is this line; it fails again
     * if the bus is not in the list, and only a successful removal clears the bus's line.
     */
    public boolean removeBus(Bus bus) {
        BusLine refLine;
        if (bus.getHasToChangeLine() == true) {
            refLine = bus.getNewLine();
        }
        else {
            refLine = bus.getLine();
        }

        if (refLine != this) {
            Log.e("Can't remove bus from line %d - bus is in another line!", number);
            return false;
        }

        if (buses.remove(bus)) {
            bus.setLine(null);
            return true;
        }
        else {
            Log.e("This bus isn't in line %d buses container!", number);
            return false;
        }
    }

    private void removeLineFromSegments() {
        for (Road road : track) {
            for (RoadSegment segment : road.getSegments()) {
                segment.removeBusLine(this);
            }
        }
    }
    private void addLineToSegments() {
        for (Road road: track) {
            for (RoadSegment segment : road.getSegments()) {
                segment.addBusLine(this);
            }
        }
    }

    /**
     * Clears each bus's line before emptying the list, then unregisters from the segments if a
     * track exists.
     */
    public void onRemove() {
        for (Bus bus : buses) {
            bus.setLine(null);
        }
        buses.clear();

        if (track != null)
            removeLineFromSegments();
    }

    /**
     * Builds a new image from the game skin's line icon, tinted with this line's colour.
     */
    public Image prepareIcon() {
        Skin skin = Game.instance().getSkin();
        Image ico = new Image(skin.getDrawable("play/lineIco"));
        ico.setColor(getColor());
        return ico;
    }
}
