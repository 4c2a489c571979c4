/*
 * Weights every destination from one start city and draws passenger destinations at random in
 * proportion to those weights. Each weight is a fixed base factor times the destination stop's
 * current modified popularity. The running sums are cached and rebuilt whenever PopularityModifier
 * reports a different change time, and chooseDestination maps a random number into them with a
 * scan.
 */
package com.tordelor.busgame.worldobjects.passenger;

import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.game.busstop.modifiers.PopularityModifier;
import com.tordelor.busgame.worldobjects.city.City;

import java.util.ArrayList;
import java.util.Random;

public class PassengersPrefs
{
	public static class PreferencesDescription
	{
		public final City destination;
		private int baseFactor;

		public PreferencesDescription(City start, City destination)
		{
			this.destination = destination;
            // A city never gets any weight toward itself.
            if (start == destination)
            {
                baseFactor = 0;
            }
            else
            {
                // Weight grows with the square of closeness and with destination size. maxDist 10
                // and dist 3 give n = 8, so the weight is 64 * destSize.
                int dist = start.getRegion().getManhattanDist(destination.getRegion());
                int maxDist = start.getRegion().getMap().getMaxRegionManhattanDist();
                int destSize = 1 + destination.getType().id;
                int n = maxDist - dist + 1;
                baseFactor = n * n * destSize;
            }
		}

		public int calculateModifiedPopularity()
		{
			return baseFactor * destination.getStop().getModifiedPopularity();
		}
	}

	/**
	 * Indexed by position in the destinations list, while getPrefsTo and chooseDestination use a
	 * city id as that index, so the list must be ordered with position equal to id.
	 */
	private PreferencesDescription[] prefs;
	private int[] prefsArray;
	private long prefsArrayVersion = -1;

	public PassengersPrefs(City from, ArrayList<City> destinations)
	{
		prefs = new PreferencesDescription[destinations.size()];
		for (int i = 0; i < destinations.size(); ++i)
		{
			prefs[i] = new PreferencesDescription(from, destinations.get(i));
		}
	}

	private void preparePrefsArray()
	{
		if (prefsArray == null)
		{
			prefsArray = new int[prefs.length];
		}

		// Running sums: weights 3, 0, 5 give 3, 3, 8, so a zero weight gets an empty range and is
		// never drawn.
		int s = 0;
		for (int i = 0; i < prefsArray.length; ++i)
		{
			s += prefs[i].calculateModifiedPopularity();
			prefsArray[i] = s;
		}
		prefsArrayVersion = PopularityModifier.getLastChangeTime();
	}

	public int[] getPrefsSumArray()
	{
		if (prefsArrayVersion != PopularityModifier.getLastChangeTime())
		{
			preparePrefsArray();
		}
		return prefsArray;
	}

	public PreferencesDescription getPrefsTo(int cityId)
	{
		return prefs[cityId];
	}

	public PreferencesDescription[] getPrefs()
	{
		return prefs;
	}

	public City chooseDestination(BusStop from, Random rand)
	{
		getPrefsSumArray();
		int prefsSum = prefsArray[prefsArray.length - 1];
		// nextInt needs a positive bound, so the total weight must be above zero; draws fall in 0
		// to sum - 1.
		int destR = rand.nextInt(prefsSum);
		int id = findDestinationInSumArray(destR);
		if (id == from.getCity().getId())
		{
			id++;
		}
		return getPrefsTo(id).destination;
	}

	private int findDestinationInSumArray(int x)
	{
		int prefsSum = prefsArray[prefsArray.length - 1];
		if (x < 0 || x > prefsSum)
		{
			throw new IllegalArgumentException("Value to find is out of popularities sum array bounds: " + x);
		}
		int id;
		int halfElems = prefsArray.length >> 1;
		// start the linear search from the middle when the value lies in the upper half
		id = x >= prefsArray[halfElems] ? halfElems + 1 : 0;
		// Returns the first index whose running sum exceeds x: with sums 3, 3, 8 and x = 3,
		// halfElems is 1, the sum there is 3, so the scan starts at 2 and returns 2.
		for (; x >= prefsArray[id]; id++)
			;
		return id;
	}
}
