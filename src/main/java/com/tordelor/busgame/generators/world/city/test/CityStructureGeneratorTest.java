/*
 * Console harness that parcelizes a small test area several times and prints each resulting split
 * tree. A nested subclass of CityStructureGenerator exposes the protected parcelize call on a
 * fixed 3 x 2 tile area. main takes the city type from the first argument, or CITY by default, and
 * runs ten rounds with an unseeded Random. printResult walks each tree depth-first, indenting
 * every node by its depth.
 */
package com.tordelor.busgame.generators.world.city.test;

import com.tordelor.busgame.generators.world.city.structure.CityStructureGenerator;
import com.tordelor.busgame.generators.world.city.structure.SplitNode;
import com.tordelor.busgame.worldobjects.city.CityType;

import java.util.Random;

public class CityStructureGeneratorTest {
	static class CityStructureGeneratorTestMachine extends CityStructureGenerator {
		public CityStructureGeneratorTestMachine(CityType type, Random rand) {
			super(type,rand);
		}
				
		/** Parcelizes an area of 3 x 2 tiles the way generateForCity parcelizes each city area. */
		public SplitNode generateParcelsForTest() {
			// Right and bottom are inclusive coordinates, hence the -1 on each far edge.
			SplitNode area = new SplitNode(null, 0, 0, 3*SplitNode.UNITS_IN_TILE-1, 2*SplitNode.UNITS_IN_TILE-1);
			return parcelize(rand.nextBoolean(), area);
		}
	}
	
	/**
	 * A running node number shared by the recursive calls. It is reset at each root, so nodes are
	 * numbered 1, 2, 3 in preorder within every tree.
	 */
	private static int counter = 0;

	public static void main(String... args) {
		// The city type may be given as the first argument, e.g. METROPOLIS.
		parcelingTest(args.length > 0 ? CityType.valueOf(args[0]) : CityType.CITY);
	}
	
	private static void parcelingTest(CityType type) {
		Random rand = new Random();
		CityStructureGeneratorTestMachine gen = new CityStructureGeneratorTestMachine(type, rand);
		final int tests = 10;
		System.out.println("Parceling tests: "+tests+", city type: "+type);
		for(int i=1; i<=tests; i++) {						
			System.out.format("\nTest %d/%d:\n", i, tests);
			SplitNode result = gen.generateParcelsForTest();
			printResult(result, 0);
		}	
		
	}
	
	private static void printResult(SplitNode node, int deep) {
		if(deep == 0) counter = 0;
		   else counter++;
		for(int i=0; i<deep; i++)
			System.out.print(' ');
		System.out.format("%s[hasChildren?:%s; left:%d, top:%d, right:%d, bottom:%d; area:%d]\n", 
				(deep==0)?"Root":"Node"+counter, node.hasChildren(), node.left, node.top, node.right, node.bottom, 
				node.area());		
		if(node.first != null)
			printResult(node.first, deep+1);
		if(node.second != null)
			printResult(node.second, deep+1);
	}
}
