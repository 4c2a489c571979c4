/*
 * Gives every city of the world a stop, then marks a starting set of cities as having the player's
 * stops. GameWorldBuilder calls generate before selectInitialStops. The second method marks one
 * random base city, every city reachable from it, and then random cities reachable from those, up
 * to a set count. Metropolis stops get expanded capacity whenever they are selected.
 */
package com.tordelor.busgame.generators.world;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.city.CityType;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class BusStopsGenerator extends Generator {

	private final BusGameWorld world;
	
	public BusStopsGenerator(BusGameWorld world, Random rand) {
		super(rand);
		this.world = world;
	}
	
	@Override
	public Object generate() {
		ArrayList<City> cities = world.getCities();
		
		for (City city : cities) {
			city.generateStop(world);
		}
		// The result is null; the cities are changed in place.
		return null;
	}
	
	public void selectInitialStops() {
		// Tagging each queued city with this marker ensures that a city reachable from two
		// neighbours enters additionalNbs once.
		final int SELECTED_MARKER = Utils.generateMarker();
		ArrayList<City> cities = world.getCities();
		// select some initial bus stops
		
		City baseStop = cities.get(rand.nextInt(cities.size()));
		baseStop.setHasStop(true);
		if (baseStop.getType() == CityType.METROPOLIS) {
			baseStop.getStop().expandCapacity();
		}
		ArrayList<City> nbs = baseStop.getRoadNode().findReachableCities();
		
		for (City nb : nbs) {
			if (!nb.hasStop()) {
				nb.setHasStop(true);
				if (nb.getType() == CityType.METROPOLIS) {
					nb.getStop().expandCapacity();
				}
			}
		}
		// With 3 neighbours, 2 more stops are added; with 5 or more neighbours, none are added.
		final int additionalStopsCount = 5 - nbs.size();
		if (additionalStopsCount <= 0) {
			return;
		}
		ArrayList<City> additionalNbs = new ArrayList<City>();
		
		for (City nb : nbs) {
			ArrayList<City> reachableFromNb = nb.getRoadNode().findReachableCities();
			for (City reachable : reachableFromNb) {
				if (!reachable.hasStop() && reachable.getMarker() != SELECTED_MARKER) {
					additionalNbs.add(reachable);
					reachable.setMarker(SELECTED_MARKER);
				}
			}
		}
		Utils.shuffleList(additionalNbs, rand);
		// If there are fewer candidates than needed, fewer stops are added rather than failing.
		for (int r = 0; r<additionalStopsCount && r < additionalNbs.size(); r++) {
			City nb = additionalNbs.get(r);
			nb.setHasStop(true);
			if (nb.getType() == CityType.METROPOLIS) {
				nb.getStop().expandCapacity();
			}
		}
	}
	
}
