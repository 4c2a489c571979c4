/*
 * Provides a skeleton for a cellular automaton: performAlgorithm sets the initial values once,
 * then calls performIteration with indices 0 to CA_n - 1.
 */
package com.tordelor.fossa.algorithms;

public abstract class CellularAutomata implements Algorithm {
	
	protected final int CA_n;
	protected final int CA_m;
	protected final int CA_t;
	
	private final int maxMooreNbs;
	
	
	public CellularAutomata(int n, int m, int t) {
		super();
		CA_n = n;
		CA_m = m;
		CA_t = t;
		
		// Counts the cells in a Moore neighbourhood of radius CA_m, minus the centre cell: 8 for
		// radius 1 and 24 for radius 2.
		maxMooreNbs = (CA_m * 2 + 1) * (CA_m * 2 + 1) - 1;
	}
	
	
	
	
	public void performAlgorithm() {
		setInitialValues();
		for(int i = 0; i < CA_n; i++) {
			performIteration(i);
		}
	}
	
	protected int getMaxMooreNbs() {
		return maxMooreNbs;
	}
	
	
	protected abstract void setInitialValues();
	
	protected abstract void performIteration(int iteration);

}
