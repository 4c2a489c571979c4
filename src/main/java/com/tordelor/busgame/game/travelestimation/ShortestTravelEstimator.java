/*
 * Finds, for an ordered pair of cities, the bus lines a passenger can board at the source to ride
 * one of the shortest tracks (fewest city hops) to the destination, ranked by how many line
 * changes each needs. A breadth-first search per source city fills one row of shortestTracks.
 * determineShortestTravelsList then expands each track into every line combination and caches one
 * TravelDescrList per pair in shortestTravels. Both caches are indexed by City.getId, so ids must
 * lie in 0..cities.size()-1, and they fill lazily until clearData empties them.
 */
package com.tordelor.busgame.game.travelestimation;

import com.tordelor.busgame.game.BusLine;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.helpers.Pair;
import com.tordelor.fossa.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShortestTravelEstimator
{
    private final ArrayList<City> cities;
    /**
     * One row per source city, filled as a whole by determineShortestTracks; null means that
     * source has not been searched yet.
     */
    private TracksList[][] shortestTracks;
    private TravelDescrList[][] shortestTravels;

    /**
     * Shared sentinel with no tracks, compared by identity to mark unreachable cities; its
     * toString prints {track no exists}.
     */
    private static final TracksList TRACK_NO_EXISTS = new TracksList();

    public ShortestTravelEstimator(ArrayList<City> cities)
    {
        this.cities = cities;
        shortestTracks = new TracksList[cities.size()][cities.size()];
        shortestTravels = new TravelDescrList[cities.size()][cities.size()];
    }

    public TravelDescrList getShortestTravelsList(City source, City dest)
    {
        // A cached unreachable result returns null without searching. On a first call the entry is
        // still null, so this check falls through and the search below decides.
        if ( shortestTracks[source.getId()][dest.getId()] == TRACK_NO_EXISTS )
        {
            Log.d("No path between cites %s and %s.", source, dest);
            return null;
        }

        if ( shortestTravels[source.getId()][dest.getId()] == null )
        {
            if ( !determineShortestTravelsList(source, dest) )
                return null;
        }

        return shortestTravels[source.getId()][dest.getId()];
    }

    /**
     * Entries are nulled in place, so the arrays keep the size of the city count given at
     * construction.
     */
    public void clearData()
    {
        int elemsNum = shortestTracks.length;
        for ( int i = 0; i < elemsNum; ++i )
        {
            Arrays.fill(shortestTracks[i], 0, elemsNum, null);
            Arrays.fill(shortestTravels[i], 0, elemsNum, null);
        }
    }

    /**
     * Travel description under construction: besides the boarding line and direction, it tracks
     * the line of the latest hop and the city of the latest change while a track is extended hop
     * by hop.
     */
    static class TravelDescrData extends TravelDescr
    {
        public BusLine lastLine;
        public City lastChange;

        public TravelDescrData(City start, City dest, BusLine firstLine, int driveDirection)
        {
            line = firstLine;
            direction = driveDirection;

            lastLine = firstLine;
            changesNum = 0;
            disembarkCity = dest;
            lastChange = start;
        }

        /**
         * A change is counted when the next hop's line differs by identity from the previous hop's
         * line, and the disembark city becomes the city of the first change. Example, track
         * A-B-C-D on lines L1, L1, L2: starting at A gives 0 changes and disembark D; at B, L1
         * repeats, so still 0; at C, L2 is new, giving 1 change, disembark C and lastChange C.
         */
        public TravelDescrData(TravelDescrData extendedResult, BusLine lineToAdd, City currentCity)
        {
            line = extendedResult.line;
            direction = extendedResult.direction;

            lastLine = lineToAdd;
            boolean isChange = lineToAdd != extendedResult.lastLine;
            changesNum = extendedResult.changesNum + (isChange ? 1 : 0);
            disembarkCity = isChange && changesNum == 1 ? currentCity : extendedResult.disembarkCity;
            lastChange = isChange ? currentCity : extendedResult.lastChange;
        }

        /**
         * Builds a plain description for the reverse trip: board lastLine in the opposite
         * direction and leave at lastChange.
         */
        @Deprecated
        public TravelDescr invert()
        {
            TravelDescr inverted = new TravelDescr();
            inverted.changesNum = changesNum;
            inverted.disembarkCity = lastChange;
            inverted.line = lastLine;
            inverted.direction = -direction;
            return inverted;
        }
    }

    /**
     * Returns false when dest cannot be reached; otherwise it stores the pair's TravelDescrList.
     * The search for source runs first when its row is missing, and the same-city check comes only
     * after that search.
     */
    private boolean determineShortestTravelsList(City source, City dest)
    {
        if ( shortestTracks[source.getId()][dest.getId()] == null )
            determineShortestTracks(source);

        Log.d("Determining shortest travels possibilites list from city[%d] to city[%d]", source.getId(), dest.getId());

        if ( source.getId() == dest.getId() )
            throw new IllegalArgumentException("Determining distance between the same city - this shouldn't happen!");

        TracksList tracksList = shortestTracks[source.getId()][dest.getId()];

        if ( tracksList == TRACK_NO_EXISTS )
        {
            Log.d("Tracks no exists!");
            return false;
        }

        List<TravelDescrData> results = new ArrayList<>();
        List<TravelDescrData> tempResults = new ArrayList<>();  // For various purposes, at this moment current results (with growing length).
        List<TravelDescrData> newResults = new ArrayList<>();  // At this moment next results to store in tempResults.

        // Each hop multiplies the options: a hop served by 2 lines after one served by 3 yields 6
        // results for the track, and a hop with no line yields none.
        for ( ArrayList<City> track : tracksList.tracks )
        {
            // A one-city track is only the source itself and has no hop to take.
            if ( track.size() < 2 )
                continue;
            tempResults.clear();

            // Initialize with first line, disembark city and first change
            List<Pair<BusLine, Integer>> linesToNext = track.get(0).getStop().getLinesToNeighbour(track.get(1));
            for ( Pair<BusLine, Integer> lineToNbDescr : linesToNext )
                tempResults.add(new TravelDescrData(source, dest, lineToNbDescr.getFirst(), lineToNbDescr.getSecond()));

            // Add next lines and changes
            for ( int i = 1; i < track.size() - 1; ++i )
            {
                linesToNext = track.get(i).getStop().getLinesToNeighbour(track.get(i+1));
                newResults.clear();
                for ( TravelDescrData result : tempResults )
                {
                    for ( Pair<BusLine, Integer> lineToNbDescr : linesToNext )
                        newResults.add(new TravelDescrData(result, lineToNbDescr.getFirst(), track.get(i)));
                }
                // Swap new and curr
                List<TravelDescrData> tmp = tempResults;
                // Swapping reuses the two lists instead of allocating new ones per hop; newResults
                // is cleared before each refill.
                tempResults = newResults;
                newResults = tmp;
            }

            results.addAll(tempResults);
        }

        // Sorting by changesNum first, with a stable sort, makes the pass below keep the
        // fewest-changes entry for each boarding line.
        Collections.sort(results);

        Log.d("Determined travel descriptions list - before removing duplicated {line, city} pairs:");
        for ( TravelDescrData descr : results )
            Log.d(descr.toString());

        // Eliminacja tych samych lini z ich krotnego dodania dla tego samego miasta
        tempResults = results;
        results = new ArrayList<>();
        // Later entries with the same boarding line (compared by identity) are nulled and skipped
        // whatever their direction; for example, L1 with 0 changes and L1 with 2 changes keep only
        // the first.
        for ( int i = 0; i < tempResults.size(); ++i )
        {
            TravelDescrData descr = tempResults.get(i);
            if ( descr == null )
                continue;
            for ( int j = i+1; j < tempResults.size(); ++j )
            {
                TravelDescrData checkDescr = tempResults.get(j);
                if ( checkDescr == null )
                    continue;
                if ( descr.line == checkDescr.line )
                    tempResults.set(j, null);
            }
            results.add(descr);
        }

        // The list is already sorted, so TravelDescrList does not sort it again.
        TravelDescrList determinedDescrList = new TravelDescrList(results, true);

        Log.d("Determined travel descriptions list - without duplicates:");
        Log.d(determinedDescrList.toString());

        shortestTravels[source.getId()][dest.getId()] = determinedDescrList;

        return true;
    }

    /**
     * Level-by-level breadth-first search: currentNodes holds cities of the current level,
     * distance is the level their neighbours receive, and toCheck collects the next level.
     */
    private void determineShortestTracks(City source)
    {
        Log.d("Searching shortest tracks from city = " + source);

        TracksList[] tracks = new TracksList[cities.size()];
        Queue<City> currentNodes = new LinkedList<>();
        Queue<City> toCheck = new LinkedList<>();
        tracks[source.getId()] = new TracksList(source);
        currentNodes.add(source);

        // Breadth first scan find all shortest tracks
        int distance = 1;
        while (true)
        {
            // Get current node to analyze
            if ( currentNodes.isEmpty() )
            {
                if ( toCheck.isEmpty() )
                    break;
                else
                {
                    // Queues swap only after a level is fully processed, so every parent at one
                    // level has added its tracks to a child before that child is expanded.
                    distance += 1;
                    // Swap queues
                    Queue<City> tmp = currentNodes;
                    currentNodes = toCheck;
                    toCheck = tmp;
                    continue;
                }
            }
            City currentCity = currentNodes.remove();

            List<City> nbs = currentCity.getStop().getReachableCities();
            TracksList currentTracksList = tracks[currentCity.getId()];

            for ( City nb : nbs )
            {
                // Only neighbours not reached yet or reached at the same distance are extended
                if ( tracks[nb.getId()] != null && tracks[nb.getId()].distance != distance )
                    continue;

                // The first reach creates the list and queues the city once. A later reach at the
                // same distance only appends the new parent's tracks, e.g. D reached from A via B
                // and via C gets [A,B,D] and [A,C,D].
                if ( tracks[nb.getId()] == null )
                {
                    tracks[nb.getId()] = new TracksList(currentTracksList, nb);
                    toCheck.add(nb);
                }
                else
                    tracks[nb.getId()].addParentTracks(currentTracksList, nb);
            }
        }

        // Complete remaining tracks with "no exists" info
        for ( int i = 0; i < tracks.length; ++i )
            if ( tracks[i] == null )
                tracks[i] = TRACK_NO_EXISTS;

        Log.d("Shortest tracks found for city[%d]:", source.getId());
        for ( int i = 0; i < tracks.length; ++i )
            Log.d(" -> city[%d]: %s", i, tracks[i]);

        // The whole row is replaced, so any earlier entries for this source are dropped.
        shortestTracks[source.getId()] = tracks;
    }
}
