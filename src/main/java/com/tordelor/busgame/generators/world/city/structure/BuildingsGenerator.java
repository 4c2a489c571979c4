/*
 * Places a building on every leaf parcel of a split tree. setCity must be called first to supply
 * the city and the root node. generate then walks that tree depth-first, recursing into first and
 * second until it reaches nodes without children. Each leaf's width and height in units select a
 * building type through the SIZES table. The generator for that type, sized to the parcel, builds
 * the Building stored on the leaf, and generate itself returns null.
 */
package com.tordelor.busgame.generators.world.city.structure;

import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.city.structure.building.BlockGenerator;
import com.tordelor.busgame.generators.world.city.structure.building.BuildingGenerator;
import com.tordelor.busgame.generators.world.city.structure.building.HouseGenerator;
import com.tordelor.busgame.generators.world.city.structure.building.SkyscrapperGenerator;
import com.tordelor.busgame.generators.world.city.structure.building.TallBlockGenerator;
import com.tordelor.busgame.worldobjects.building.Building;
import com.tordelor.busgame.worldobjects.building.Building.BuildingType;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.Random;

public class BuildingsGenerator extends Generator {

    private final HouseGenerator houseGen;
    private final BlockGenerator blockGen;
    private final TallBlockGenerator tallBlockGen;
    private final SkyscrapperGenerator skyscrapperGen;
    private City city;
    private SplitNode splitData;

    /**
     * Each row is {minWidth, minHeight, maxWidth, maxHeight} in units, and row i is read for
     * BuildingType.values()[i], so the row order must follow the enum's declaration order.
     */
    private static final int SIZES[][] = new int[][]{
            {2, 1, 4, 3},       // house size range
            {4, 2, 6, 4},       // block size range
            {6, 2, 8, 6},       // tall block size range
            {8, 3, 12, 6},      // skyscrapper size range
    };

    public BuildingsGenerator(Random rand) {
        super(rand);
        houseGen = new HouseGenerator(rand);
        blockGen = new BlockGenerator(rand);
        tallBlockGen = new TallBlockGenerator(rand);
        skyscrapperGen = new SkyscrapperGenerator(rand);
    }

    @Override
    public Object generate() {
        Log.d("Generating buildings for city[%d]", city.getId());
        makeBuildings(splitData);
        Log.d("Buildings placed for city[%d].", city.getId());
        return null;
    }

    public void setCity(City city, SplitNode splitData) {
        this.city = city;
        this.splitData = splitData;
    }

    private void makeBuildings(SplitNode splitData) {
        if (!splitData.hasChildren()) {
            BuildingType[] buildingTypes = BuildingType.values();
            int parcelW = splitData.width();
            int parcelH = splitData.height();
            final int MIN_W = 0;
            final int MIN_H = 1;
            final int MAX_W = 2;
            final int MAX_H = 3;
            BuildingType type = null;
            // Every row is checked and a later match overwrites an earlier one, so the largest
            // matching type wins. Example: a 4 x 3 parcel first fits the house row, then the block
            // row {4,2,6,4} overwrites it; its upgrade fails because 4 is below the tall block
            // minimum width of 6, so the result is Block.
            for (int typeId = 0; typeId < buildingTypes.length; typeId++) {
                if (parcelW <= SIZES[typeId][MAX_W] &&
                        parcelH <= SIZES[typeId][MAX_H] &&
                        parcelW >= SIZES[typeId][MIN_W] &&
                        parcelH >= SIZES[typeId][MIN_H]) {
                    // With a 1 in 2 chance the next larger type is used instead, if the city type
                    // allows it and the parcel meets that type's minimums; that type's maximums
                    // are not checked here. The random value is drawn only when the current row
                    // matched and is not the last row.
                    if (typeId < (buildingTypes.length - 1) &&
                            rand.nextBoolean() &&
                            city.getType().canContainBuilding(buildingTypes[typeId + 1]) &&
                            parcelW >= SIZES[typeId + 1][MIN_W] &&
                            parcelH >= SIZES[typeId + 1][MIN_H]) {
                        type = buildingTypes[typeId + 1];
                    } else {
                        type = buildingTypes[typeId];
                    }
                }
            }
            // No row matched, for example a parcel only one unit wide, which is narrower than
            // every minimum width of 2 or more.
            if (type == null) {
                throw new IllegalStateException(Utils.format("Can't determine type of building to generate, basing on parcel size: %d x %d.", parcelW, parcelH));
            }
            splitData.building = generateBuilding(splitData, type);
            return;
        }

        makeBuildings(splitData.first);
        makeBuildings(splitData.second);
    }

    private Building generateBuilding(SplitNode parcel, BuildingType type) {
        BuildingGenerator gen = null;
        switch (type) {
            case House:
                gen = houseGen;
                break;

            case Block:
                gen = blockGen;
                break;

            case TallBlock:
                gen = tallBlockGen;
                break;

            case Skyscraper:
                gen = skyscrapperGen;
                break;

            default:
                throw new IllegalArgumentException("Unsopported building type: " + type);
        }
        // Each type's generator is reused for every parcel of that type, so its size is set again
        // before every call.
        gen.setParcelSize(parcel.width(), parcel.height());
        return (Building)gen.generate();
    }
}
