/*
 * Interprets developer console commands against the running game world. interpret splits the line
 * on spaces, picks a handler by the first word and checks the token count. Each handler resolves
 * cities through parseCity and then either logs what it finds or changes world state, such as
 * money or debug passengers. Bad input is logged and the command is dropped.
 */
package com.tordelor.busgame.helpers;

import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.game.busstop.DestinationDescription;
import com.tordelor.busgame.game.travelestimation.TravelDescrList;
import com.tordelor.busgame.stats.StopStatsData;
import com.tordelor.busgame.stats.query.StopStatsQuery;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.time.GameDate;
import com.tordelor.fossa.utils.Log;

import java.util.List;

/**
 * Parses and executes developer console commands.
 */
public class DevConsoleInterpreter {

	public void interpret(String command) {
		Log.d("Command to interpret: " + command);
		
		if ((command == null) || command.isEmpty()) {
			Log.e("Can't interpret null or empty command.");
			return;
		}
		
		// Splitting on a single space means doubled spaces produce empty tokens, which also count
		// toward the length checks.
		String[] tokens = command.split(" ");
		String func = tokens[0];
		// Command names match case-insensitively, but the stats subcommands "stop" and "stops"
		// must be lower case.
		if (func.equalsIgnoreCase("travel")) {
			if (tokens.length < 3) {
				Log.e("To low parameters for comand travel.");
				return;
			}
			travel(tokens[1], tokens[2]);
		} else if (func.equalsIgnoreCase("passengers")) {
			if (tokens.length < 2) {
				Log.e("To low parameters for comand travel.");
				return;
			}
			passengers(tokens[1]);
		} else if (func.equalsIgnoreCase("stats")) {
			if (tokens.length < 2) {
				Log.e("To low parameters for comand stats.");
				return;
			}
			// Any other stats subcommand is ignored without a log message.
			if (tokens[1].equals("stop")) {
				if (tokens.length < 3) {
					Log.e("To low parameters for comand stats.");
					return;
				}
				stopStats(tokens[2]);
			} else if (tokens[1].equals("stops")) {
				allStopsStats();
			}
		} else if (func.equalsIgnoreCase("money")) {
			if (tokens.length < 2) {
				Log.e("To low parameters for comand money.");
				return;
			}
			money(tokens[1]);
		} else if (func.equalsIgnoreCase("ap")) {
			if (tokens.length < 3) {
				Log.e("To low parameters for comand ap.");
				return;
			}
			// The optional fourth token is the passenger count and defaults to "1"; for example,
			// "ap 0 5 3" adds three passengers from city 0 to city 5.
			String number = (tokens.length > 3) ? tokens[3] : "1";
			addPassenger(tokens[1], tokens[2], number);
		} else {
			Log.e("Command not recognized");
		}
	}
	
	private void travel(String from, String to) {
		City cityFrom = parseCity(from);
		City cityTo = parseCity(to);
		if (cityFrom == null) {
			Log.e("Can't find city: " + from);
			return;
		}
		if (cityTo == null) {
			Log.e("Can't find city: " + to);
			return;
		}
		Log.d("Travel possibilities between %s and %s:", cityFrom.getName(), cityTo.getName());
		// Only the final travel-possibilities list is checked for null; the stop and the
		// destination description are used as returned.
		TravelDescrList poss = cityFrom.getStop().getDestinationDescription(cityTo.getId()).getTravelPossibilities();
		if (poss == null) {
			Log.d("No track!");
		} else {
			Log.d(poss.toString());
		}
	}

	private void passengers(String stop) {
		City city = parseCity(stop);
		if (city == null) {
			Log.e("Can't find city: " + stop);
			return;
		}
		
		Log.d("Passengers which wait on stop in city %s:", city.getName());
		for (DestinationDescription descr : city.getStop().getDestinationDescriptions()) {
			for (Passenger passenger : descr.getWaitingPassengers()) {
				Log.d("  " + passenger);
			}
		}
	}

	private void stopStats(String stop) {
		City city = parseCity(stop);
		if (city == null) {
			Log.e("Can't find city: " + stop);
			return;
		}

		Log.d("All statistics from game start for stop in city %s:", city.getName());
		StopStatsQuery query = new StopStatsQuery();
		GameDate currentDate = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
		// The query covers since(1, 1) through the current year and month, read from the world
		// date.
		query.forStop(city.getStop()).since(1, 1).to(currentDate.getYear(), currentDate.getMonth());
		StopStatsData data = query.query();
		Log.d(data.toString());
	}

	private void allStopsStats() {
		GameDate currentDate = ((BusGameWorld)Game.instance().getGameWorld()).getCurrentDate();
		Log.d("All statistics from game start to this month (m:%d y:%d) for all stops:", 
				currentDate.getMonth(), currentDate.getYear());

		List<City> cities = 
				((BusGameWorld)Game.instance().getGameWorld()).getCities();
		StopStatsQuery query; 
		StopStatsData data;
		
		Log.d("Total statistics:");
		query = new StopStatsQuery();
		// forCities gives one total over every city before the loop repeats the same date range
		// stop by stop.
		query.forCities(cities).since(1, 1).to(currentDate.getYear(), currentDate.getMonth());
		data = query.query();
		Log.d(data.toString());

		for (City city : cities) {
			Log.d("Statistics for stop in city %s (type: %s):", city.getName(), city.getType());
			query = new StopStatsQuery();
			query.forStop(city.getStop()).since(1, 1).to(currentDate.getYear(), currentDate.getMonth());
			data = query.query();
			Log.d(data.toString());
		}
	}

	private void money(String valueStr) {
		int value = 0;
		try {
			// A non-numeric value logs an error and leaves money untouched; otherwise the parsed
			// value goes to setMoneyUnsafe as given, negatives included.
			value = Integer.parseInt(valueStr);
		} catch (Exception e) {
			Log.e("Can't parse value %s to integer.", valueStr);
			return;
		}
		((BusGameWorld)Game.instance().getGameWorld()).getCompany().setMoneyUnsafe(value);
	}

	private void addPassenger(String from, String dest, String number) {
		City cityFrom = parseCity(from);
		City cityDest = parseCity(dest);
		if (cityFrom == null) {
			Log.e("Can't find city: " + from);
			return;
		}
		if (cityDest == null) {
			Log.e("Can't find city: " + dest);
			return;
		}

		int num = 1;
		try {
			num = Integer.parseInt(number);
		} catch (Exception e) {
			Log.e("Can't parse value %s to integer.", number);
			return;
		}
		// Zero and negative counts are rejected after parsing, so the loop below runs at least
		// once.
		if (num < 1) {
			Log.e("Can't add %d passengers.", num);
			return;
		}

		Log.d("Creating %s passengers in city %s with destination %s.", num, cityFrom.getName(), cityDest.getName());
		for (int i = 0; i < num; i++) {
			cityFrom.getStop().createPassengerForDebug(cityDest);
		}
	}

	/**
	 * A numeric token is used as an index into getCities. A non-numeric or out-of-range token
	 * throws inside the try and falls back to a name lookup in upper case, so "paris" is looked up
	 * as "PARIS", and "9" with five cities is looked up as "9".
	 */
	private City parseCity(String token) {
		BusGameWorld world = (BusGameWorld)Game.instance().getGameWorld();
		City city = null;
		try {
			int cityId = Integer.parseInt(token);
			city = world.getCities().get(cityId);
		} catch (Exception ex) {
			city = world.getCityByName(token.toUpperCase());
		}
		return city;
	}
}
