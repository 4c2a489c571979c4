package com.tordelor.fossa.algorithms;

import java.util.ArrayList;
import java.util.PriorityQueue;

/**
 * Klasa A*, reprezentująca ogólny algorytm A*.
 * 
 * Klasa jednorazowo wyszukuje ścieżkę od startu do celu. Obiekty, po których
 * odbywa się poszukiwanie, muszą implementować interfejs {@link Algorithmic}.
 * Sąsiedztwo, koszt przejścia i heurystykę określają klasy pochodne.
 */
public abstract class Astar<T extends Algorithmic> implements Algorithm {

	
	/**
	 * Klasa wewnętrzna reprezentująca pojedynczy węzeł, obiekt do którego się odnosi oraz dodatkowe
	 * dane dotyczące poszukiwania.
	 */
	public static class Node implements Comparable<Node> {
		public Algorithmic node;			// obiekt, którego dotyczą przypisane dane
		public int g;						// koszt przejścia od poczatku dotąd
		public int h;						// heurystyka-szacunkowy koszt dojścia do końca (to nie faktyczny koszt)
		public int f;						// f = g + h
		public Node parent;					// poprzednik w ścieżce
		public int pathLen;					// długość ścieżki dojścia od startu do niego
		public SetType belongsTo;			// typ zbioru do którego jest przyporządkowany węzeł
		
		/**
		 * Wyliczeniowy typ zbioru, do którego przyporządkowywany jest węzeł.
		 */
		public enum SetType {
			NONE, OPEN, CLOSED;
		}
		
		@Override
		public int compareTo(Node anotherNode) {
			// Orders by f so the priority queue polls the lowest f first. Ties come out in no
			// fixed order.
			return this.f - anotherNode.f;
		}
		
	}


	/** Wierzchołek startowy. */
	protected T start;
	
	/** Wierzchołek docelowy. */
	protected T target;
	
	protected PriorityQueue<Node> openSet = new PriorityQueue<Node>();
	
	/**
	 * Kept only so clearNodesAlgoData can remove the data stored on visited objects.
	 */
	protected ArrayList<Node> closedSet = new ArrayList<Node>();

	
	/**
	 * Logika poszukiwania algorytmu.
	 * 
	 * @param start wierzchołek startowy
	 * @param target wierzchołek docelowy
	 * @return ścieżka od startu do celu lub null, jeśli jej nie znaleziono
	 */
	public T[] find(T start, T target) {
		// Search state lives in fields, so one instance runs one search at a time.
		this.start = start;
		this.target = target;
		T[] resultPath = null;
		
		beforeStart();
		
		addToOpen(start, null);
		while(!openSet.isEmpty()) {
			Node nodeData = openSet.poll();
			// A polled node is closed even when it is the target, so its data is cleared with the
			// rest.
			addToClosed(nodeData);
			// Reference equality: the target must be the same object that neighbours return.
			if(nodeData.node == target) {
				// koniec poszukiwań, zbuduj ścieżkę i zwróc ją
				resultPath = buildPath(nodeData);
				break;
			}
			// zbadaj sąsiadów węzła
			Iterable<T> neighbours = determineNeighbours(nodeData);
			for(T nb : neighbours) {
				if(canAddToOpen(nb, nodeData)) {
					addToOpen(nb, nodeData);
				} else {
					// zaktualizuj węzeł, jeśli to faktycznie lepsza ścieżka
					Node nbNode = (Node) nb.getAlgoData(this);
					// CLOSED nodes are never updated or reopened. Only OPEN ones get a cheaper
					// parent.
					if(nbNode != null && nbNode.belongsTo == Node.SetType.OPEN) {
						// The result is used directly as g, so implementations must return the
						// whole cost from the start, including parent.g, not just one step.
						int g = determineGridMoveCost(nodeData, nb);
						if(g < nbNode.g) {
							// to lepszy koszt wejścia do niego. aktualizuj wartości
							openSet.remove(nbNode);
							updateNodeBetterData(nbNode, nodeData, g);
							openSet.add(nbNode);
						}
					}
				}
			}
		}
		// Runs whether or not a path was found. It drains the open set so no object keeps data
		// keyed to this algorithm.
		clearNodesAlgoData();
		return resultPath;
	}
	
	
	/** Miejsce na ewentualne wykonanie dodatkowych rzeczy zanim metoda przejdzie do realizacji
	 * logiki algorytmicznej poszukiwania.
	 */
	protected void beforeStart() {
		
	}






	/** Zwraca sąsiadów przekazanego węzła.
	 * 
	 * @param nodeData
	 */
	protected abstract Iterable<T> determineNeighbours(Node nodeData);
	

	protected void addToClosed(Node node) {
		node.belongsTo = Node.SetType.CLOSED;
		closedSet.add(node);
	}



	/** sprawdza, czy można dodać dany wierzch do OPEN - jeśli nie to znaczy, że
	 * już istnieje jako OPEN lub CLOSED
	 * @param node
	 * @param previous
	 * @return
	 */
	protected boolean canAddToOpen(T node, Node previous) {
		Node nodeData = (Node) node.getAlgoData(this);
		// Data left in state NONE counts as absent.
		if(nodeData != null && nodeData.belongsTo != Node.SetType.NONE){
			return false;
		}
		return true;
	}



	protected void addToOpen(T node, Node parent) {
		Node nodeData = prepareNode(node, parent);
		node.setAlgoData(nodeData, this);
		nodeData.belongsTo = Node.SetType.OPEN;
		openSet.add(nodeData);
	}
	


	/** Aktualizuje wartości lepszymi, nadaje nowego przodka
	 * 
	 * @param node
	 * @param parent
	 * @param newGvalue
	 */
	protected void updateNodeBetterData(Node node, Node parent, int newGvalue) {
		node.g = newGvalue;
		node.f = node.g + node.h;
		node.parent = parent;
		// pathLen follows the new parent, so buildPath sees the length of the current best path.
		node.pathLen = parent.pathLen + 1;
	}



	protected void clearNodesAlgoData() {
		// usuń AlgoData zarejestrowanych w algorytmie obiektów
		for(int i = 0; i < closedSet.size(); i++) {
			closedSet.get(i).node.clearAlgoData(this);
		}
		closedSet.clear();
		while(!openSet.isEmpty()) {
			Node nodeData = openSet.poll();
			nodeData.node.clearAlgoData(this);
		}
		
		start = null;
		target = null;
	}
	


	/** Przygotuj node, a więc stwórz instancję Node zawierającą dane
	 * dla danego wierzchołka.
	 * @param node wierzchołek, dla którego tworzone są dane
	 * @param parent węzeł poprzednika lub null dla startu
	 * @return Node dla przekazanego wierzchołka
	 */
	protected Node prepareNode(T node, Node parent) {
		Node nodeData = createNodeInstance();
		nodeData.node = node;
		nodeData.parent = parent;
		if(parent != null) {
			nodeData.pathLen = parent.pathLen + 1;
			nodeData.g = determineGridMoveCost(parent, node);
		} else {
			// pathLen counts nodes including the start, so a path of only the start has length 1.
			nodeData.pathLen = 1;
			nodeData.g = 0;
		}
		nodeData.h = determineHeuristic(node);
		nodeData.f = nodeData.g + nodeData.h;
		return nodeData;
	}
	
	
	/** Tworzy instancję danych algorytmu
	 * @return
	 */
	protected Node createNodeInstance() {
		// Override to attach a Node subclass with extra per-node fields.
		return new Node();
	}


	/** Określa koszt dojścia do sąsiada przez przekazany węzeł.
	 * 
	 * @param parent węzeł odwiedzany
	 * @param node sąsiad, którego się odwiedzi
	 * @return koszt odwiedzenia sąsiada
	 */
	protected abstract int determineGridMoveCost(Node parent, T node);
	
	/**
	 * Określa heurystykę
	 * 
	 * @param node
	 * @return
	 */
	protected abstract int determineHeuristic(T node);
	
	/**
	 * Tworzy tablicę ścieżki w postaci ogólnych obiektów poszukiwania, ścieżka prowadzi od początku do celu.
	 * 
	 * @param finishNode
	 * @return
	 */
	protected abstract T[] buildPath(Node finishNode);
	
	
}
