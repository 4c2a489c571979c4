/*
 * Builds a tile-based world map in two calls to generate(), each returning the same WorldMap. The
 * first call fills every tile with a simplex-noise height, derives a sea level from the average
 * height, lowers all heights by it, assigns a terrain band by height, then smooths out isolated
 * tiles. The second call collects river source tiles on the map border, flood-fills connected
 * water into lakes or seas, runs rivers from random sources, and picks tile textures. The map, its
 * tile grid and the candidate list are fields shared between steps, so the first call must come
 * before the second.
 */
package com.tordelor.busgame.generators.world;

import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.helpers.Direction;
import com.tordelor.busgame.noise.SimplexNoise;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.resources.tiletexture.TileTextureLoader;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.Reservoir;
import com.tordelor.busgame.worldobjects.terrain.River;
import com.tordelor.busgame.worldobjects.terrain.TerrainType;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.MathHelper;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

public class WorldGenerator extends Generator
{
    /**
     * Counts calls to generate(); it is incremented before dispatch, so the first call runs step 1
     * and the second runs step 2.
     */
    private int step;
    private GeneratorsValues values;
    private SimplexNoise simplexNoise;
    
    private WorldMap map;
    /**
     * The map's own tile array, indexed [y][x]; writes here fill the WorldMap directly.
     */
    private MapTile[][] tiles;
    /**
     * Border tiles suitable as river sources, filled in step 2 and consumed by generateRivers as
     * rivers are started.
     */
    private ArrayList<MapTile> riverSourceCandidates;
    
    private int tilesCount;
    /**
     * Running total of raw generated heights, summed while tiles are created and divided by the
     * tile count to get the average.
     */
    private int heightsSum;
    private int avgHeight;
    
    /**
     * Value stored in tile marker slot 1 to flag a water tile as already assigned to a reservoir;
     * both the outer scan and the flood fill test against it.
     */
    private final int LAKES_MARKER = 69911331;
    
    
    public WorldGenerator(GeneratorsValues values, Random rand)
    {
        super(rand);
        this.values = values;
    }
    
    @Override
    public Object generate()
    {
        // A third or later call throws, since there are only two steps.
        step++;
        
        if (step == 1)
            return generate1();
        else if (step == 2)
            return generate2();
        else
            throw new IllegalStateException("All steps are performed.");
    }
    
    
    private WorldMap generate1()
    {
        simplexNoise = new SimplexNoise(9, 0.55, rand);
        
        Log.i("Generating world: regions: %dx%d, region size: %dx%d",
                values.REGIONS_HOR, values.REGIONS_VERT, values.REGION_SIZE_HOR, values.REGION_SIZE_VERT);
        
        map = new WorldMap(values.REGIONS_HOR, values.REGIONS_VERT, values.REGION_SIZE_HOR, values.REGION_SIZE_VERT);
        // Taken after the WorldMap is built so that generateEmptyTiles writes its tiles straight
        // into the map.
        tiles = map.getTiles();
        
        Log.i("Generating tiles with initial type and height...");
        generateEmptyTiles();
        // Read only after tiles exist, and determineSeaLevel divides by it, so this order must be
        // kept.
        tilesCount = map.getTilesCount();
        
        int seaLevel = determineSeaLevel();
        map.setSeaLevel(seaLevel);
        
        // Prescale tile height.
        prescaleTilesHeight(seaLevel);
        
        // Runs after terrain bands are set, because it compares the terrain types of neighbouring
        // tiles.
        removeSingles();
        
        return map;
    }
    
    private WorldMap generate2()
    {
        // river sources and reservoirs
        determineSourceCandidates();
        // Reservoirs are found after source candidates, which skip water tiles, and before rivers,
        // which the map may need to know about.
        Reservoir[] reservoirs = determineLakesAndSeas();
        map.setReservoirs(reservoirs);
        
        // rivers
        River[] rivers = generateRivers();
        map.setRivers(rivers);
        
        // textures
        determineTilesTextures(rand);
        
        return map;
    }
    
    
    
    /**
     * Generates all tiles with default types and height.
     * Also computes heights sum.
     */
    private void generateEmptyTiles()
    {
        // Rows are the outer loop, matching the [y][x] layout of the tile array.
        for (int y = 0; y < map.TILES_VERT_COUNT; y++)
        {
            for (int x = 0; x < map.TILES_HOR_COUNT; x++)
            {
                int height = generateHeight(x, y);
                // Raw heights are summed here, before any sea-level shift, so the average reflects
                // the unshifted noise.
                heightsSum += height;
                tiles[y][x] = new MapTile(x, y, map, TerrainType.DUMMY, height);
            }
        }   
    }
    
    /**
     * Heightmap generation.
     * 
     * @param mapX tile horizontal index on map
     * @param mapY tile vertical index on map
     * @return height clipped to range from 0 to MAX_HEIGHT_GEN
     */
    private int generateHeight(int mapX, int mapY)
    {
        double noise = simplexNoise.getNoise(mapX, mapY);
        // Maps noise around zero onto 0..MAX_HEIGHT_GEN; with MAX_HEIGHT_GEN 100 and noise -0.2
        // this gives (int)(100 * 0.5 * 0.8) = 40.
        int height = (int)(values.MAX_HEIGHT_GEN * 0.5 * (1.0 + noise));
        // Keeps the result in range even if the noise goes past ±1.
        height = MathHelper.clip(0, height, values.MAX_HEIGHT_GEN);
        return height;
    }
    
    /**
     * @return Sea level derived from the average height of entire map.
     */
    private int determineSeaLevel()
    {
        // Integer division truncates: a heights sum of 1005 over 10 tiles gives 100.
        avgHeight = heightsSum / tilesCount;
        Log.i("Height avg: %d", avgHeight);
        // Sea level is two thirds of the average, truncated; an average of 60 gives (int)40.2 =
        // 40.
        int seaLevel = (int)(avgHeight * 0.67);
        Log.i("Sea level: %d", seaLevel);
        return seaLevel;
    }
    
    /**
     * Downscale all tiles heights about seaLevel and
     * set preliminary terrain (lowlands, uplands etc.).
     */
    private void prescaleTilesHeight(int seaLevel)
    {
        for (int y = 0; y < map.TILES_VERT_COUNT; y++)
        {
            for (int x = 0; x < map.TILES_HOR_COUNT; x++)
            {
                MapTile tile = tiles[y][x];
                // Downscale height about seaLevel,
                // to pseudo-reflect ground above sea level.
                int height = tile.getHeight() - seaLevel;
                // After this shift, tiles below sea level have negative heights; with sea level
                // 40, a raw 30 becomes -10 and a raw 95 becomes 55.
                tile.setHeight(height);
                
                // Set prescaled terrain types.
                if (height < 0)
                    tile.setTerrainType(TerrainType.LAKE);
                else if (height >= values.HIGH_MOUNTAIN_LEVEL)
                    tile.setTerrainType(TerrainType.HIGH_MOUNTAINS);
                else if (height >= values.MOUNTAIN_LEVEL)
                    tile.setTerrainType(TerrainType.LOW_MOUNTAINS);
                else if (height >= values.UPLAND_LEVEL)
                    tile.setTerrainType(TerrainType.UPLAND);
                else if (height >= values.LOWLAND_LEVEL)
                    tile.setTerrainType(TerrainType.LOWLAND);
                else
                    tile.setTerrainType(TerrainType.BEACH);
            }
        }
    }
    
    /**
     * Determines & creates all lakes and seas.
     * Requires map with already set sea level.
     * 
     * @return array of reservoirs
     */
    private Reservoir[] determineLakesAndSeas()
    {
        ArrayList<Reservoir> reservoirs = new ArrayList<>();
        
        for (int y = 0; y < map.TILES_VERT_COUNT; y++)
        {
            for (int x = 0; x < map.TILES_HOR_COUNT; x++)
            {
                MapTile tile = tiles[y][x];
                // A water tile already marked was reached by an earlier flood fill and belongs to
                // a reservoir, so it is skipped. Because determineReservoir retags edge-touching
                // water as SEA, those tiles also drop out of the LAKE test.
                if (tile.getTerrainType() == TerrainType.LAKE &&
                    tile.getMarker(1) != LAKES_MARKER)
                {
                    // Each unmarked LAKE tile starts a new flood fill that claims its whole
                    // connected water body.
                    Reservoir reservoir = determineReservoir(tile);
                    if (reservoir == null)
                        Log.e("Something goes wrong - reservoir shouldn't be null.");
                    else
                    {
                        Log.d("Finded reservoir: %s.", reservoir.getType() == Reservoir.Type.LAKE ? "lake" : "sea");
                        reservoirs.add(reservoir);
                    }
                }
            }
        }
        Log.i("Reservoirs found: %d", reservoirs.size());
        Reservoir[] reservoirsArray = new Reservoir[reservoirs.size()];
        // Copies the list into a typed array of exactly the right size.
        reservoirs.toArray(reservoirsArray);
        return reservoirsArray;
    }
    
    /**
     * Returns Reservoir, which also contains references to all of it's
     * composites MapTiles.
     * Each tile in also contains reference to it's Reservoir.
     * 
     * @param startTile tile from which we start searching
     * @return newly created reservoir if can determine that one, else null
     */
    private Reservoir determineReservoir(MapTile startTile)
    {
        // Only a LAKE tile can start a fill; any other tile returns null.
        if (startTile == null || startTile.getTerrainType() != TerrainType.LAKE)
            return null;
        
        final int LAST_Y = map.TILES_VERT_COUNT - 1;
        final int LAST_X = map.TILES_HOR_COUNT - 1;
        
        // Every Direction value is followed, so connectivity here uses all directions Direction
        // defines, unlike removeSingles, which uses only four.
        Direction[] DIRECTIONS = Direction.values();
        
        ArrayList<MapTile> reservoirTiles = new ArrayList<>();
        Bounds bounds = new Bounds(startTile.getMapX(), startTile.getMapY());
        
        Stack<MapTile> toCheck = new Stack<>();
        MapTile tile;
        
        Log.d("Starting determining reservoir.");
        toCheck.add(startTile);
        // Tiles are marked when pushed, not when popped, so no tile is pushed twice and the stack
        // never holds duplicates.
        startTile.setMarker(1, LAKES_MARKER);
        
        while (!toCheck.isEmpty())
        {
            // Depth-first order; the order does not change the result, only which tiles end up in
            // the reservoir list.
            tile = toCheck.pop();
            reservoirTiles.add(tile);
            bounds.include(tile.getMapX(), tile.getMapY());
            for (int d = 0; d < DIRECTIONS.length; d++)
            {
                MapTile neighbour = tile.getNeighbour(DIRECTIONS[d]);
                if (neighbour != null &&
                    neighbour.getMarker(1) != LAKES_MARKER &&
                    neighbour.getTerrainType() == TerrainType.LAKE)
                {
                    toCheck.push(neighbour);
                    // The neighbour is also required to be LAKE, so the fill stops at land and
                    // never crosses into other terrain.
                    neighbour.setMarker(1, LAKES_MARKER);
                }
            }
        }
        
        MapTile[] reservoirTilesArray = new MapTile[reservoirTiles.size()];
        reservoirTiles.toArray(reservoirTilesArray);
        
        // Reservoirs touching the map edge are seas.
        boolean isLake = true;
        // If the fill's bounding box reaches any outer row or column, at least one tile lies on
        // the map edge, so the body counts as a sea. For example, on a 100-wide map a fill
        // spanning x 0..5 is a sea, while one spanning x 3..8 away from both vertical edges stays
        // a lake.
        if (bounds.minY == 0 || bounds.minX == 0 ||
            bounds.maxY == LAST_Y || bounds.maxX == LAST_X)
            isLake = false;
        
        Reservoir.Type type = isLake ? Reservoir.Type.LAKE : Reservoir.Type.SEA;
        // The reservoir records its tile count and bounding box.
        Reservoir reservoir = new Reservoir(type, reservoirTilesArray.length, bounds);
        TerrainType terrainType = isLake ? TerrainType.LAKE : TerrainType.SEA;
        
        Log.d("Finded reservoir area: %d", reservoir.area());
        // Each tile gets a back reference to its reservoir, and seas are retagged from LAKE to
        // SEA.
        for (MapTile resTile : reservoirTilesArray)
        {
            resTile.setReservoir(reservoir);
            resTile.setTerrainType(terrainType);
        }
        
        return reservoir;
    }
    
    private void removeSingles()
    {
        // Only the four orthogonal neighbours are compared here.
        Direction[] DIRECTIONS = new Direction[]
            { Direction.NORTH, Direction.WEST, Direction.SOUTH, Direction.EAST };
        
        for (int y = 0; y < map.TILES_VERT_COUNT; y++)
        {
            for (int x = 0; x < map.TILES_HOR_COUNT; x++)
            {
                MapTile tile = tiles[y][x];
                
                // A tile counts as alone when none of its up to four orthogonal neighbours shares
                // its terrain type. Tiles are updated in place during the scan, so a change can
                // affect tiles checked later.
                boolean isAlone = true;
                // check if any neighbour has the same terrain type
                for (int d = 0; d < DIRECTIONS.length; d++)
                {
                    MapTile neighbour = tile.getNeighbour(DIRECTIONS[d]);
                    if (neighbour != null &&
                        neighbour.getTerrainType() == tile.getTerrainType())
                    {
                        isAlone = false;
                        break;
                    }
                }
                
                if (isAlone)
                {   // false when changing type disallowed:
                    // sea can be full of single beach tiles
                    boolean changeType = true;
                    
                    // A lone beach tile next to water keeps its type, so shorelines can keep
                    // scattered single beach tiles.
                    if (tile.getTerrainType() == TerrainType.BEACH)
                    {
                        boolean isNearWater = false;
                        // check if has water neighbour
                        for (int d = 0; d < DIRECTIONS.length; d++)
                        {
                            MapTile neighbour = tile.getNeighbour(DIRECTIONS[d]);
                            if (neighbour != null && neighbour.isWater())
                            {
                                isNearWater = true;
                                break;
                            }
                        }
                        
                        if (isNearWater)
                            changeType = false;
                    }
                    if (changeType)
                    {
                        // Starts at a random direction; if that neighbour is off the map, the loop
                        // below steps through the directions in order until it finds one that
                        // exists.
                        int dirId = rand.nextInt(DIRECTIONS.length);
                        MapTile neighbour = tile.getNeighbour(DIRECTIONS[dirId]); 
                        
                        // find first neighbour in cycle mode
                        while (neighbour == null)
                        {
                            dirId = (dirId + 1) % DIRECTIONS.length;
                            // loops forever if the tile has no neighbours at all
                            neighbour = tile.getNeighbour(DIRECTIONS[dirId]);
                        }
                        // The lone tile takes the terrain type of that neighbour, which is random
                        // among the neighbours that exist.
                        tile.setTerrainType(neighbour.getTerrainType());
                    }
                }
            }
        } 
    }
    
    private River[] generateRivers()
    {
        // Asks for between 2 and 7 rivers (2 plus 0..5).
        int RIVERS_TO_GENERATE = 2 + rand.nextInt(6);
        River river;
        MapTile source, last;
        Direction[] directions;
        
        RiverGenerator riverGen = new RiverGenerator(map, rand);
        int sourceCandidatesCount = riverSourceCandidates.size();
        ArrayList<River> rivers = new ArrayList<>();
        
        Log.i("Generating rivers. Number candidates for source: %d. Rivers to generate: %d",
                sourceCandidatesCount, RIVERS_TO_GENERATE);
        
        // The count is capped at the number of candidates, so with 3 candidates and 6 requested,
        // at most 3 are tried.
        if (sourceCandidatesCount < RIVERS_TO_GENERATE)
            RIVERS_TO_GENERATE = sourceCandidatesCount;
        
        for (int i = 0; i < RIVERS_TO_GENERATE; i++)
        {
            Log.d("Generating %d/%d river...", i + 1, RIVERS_TO_GENERATE);
            
            // Keeps drawing candidates until one yields a river or none are left; candidates that
            // fail are used up too, so fewer rivers than requested can result.
            while (sourceCandidatesCount > 0)
            {
                // Get random index.
                int id = rand.nextInt(sourceCandidatesCount);
                // Retrieve candidate.
                source = riverSourceCandidates.get(id);
                if (source == null)
                    continue;
                
                // Replace candidate with last valid candidate.
                last = riverSourceCandidates.get(sourceCandidatesCount - 1);
                // Swap-remove: the drawn slot takes the last candidate and the list shrinks by
                // one, so removal costs O(1) and each candidate is drawn at most once. For
                // example, with 5 candidates and id 1, slot 1 gets the one at index 4, and index 4
                // is removed.
                riverSourceCandidates.set(id, last);
                // Backward index.
                sourceCandidatesCount--;
                riverSourceCandidates.remove(sourceCandidatesCount);
                
                // Get possible directions.
                directions = new Direction[3];
                // The main direction points inward from the edge the source sits on: top row goes
                // south, left column goes east, bottom row goes north, and anything else (the
                // right column) goes west. Corners never appear here because candidates skip them.
                if (source.getMapY() == 0)
                    directions[0] = Direction.SOUTH;
                else if (source.getMapX() == 0)
                    directions[0] = Direction.EAST;
                else if (source.getMapY() == map.TILES_VERT_COUNT-1)
                    directions[0] = Direction.NORTH;
                else
                    directions[0] = Direction.WEST;
                // The other two options are the two diagonals on either side of the main
                // direction.
                directions[1] = directions[0].diagonalLeft();
                directions[2] = directions[0].diagonalRight();
                
                // The shuffle randomises the order in which the river generator is given the three
                // directions.
                Utils.shuffleArray(directions, rand);
                
                // A null result means no river could be grown from this source, and the next
                // candidate is tried.
                river = riverGen.generateFrom(source, directions);
                if (river != null)
                {
                    rivers.add(river);
                    break;
                }
            }
        }
        
        River[] riversArray = new River[rivers.size()];
        rivers.toArray(riversArray);
        return riversArray;
    }
    
    private void determineSourceCandidates()
    {
        riverSourceCandidates = new ArrayList<>();
        int height;
        
        // The step equals the row count minus one, so only the first and last rows are visited; x
        // starts at 1 and stops before the last column, so corners are left out.
        for (int y = 0; y < map.TILES_VERT_COUNT; y += map.TILES_VERT_COUNT - 1)
        {
            // A candidate must be at least RIVER_SOURCE_MIN_LEVEL, below HIGH_MOUNTAIN_LEVEL and
            // not water.
            for (int x = 1; x < map.TILES_HOR_COUNT-1; x++)
            {
                height = tiles[y][x].getHeight();
                if (height >= values.RIVER_SOURCE_MIN_LEVEL &&
                    height < values.HIGH_MOUNTAIN_LEVEL &&
                    !tiles[y][x].isWater())
                {
                    riverSourceCandidates.add(tiles[y][x]);
                }
            }
        }
        
        // The same test is applied to the first and last columns, again without corners, so no
        // border tile is added twice.
        for (int x = 0; x < map.TILES_HOR_COUNT; x += map.TILES_HOR_COUNT - 1)
        {
            for (int y = 1; y < map.TILES_VERT_COUNT-1; y++)
            {
                height = tiles[y][x].getHeight();
                if (height >= values.RIVER_SOURCE_MIN_LEVEL &&
                    height < values.HIGH_MOUNTAIN_LEVEL &&
                    !tiles[y][x].isWater())
                {
                    riverSourceCandidates.add(tiles[y][x]);
                }
            }
        }
        Log.d("River source candidates found: " + riverSourceCandidates.size());
    }
    
    private void determineTilesTextures(Random rand)
    {
        Log.d("Determine tiles textures...");
        // The loader comes from the global asset handler, which is cast to BusAssetHandler, so the
        // asset handler must be set up before step 2 runs.
        TileTextureLoader textureLoader = ((BusAssetHandler)AssetHandler.instance()).getTileTextureLoader();
        textureLoader.setRandom(rand);
        
        for (int y = 0; y < map.TILES_VERT_COUNT; y++)
        {
            for (int x = 0; x < map.TILES_HOR_COUNT; x++)
            {
                // The base texture is set before the additional one for each tile, in row order,
                // all using the generator's Random so the same seed gives the same result.
                textureLoader.setBestTexture(tiles[y][x]);
                textureLoader.setAdditionalTexture(tiles[y][x]);
            }
        }
    }

}
