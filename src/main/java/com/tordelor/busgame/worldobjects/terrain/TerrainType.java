/*
 * Enumerates the terrain kinds. Each kind has a water flag, a fixed render color and an integer
 * height from 0 to 5 that orders terrain by elevation. The texture region is the only mutable part
 * of a constant: it stays null until setTextureRegion is called, and every user of that constant
 * shares it.
 */
package com.tordelor.busgame.worldobjects.terrain;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public enum TerrainType {
	
	SEA(true, Color.rgba8888(0.53f, 0.85f, 0.97f, 1.0f), 0),		// 0
	LAKE(true, Color.rgba8888(0.53f, 0.85f, 0.97f, 1.0f), 0),		// 0
	BEACH(false, Color.rgba8888(1, 1, 0.67f, 1.0f), 1),				// 1
	LOWLAND(false, Color.rgba8888(0.6f, 0.85f, 0.55f, 1.0f), 2),	// 2
	UPLAND(false, Color.rgba8888(0.8f, 0.9f, 0.7f, 1.0f), 3),		// 3
	LOW_MOUNTAINS(false, Color.rgba8888(0.85f, 0.65f, 0.37f, 1.0f), 4),	// 4
	HIGH_MOUNTAINS(false, Color.rgba8888(0.8f, 0.75f, 0.6f, 1.0f), 5),	// 5
	DUMMY(false, Color.rgba8888(0.5f, 0.5f, 0.5f, 1.0f), 0);		
	

	
	private final boolean isWater;
	private TextureRegion textureRegion;
	private final Color renderColor;
	private final int height;

	
	
	
	/**
	 * The color arrives packed as an RGBA8888 int from Color.rgba8888 and is unpacked back into a
	 * Color object here.
	 */
	private TerrainType(boolean isWater, int renderColorRgba8888, int height) {
		this.isWater = isWater;
		this.renderColor = new Color(renderColorRgba8888);
		this.height = height;
	}

	
	public boolean isWater() {
		return isWater;
	}
	
	public boolean isReservoir() {
		return (this == SEA || this == LAKE);
	}

	public TextureRegion getTextureRegion() {
		return textureRegion;
	}


	public void setTextureRegion(TextureRegion region) {
		if (region == null) {
			throw new IllegalArgumentException("passed region == null");
		}
		textureRegion = region;
	}


	public Color getRenderColor() {
		return renderColor;
	}


	public int height() {
		return height;
	}


	/** Porównuje, czy ten typ terenu znajduje się wyżej niż przekazany.  
	 * @param otherType
	 * @return
	 */
	public boolean isHigherThan(TerrainType otherType) {
		// The comparison is strict, so equal heights give false: SEA compared with LAKE or DUMMY,
		// all at height 0, is false in either direction.
		if (height > otherType.height()) {
			return true;
		}
		return false;
	}


	public boolean isMountains(boolean onlyHighMountain) {
		// HIGH_MOUNTAINS always matches, while LOW_MOUNTAINS matches only when onlyHighMountain is
		// false.
		if (this == HIGH_MOUNTAINS || !onlyHighMountain && (this == LOW_MOUNTAINS)) {
			return true;
		}
		return false;
	}

}
