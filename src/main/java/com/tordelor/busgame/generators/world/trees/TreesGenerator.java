/*
 * Runs the tree automaton on the map given at construction: performAlgorithm evolves the markers,
 * then makeTrees turns them into trees, and generate returns null.
 */
package com.tordelor.busgame.generators.world.trees;

import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;

import java.util.Random;

public class TreesGenerator extends Generator {

	private TreesCellularAutomata algorithm;
	
	public TreesGenerator(WorldMap map, Random rand) {
		super(rand);
		
		algorithm = new TreesCellularAutomata(map, rand);
	}
	
	@Override
	public Object generate() {
		algorithm.performAlgorithm();
		algorithm.makeTrees();
		return null;
	}

}
