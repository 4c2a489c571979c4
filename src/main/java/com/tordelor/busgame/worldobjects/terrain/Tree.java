/*
 * Places a single tree inside a map tile. Construction registers the tree on its tile, and
 * generate picks its pixel offsets and texture type index at random. All trees look up their
 * textures through one static handler.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tordelor.busgame.resources.TreeTexturesHandler;

import java.util.Random;

public class Tree {
	
	private static final TreeTexturesHandler texturesHandler;
	
	
	static {
		texturesHandler = new TreeTexturesHandler();
	}

	
	
	private final int x, y;
	private final int type;


	
	public Tree(MapTile tile, int x, int y, int type) {
		super();
		tile.setTree(this);
		this.x = x;
		this.y = y;
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getType() {
		return type;
	}

	public TextureRegion getTexture() {
		return texturesHandler.getTexture(type);
	}
	
	



	public static Tree generate(MapTile tile, Random rand) {
		// Offsets fall in the middle third of the tile: with a tile size of 30, the box is 10 wide
		// and each coordinate lies in 10..19.
		int treeCoordBoxSize = tile.getMap().TILE_SIZE / 3;
		int minTreeCoord = treeCoordBoxSize;
		int treeType = 0;
		if (tile.getTerrainType() == TerrainType.LOW_MOUNTAINS) {
			treeType = randomPineType(rand);
		} else {
			treeType = randomTreeType(rand);
		}
		return new Tree(tile,
				minTreeCoord + rand.nextInt(treeCoordBoxSize),
				minTreeCoord + rand.nextInt(treeCoordBoxSize), treeType);
	}



	private static int randomTreeType(Random rand) {
		// Of the 33 outcomes, 0 gives the last type index (about 3%), 1..23 give a leaf type
		// (about 70%) and 24..32 give a pine type (about 27%).
		int r = rand.nextInt(33);
		if (r == 0) {
			return getTypesCount() - 1;
		} else {
			if (r < 24) {
				// typy 0-4
				return rand.nextInt(texturesHandler.LEAF_TEXTURES_COUNT);
			}
			return randomPineType(rand);
		}
	}



	private static int randomPineType(Random rand) {
		// typy 5-7
		return texturesHandler.LEAF_TEXTURES_COUNT + rand.nextInt(texturesHandler.PINE_TEXTURES_COUNT);
	}



	public static int getTypesCount() {
		return texturesHandler.getTexturesCount();
	}

	public static void prepareTextures() {
		texturesHandler.prepareTextures();
	}

	
}
