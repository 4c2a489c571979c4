/*
 * Builds a random catalogue of bus models. generate first has BusTextureGenerator render the back
 * and top images for each seat layout and add them to the play atlas. It then creates 15 to 25
 * models, each of which looks up those images by name, and returns the list sorted by price. Each
 * model draws its speed, comfort and seat grid from the shared Random, derives its fuel use from
 * speed and capacity, and gets a price from all its stats normalised between worst and best
 * bounds.
 */
package com.tordelor.busgame.generators.world.bus;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.GeneratorsValues;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class BusModelGenerator extends Generator {

    public BusModelGenerator(GeneratorsValues values, Random rand) {
        super(rand);
        this.values = values;
        textureGen = new BusTextureGenerator(values);
    }

    @Override
    public Object generate() {
        ArrayList<BusModel> models = new ArrayList<BusModel>();
        Log.d("Generating bus models textures...");
        // This must run before any model is built, because generateModel looks up the
        // "@busModel/back" and "@busModel/top" regions that this call adds to the play atlas.
        textureGen.generateModelsTextures();
        Log.d("Bus models textures prepared.");
        // nextInt(11) yields 0 to 10, so 15 to 25 models are made.
        final int MODELS_NUMBER = 15 + rand.nextInt(11);
        for (int i = 0; i < MODELS_NUMBER; i++) {
            models.add(generateModel(i));
        }
        // Sorts cheapest first. Ids follow creation order, so after sorting a model's list index
        // can differ from its id.
        Collections.sort(models, new Comparator<BusModel>() {
            @Override
            public int compare(BusModel model1, BusModel model2) {
                return model1.price - model2.price;
            }
        });
        return models;
    }

    private BusModel generateModel(int id) {
        BusModel model = new BusModel(id);
        model.manufacturer = MANUFACTURERS[rand.nextInt(MANUFACTURERS.length)];
        model.model = generateModelName(model.manufacturer);
        model.maxVelocity = WORST_VELOCITY + rand.nextInt(BEST_VELOCITY - WORST_VELOCITY + 1);
        model.comfort = WORST_COMFORT + rand.nextInt(BEST_COMFORT - WORST_COMFORT + 1);
        // Reliability is fixed at its best value, and RELIABILITY_WAGE is zero, so it adds nothing
        // to the price.
        model.reliability = 100;

        // On average one model in five gets three columns. Three-column buses get 4 or 5 rows and
        // four-column ones 5 to 10, which are the layouts BusTextureGenerator renders.
        int cols = rand.nextInt(5) == 0 ? 3 : 4;
        int rows = cols == 3 ? 4 + rand.nextInt(2) : 5 + rand.nextInt(6);
        TextureAtlas playAtlas = BusAssetHandler.busInstance().getPlayAtlas();
        model.backRegion = playAtlas.findRegion(Utils.format("@busModel/back%dx%d", cols, rows));
        model.topRegion = playAtlas.findRegion(Utils.format("@busModel/top%dx%d", cols, rows));
        model.textureRegion = model.topRegion;
        model.seats = determineSeats(cols, rows, model.backRegion);
        // Capacity ranges from 12 to 15 with three columns and from 20 to 40 with four, so it can
        // fall below WORST_CAPACITY.
        model.capacity = cols * rows;

        model.fuelConsumption = determineFuelConsumption(model.maxVelocity, model.capacity);
        model.price = determinePrice(model);
        if (model.price < 0) {
            throw new IllegalStateException("Price of bus can't be negative: " + model.price);
        }
        return model;
    }

    private String generateModelName(String manufacturer) {
        // A random capital letter followed by 0 to 999 without padding, for example "K7".
        return new StringBuilder(Character.toString((char) ('A' + rand.nextInt(26)))).append(Integer.toString(rand.nextInt(1000))).toString();
    }

    /**
     * With 3 or 4 columns, the corridor gap (BUS_SPACE_CORRIDOR) follows column 1, so seats split 2+1 or
     * 2+2; every other gap uses BUS_SPACE_HOR. Rows start at y 58, the same top margin that
     * determineModelHeight uses.
     */
    private int[][] determineSeats(int cols, int rows, TextureRegion region) {
        int[][] seats = new int[2][];

        seats[0] = new int[cols];
        seats[1] = new int[rows];

        int x = values.BUS_HORIZONTAL_MARGIN;
        // vertical offset of the first seat row
        int y = values.BUS_TOP_MARGIN;
        int colBeforeCorridor = (cols - 1) / 2;

        for (int col = 0; col < cols; col++) {
            seats[0][col] = x;
            if (col == colBeforeCorridor) {
                x += values.BUS_PASSENGER_SIZE + values.BUS_SPACE_CORRIDOR;
            } else {
                x += values.BUS_PASSENGER_SIZE + values.BUS_SPACE_HOR;
            }
        }

        for (int r = 0; r < rows; r++) {
            seats[1][r] = y;
            y += values.BUS_PASSENGER_SIZE + values.BUS_SPACE_VERT;
        }

        return seats;
    }

    private int determinePrice(BusModel model) {
        double sum = 1d;
        // Each stat is mapped onto 0..1 between its worst and best bound, then weighted. For
        // example, speed 100, fuel 22, comfort 3 and capacity 40 add 0.125 + 0.1 + 0.1 + 0.4, so
        // the sum is 1.725 and the price is (int)(2000 * 1.725^3) = 10265.
        sum += ((model.maxVelocity - WORST_VELOCITY) / (double) (BEST_VELOCITY - WORST_VELOCITY)) * VELOCITY_WAGE;
        // WORST_FUEL_CONS is larger than BEST_FUEL_CONS, so the divisor is negative and lower
        // consumption raises this term.
        sum += ((model.fuelConsumption - WORST_FUEL_CONS) / (double) (BEST_FUEL_CONS - WORST_FUEL_CONS)) * FUEL_CONS_WAGE;
        sum += ((model.comfort - WORST_COMFORT) / (double) (BEST_COMFORT - WORST_COMFORT)) * COMFORT_WAGE;
        sum += ((model.capacity - WORST_CAPACITY) / (double) (BEST_CAPACITY - WORST_CAPACITY)) * CAPACITY_WAGE;
        sum += ((model.reliability - WORST_RELIABILITY) / (double) (BEST_RELIABILITY - WORST_RELIABILITY)) * RELIABILITY_WAGE;

        final float PRICE_FACT = 2000;

        // Cubing the sum makes the price climb steeply with quality; the largest sum, 2.05, gives
        // 17230.
        return (int) (PRICE_FACT * sum * sum * sum);
    }

    private int determineFuelConsumption(int maxVelocity, int capacity) {
        // The factor adds normalised speed and capacity, giving about 0 to 2, or slightly below 0
        // when capacity is under 15.
        float factor = ((maxVelocity - WORST_VELOCITY) / (float) (BEST_VELOCITY - WORST_VELOCITY));
        factor += ((capacity - WORST_CAPACITY) / (float) (BEST_CAPACITY - WORST_CAPACITY));
        // The result is 14, plus up to 8 from the factor, plus 0 to 8 at random, truncated. Speed
        // 140 with capacity 40 gives 22 to 30, while speed 60 with capacity 12 can give 13.
        return (int) (BEST_FUEL_CONS + factor * 4 + rand.nextInt(9));
    }


    public static final String[] MANUFACTURERS = {"Lunaris", "Autosam", "Ster", "SUN", "Velvo", "Spania", "Mircodes",
                "Dedalus", "Folkswegan", "Pavia", "Flat", "Ivico", "MEN", "Revolt", "Molbus"};

    /**
     * These bounds are used for normalising. For fuel consumption lower is better, so its worst
     * bound is the larger number.
     */
    private static final int WORST_VELOCITY = 60;
    private static final int BEST_VELOCITY = 140;
    private static final int WORST_FUEL_CONS = 30;
    private static final int BEST_FUEL_CONS = 14;
    private static final int WORST_COMFORT = 1;
    private static final int BEST_COMFORT = 5;
    private static final int WORST_CAPACITY = 15;
    private static final int BEST_CAPACITY = 40;
    private static final int WORST_RELIABILITY = 60;
    private static final int BEST_RELIABILITY = 100;

    /**
     * These are the weights of each stat in the price sum, and they total 1.05.
     */
    private static final double VELOCITY_WAGE = 0.25d;
    private static final double FUEL_CONS_WAGE = 0.2d;
    private static final double COMFORT_WAGE = 0.2d;
    private static final double CAPACITY_WAGE = 0.4d;
    private static final double RELIABILITY_WAGE = 0.0d;

    private final GeneratorsValues values;
    private BusTextureGenerator textureGen;

}
