/*
 * Places tiles of equal size and scale on a libGDX SpriteBatch, either at given coordinates or at
 * a cursor. drawNext moves the cursor one tile to the right, and nextRow moves it back to the
 * start column and one row on. begin stores the sprite batch and resets the cursor to the start
 * point. It does not open the batch, which must already be drawing when a draw method runs. Tile
 * size, origin and scale apply to every draw.
 */
package com.tordelor.fossa.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TileBatch
{
	protected float width;
	protected float height;
	protected float originX;
	protected float originY;
	
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	
	protected SpriteBatch batch;
	
	protected float nextX;
	protected float nextY;
	
	protected float startX;
	protected float startY;
	
	/**
	 * Quarter-turn angles in degrees, indexed by the rotationsBy90 overloads.
	 */
	private final float[] ROTATIONS = { 0.0f, 90.0f, 180.0f, 270.0f };
	
	
	/**
	 * Tile size stays zero until it is set, so tiles drawn before then have no area.
	 */
	public TileBatch()
	{
		
	}
	
	public TileBatch(float tileWidth, float tileHeight)
	{
		width = tileWidth;
		height = tileHeight;
	}
	
	public void begin(SpriteBatch spriteBatch)
	{
		batch = spriteBatch;
		moveToStart();
	}
	
	public void begin(SpriteBatch spriteBatch, float startX, float startY)
	{
		batch = spriteBatch;
		this.startX = startX;
		this.startY = startY;
		moveToStart();
	}
	
	/**
	 * Column and row become a start position through the current size and scale: width 32, scaleX
	 * 2 and column 3 give startX 192. Set size and scale before calling this.
	 */
	public void begin(SpriteBatch spriteBatch, int startTileCol, int startTileRow)
	{
		batch = spriteBatch;
		this.startX = width * startTileCol * scaleX;
		this.startY = height * startTileRow * scaleY;
		moveToStart();
	}
	
	public void draw(TextureRegion region, float x, float y)
	{
		// Origin is the pivot for scale and rotation, measured from the tile's lower-left corner.
		batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, 0.0f);
	}
	
	public void draw(TextureRegion region, float x, float y, float rotation)
	{
		batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}
	
	/**
	 * Masking with 3 maps any count to a quarter turn, negative ones too: 5 gives 90 degrees and
	 * -1 gives 270. An int argument picks this overload, a float one picks the degrees overload.
	 */
	public void draw(TextureRegion region, float x, float y, int rotationsBy90)
	{
		batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, ROTATIONS[rotationsBy90 & 3]);
	}
	
	/**
	 * Draws at the cursor without moving it, so the next draw lands on the same cell.
	 */
	public void draw(TextureRegion region)
	{
		batch.draw(region, nextX, nextY, originX, originY, width, height, scaleX, scaleY, 0.0f);
	}
	
	public void draw(TextureRegion region, float rotation)
	{
		batch.draw(region, nextX, nextY, originX, originY, width, height, scaleX, scaleY, rotation);
	}
	
	public void draw(TextureRegion region, int rotationsBy90)
	{
		batch.draw(region, nextX, nextY, originX, originY, width, height, scaleX, scaleY, ROTATIONS[rotationsBy90 & 3]);
	}
	
	public void drawNext(TextureRegion region)
	{
		batch.draw(region, nextX, nextY, originX, originY, width, height, scaleX, scaleY, 0.0f);
		next();
	}
	
	public void drawNext(TextureRegion region, float rotation)
	{
		batch.draw(region, nextX, nextY, originX, originY, width, height, scaleX, scaleY, rotation);
		next();
	}
	
	public void drawNext(TextureRegion region, int rotationsBy90)
	{
		batch.draw(region, nextX, nextY, originX, originY, width, height, scaleX, scaleY, ROTATIONS[rotationsBy90 & 3]);
		next();
	}
	
	/**
	 * Steps by the scaled width, so a scale change partway through a row affects only the steps
	 * after it.
	 */
	public void next()
	{
		nextX += width * scaleX;
	}
	
	/**
	 * nextY grows by one scaled tile height, so the direction rows advance in depends on the
	 * projection's y axis.
	 */
	public void nextRow()
	{
		nextX = startX;
		nextY += height * scaleY;
	}
	
	/**
	 * Only begin calls this, so start points changed through the setters take effect at the next
	 * begin.
	 */
	protected void moveToStart()
	{
		nextX = startX;
		nextY = startY;
	}
	
	public float getTileWidth()
	{
		return width;
	}
	
	public float getTileHeight()
	{
		return height;
	}
	
	public float getOriginX()
	{
		return originX;
	}
	
	public float getOriginY()
	{
		return originY;
	}
	
	public float getScaleX()
	{
		return scaleX;
	}
	
	public float getScaleY()
	{
		return scaleY;
	}
	
	public float getNextX()
	{
		return nextX;
	}
	
	public float getNextY()
	{
		return nextY;
	}
	
	public float getStartX()
	{
		return startX;
	}
	
	public float getStartY()
	{
		return startY;
	}
	
	public void setTileWidth(float width)
	{
		this.width = width;
	}
	
	public void setTileHeight(float height)
	{
		this.height = height;
	}
	
	public void setOriginX(float originX)
	{
		this.originX = originX;
	}
	
	public void setOriginY(float originY)
	{
		this.originY = originY;
	}
	
	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}
	
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}
	
	public void setNextX(float nextX)
	{
		this.nextX = nextX;
	}
	
	public void setNextY(float nextY)
	{
		this.nextY = nextY;
	}
	
	public void setStartX(float startX)
	{
		this.startX = startX;
	}
	
	public void setStartY(float startY)
	{
		this.startY = startY;
	}
	
	public void setTileSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
	
	public void setOrigin(float originX, float originY)
	{
		this.originX = originX;
		this.originY = originY;
	}
	
	public void setScale(float scaleX, float scaleY)
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	public void setScale(float scale)
	{
		this.scaleX = scale;
		this.scaleY = scale;
	}
	
	/**
	 * Uses the current size and scale, as the column and row begin does. The cursor moves there
	 * only at the next begin.
	 */
	public void setStartTile(int tileCol, int tileRow)
	{
		startX = tileCol * width * scaleX;
		startY = tileRow * height * scaleY;
	}
}
