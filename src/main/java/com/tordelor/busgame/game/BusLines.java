/*
 * Manages the company's bus lines, up to MAX_LINES of them, along with which colours of a fixed
 * palette are taken and a cache of the lines sorted by number. Adding or removing a line updates
 * the colour usage, adds or removes the line's entry at each of its stops, clears the travel
 * estimator's data and has every city's stop recalculate its travellers' tracks. Free line numbers
 * are searched from 1 to 99: findFreeNumber gives the smallest one and getFreeNumbersArray gives
 * all of them.
 */
package com.tordelor.busgame.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.game.travelestimation.ShortestTravelEstimator;
import com.tordelor.busgame.game.travelestimation.TravelDescrList;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Bus Game
 * Company lines
 */


public class BusLines {

    /**
     * Read from the game values in the static block below; if the palette is shorter than this,
     * the shortage is only logged.
     */
    public static final int MAX_LINES;
    /**
     * Palette in RGBA8888 form; colour usage is tracked by index into this array.
     */
    private static final int[] COLORS;

    private ArrayList<BusLine> lines = new ArrayList<>(MAX_LINES);
    /**
     * Set to null by add and remove and rebuilt on the next getLinesSorted call.
     */
    private ArrayList<BusLine> sortedLines; // saved for speedup
    /**
     * One flag per palette entry, at the same index as in COLORS.
     */
    private boolean[] colorsUsage = new boolean[COLORS.length];
    private ShortestTravelEstimator shortestTravelEstimator;

    static {
        MAX_LINES = BusGame.busValues().MAX_BUS_LINES;

        COLORS = new int[] {
                Color.rgba8888(1.0f, 0.067f, 0.043f, 1.0f),
                Color.rgba8888(0.24f, 0.65f, 0.74f, 1.0f),
                Color.rgba8888(0.5f, 0.92f, 0.04f, 1.0f),
                Color.rgba8888(0.584f, 0.24f, 0.76f, 1.0f),
                Color.rgba8888(1.0f, 0.92f, 0.275f, 1.0f),
                Color.rgba8888(0.094f, 0.28f, 0.725f, 1.0f),
                Color.rgba8888(1.0f, 0.56f, 0.043f, 1.0f),
                Color.rgba8888(0.8f, 0.965f, 0.267f, 1.0f),
                Color.rgba8888(0.58f, 0.33f, 0.0f, 1.0f),
                Color.rgba8888(0.2f, 0.75f, 0.6f, 1.0f),
                Color.rgba8888(0.89f, 0.039f, 0.357f, 1.0f),
                Color.rgba8888(0.0f, 0.64f, 0.043f, 1.0f),
                Color.rgba8888(0.118f, 0.063f, 0.57f, 1.0f),
                Color.rgba8888(0.58f, 0.016f, 0.0f, 1.0f),
                Color.rgba8888(0.8f, 0.22f, 0.675f, 1.0f),
                Color.rgba8888(0.82f, 0.725f, 0.0f, 1.0f),
                Color.rgba8888(0.937f, 0.475f, 0.647f, 1.0f),
                Color.rgba8888(0.37f, 0.024f, 0.545f, 1.0f),
                Color.rgba8888(0.0f, 0.459f, 0.03f, 1.0f),
                Color.rgba8888(0.075f, 0.035f, 0.4f, 1.0f),
        };

        if (COLORS.length < MAX_LINES) {
            Log.e("Low number of lines colors: %d (MAX_LINES: %d)", COLORS.length, MAX_LINES);
        }
    }

    public BusLines(ArrayList<City> cities) {
        shortestTravelEstimator = new ShortestTravelEstimator(cities);
    }

    public ArrayList<BusLine> getLines() {
        return lines;
    }

    public ArrayList<BusLine> getLinesSorted() {
        if (sortedLines == null) {
            sortedLines = new ArrayList<>(lines);
            Collections.sort(sortedLines, new Comparator<BusLine>() {
                @Override
                public int compare(BusLine lhs, BusLine rhs) {
                    // Orders the copy by ascending line number; the main list keeps insertion
                    // order.
                    return lhs.getNumber() - rhs.getNumber();
                }
            });
        }
        return sortedLines;
    }

    public boolean canAddLine() {
        if (lines.size() < MAX_LINES) {
            return true;
        }
        return false;
    }
    /**
     * Throws once MAX_LINES is reached. Each stop city gets a StopOnLine holding its index on the
     * line, so a loop line with stops A, B, A gives A two entries, at indices 0 and 2; every stop
     * city must have a stop, since no null check is made.
     */
    public void add(BusLine line) {
        if (canAddLine() == false) {
            throw new IllegalStateException(Utils.format("Can't add another line with number %d. Maximum (%d) of lines is reached."
                                                        , line.getNumber(), MAX_LINES));
        }

        Log.i("Adding line %d", line.getNumber());

        sortedLines = null;
        lines.add(line);
        // Marks a palette slot used only if the line's colour matches a palette entry exactly.
        setColorUsage(line.getColor(), true);

        ArrayList<City> stops = line.getStops();
        for (int i = 0; i < stops.size(); i++) {
            BusStop.StopOnLine descr = new BusStop.StopOnLine(line, i);
            stops.get(i).getStop().getLines().add(descr);
        }

        // The estimator's data is cleared because possible travels depend on the set of lines.
        shortestTravelEstimator.clearData();

        // need to regenerate travellers tracks
        ArrayList<City> cities = ((BusGameWorld)Game.instance().getGameWorld()).getCities();
        // This loop does not check for a missing stop, so every city needs one here.
        for (City city : cities) {
            BusStop stop = city.getStop();
            stop.recalculateTravellersTracks();
        }
    }
    /**
     * onRemove runs first, detaching the buses and releasing the segments.
     */
    public void remove(BusLine line) {
        Log.i("Removing line %d", line.getNumber());

        sortedLines = null;
        line.onRemove();
        lines.remove(line);
        setColorUsage(line.getColor(), false);

        ArrayList<City> stops = line.getStops();
        for (int i = 0; i < stops.size(); i++) {
            Iterator<BusStop.StopOnLine> iter = stops.get(i).getStop().getLines().iterator();
            while (iter.hasNext()) {
                BusStop.StopOnLine descr = iter.next();
                // The break removes one entry per visit, so a city listed twice in a loop line is
                // visited twice and loses both entries.
                if (descr.line == line) {
                    iter.remove();
                    break;
                }
            }
        }

        shortestTravelEstimator.clearData();

        // need to regenerate travellers tracks
        ArrayList<City> cities = ((BusGameWorld) Game.instance().getGameWorld()).getCities();
        for (City city : cities) {
            BusStop stop = city.getStop();
            stop.recalculateTravellersTracks();
        }
    }

    public TravelDescrList getShortestTravelPossibilities(City city1, City city2) {
        return shortestTravelEstimator.getShortestTravelsList(city1, city2);
    }

    /**
     * Returns a new Color for the first palette entry not marked used, or logs and returns null
     * when all are taken.
     */
    public Color findFreeColor() {
        for (int i = 0; i < colorsUsage.length; i++) {
            if (colorsUsage[i] == false) {
                return new Color(COLORS[i]);
            }
        }
        Log.e("Can't find free line color");
        return null;
    }


    // pass value to know if you want to make color used or unused

    public void setColorUsage(Color color, boolean value) {
        int color32 = Color.rgba8888(color);
        for (int i = 0; i < colorsUsage.length; i++) {
            if (COLORS[i] == color32) {
                colorsUsage[i] = value;
                break;
            }
        }
    }

    /**
     * With used numbers 1, 2, 5: 1 is found and replaced by 5, leaving 5, 2; then 2 is found,
     * leaving 5; 3 is not found and is returned. Each match drops that entry, so later scans get
     * shorter. Throws if 1 to 99 are all taken.
     */
    public int findFreeNumber() {
        int[] usedNumbers = getUsedNumbersArray(true);
        int usedNumbersNum = usedNumbers.length;
        boolean numIsUsed;
        for (int num = 1; num < 100; num++) {
            numIsUsed = false;
            for (int i = 0; i < usedNumbersNum; i++) {
                if (usedNumbers[i] == num) {
                    // this number is used
                    // replace found number with last number in array and decrease array length
                    // (it's used integer array only so no need to swap)
                    // then break the for loop and try the next one
                    usedNumbers[i] = usedNumbers[usedNumbersNum - 1];
                    usedNumbersNum--;
                    numIsUsed = true;
                    break;
                }
            }
            // this number is free
            if (numIsUsed == false)
                return num;
        }
        throw new IllegalStateException("Can't find number for line. This shouldn't happen :(");
    }

    /**
     * Marks used numbers in a 100-slot table and collects the unmarked numbers from 1 to 99 in
     * ascending order; a used number outside 0 to 99 would throw an
     * ArrayIndexOutOfBoundsException.
     */
    public Array<Integer> getFreeNumbersArray() {
        boolean[] numbersUsage = new boolean[100];
        int[] usedNumbers = getUsedNumbersArray(false);
        for (int i = 0; i < usedNumbers.length; i++) {
            numbersUsage[usedNumbers[i]] = true;
        }

        Array<Integer> freeNums = new Array<>(100 - usedNumbers.length);
        for (int i = 1; i < 100; i++) {
            if (numbersUsage[i] == false) {
                freeNums.add(i);
            }
        }

        return freeNums;
    }

    /**
     * Gives the numbers in list order, or ascending when sort is true.
     */
    public int[] getUsedNumbersArray(boolean sort) {
        int[] usedNumbers = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            usedNumbers[i] = lines.get(i).getNumber();
        }
        if (sort)
            Arrays.sort(usedNumbers);
        return usedNumbers;
    }

    /**
     * Searches the lines one by one by number and returns null when none matches.
     */
    public BusLine getLine(int line) {
        for (BusLine busLine : lines) {
            if (busLine.getNumber() == line)
                return busLine;
        }
        return null;
    }

}
