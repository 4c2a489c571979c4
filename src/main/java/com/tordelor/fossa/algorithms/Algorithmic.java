package com.tordelor.fossa.algorithms;

/** Interfejs stworzony na potrzeby niektórych algorytmów, zapewniających
 * zapisanie i odczytanie dodatkowych danych algorytmicznych dla danego obiektu.
 * Np. przy implementacji algorytmu A* dla wyszukiwania ścieżki w pewnej siatce,
 * zachodzi potrzeba zapisywania kosztów G czy H itp. dla każdego
 * wierzchołka/komórki.
 */
public interface Algorithmic {
	
	/** Zapisuje jako dodatkowe na potrzeby danego algorytmu dane przypisane do
	 * tego obiektu.
	 * @param data obiekt, do którego wskazywał będzie dana zapisywana.
	 * @param algorithm obiekt algorytmu, dla którego zapisywane są dane.
	 */
	public void setAlgoData(Object data, Algorithm algorithm);
	
	/** Zwraca przypisane do tego obiektu dane algorytmiczne dla danego
	 * obiektu algorytmu.
	 * @param algorithm obiekt algorytmu, dla którego odczytywane są dane.
	 * @return obiekt przypisanych danych, lub null, jeśli dla podanego algorytmu
	 *         nie przypisano żadnych danych.
	 */
	public Object getAlgoData(Algorithm algorithm);
	
	/** Usuwa przypisane do tego obiektu dane algorytmiczne dla danego
	 * obiektu algorytmu.
	 * @param algorithm obiekt algorytmu, dla którego usuwane są dane.
	 */
	public void clearAlgoData(Algorithm algorithm);
	
}
