/*
 * Supplies city names; only the id-based overload produces names.
 */
package com.tordelor.busgame.generators.world.city;

import com.tordelor.busgame.generators.Generator;

import java.util.Random;

public class CityNamesGenerator extends Generator {
	
	
	public CityNamesGenerator(Random rand) {
		super(rand);
	}
	
	
	@Override
	@Deprecated
	public Object generate() {
		return null;
	}
	
	
	public String generate(int nameId) {
		// One uppercase letter per id, skipping Q: id 16 gives 'Q', shifted to 'R'.
		char firstLetter = (char)('A' + nameId);
		if (firstLetter >= 'Q') {// skip Q
			++firstLetter;
		}
		return Character.toString(firstLetter);
	}
	
	
	private char generateLetter() {
		return (char)('a' + rand.nextInt('z'-'a'+1));
	}
}
