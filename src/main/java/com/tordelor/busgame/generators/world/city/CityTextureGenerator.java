/*
 * Draws one city's split areas into an offscreen framebuffer and returns the result as a texture
 * region. beginCityTexture sorts areas, sizes the buffer and swaps in a matching projection;
 * updateTextureByArea then draws each area's leaf parcels and their buildings; endCityTexture
 * restores the saved projection and wraps the buffer. The calls must run in that order, as
 * generate does. Fields areaX, areaY and textureYOffset carry the current drawing position between
 * methods.
 */
package com.tordelor.busgame.generators.world.city;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.busgame.generators.Generator;
import com.tordelor.busgame.generators.world.city.structure.SplitNode;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.busgame.worldobjects.terrain.MapTile;
import com.tordelor.busgame.worldobjects.terrain.WorldMap;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.renderer.Renderer;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * This generator draws texture for one city.
 *
 */
public class CityTextureGenerator extends Generator {

	private static final boolean DRAW_PARCELS = true;
	private static final boolean DRAW_BUILDINGS = true;
	private static final boolean PARCELS_WITH_CITY_COLOR = false;
	private static final boolean DRAW_PARCELS_BORDERS = true;
	private static final boolean DRAW_BORDERS_AS_ROADS = true;
	/**
	 * Pixel width of the road band around each parcel; also added to the top room for buildings.
	 */
	private static final int ROAD_WIDTH = 10;
	private static final Color ROAD_COLOR = Color.GRAY;
	private static final Color INTERROADS_COLOR = ColorFabric.rgb(198, 225, 148);
	
	
	private final ShapeRenderer shapeRenderer;
	private final SpriteBatch batch;
	private FrameBuffer fb;
	/**
	 * Projection in use before begin, restored in endCityTexture.
	 */
	private Matrix4 oldPm;

	private City city;
	private List<SplitNode> splitAreas;
	
	/**
	 * Pixel origin of the area being drawn, set by updateTextureByArea and read by both draw
	 * methods.
	 */
	private int areaX, areaY;
	private int textureYOffset;

	
	
	public CityTextureGenerator(City city, List<SplitNode> splitAreas) {
		// No Random is passed.
		super(null);
		
		this.shapeRenderer = Renderer.getShapeRenderer();
		this.batch = Renderer.getSpriteBatch();
		this.city = city;
		this.splitAreas = splitAreas;
	}
	
	
	@Override
	public Object generate() {
		beginCityTexture();
		for (SplitNode area : splitAreas) {
			updateTextureByArea(area);
		}
		return endCityTexture();
	}
	

	public void beginCityTexture() {
		// Sorting comes first because the offset is measured from the first area.
		sortAreas();
		textureYOffset = determineTallBuildingsOffset();
		
		final Bounds cityBounds = city.getBounds();
		final WorldMap map = city.getOrigin().getMap();
		
		// Two tiles fewer than the bounds, matching the one-tile shift in updateTextureByArea,
		// e.g. 6 tiles at size 32 give 128 px.
		int width = (cityBounds.width()-2) * map.TILE_SIZE;
		int height = (cityBounds.height()-2) * map.TILE_SIZE + textureYOffset;
		
		// textureYOffset adds room for tall buildings poking out above the bounds
		fb = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		fb.begin();

		Matrix4 pm = new Matrix4();
		// A copy, so restoring is not affected by later changes to the batch matrix.
		oldPm = batch.getProjectionMatrix().cpy();
		pm.setToOrtho2D(0, 0, width, height);
		batch.setProjectionMatrix(pm);
		shapeRenderer.setProjectionMatrix(pm);
	}
	
	
	/**
	 * Sort splitAreas by y, ascending
	 */
	private void sortAreas() {
		final Comparator<SplitNode> cmp = new Comparator<SplitNode>() {
			@Override
			public int compare(SplitNode node1, SplitNode node2) {
				return node1.tile.getMapY() - node2.tile.getMapY();
			}
		};
		Collections.sort(splitAreas, cmp);
	}
	
	
	/**
	 * Determines how far the tallest buildings reach above the first area, plus the road width.
	 * Never negative.
	 */
	private int determineTallBuildingsOffset() {
		// This tracks the smallest building top (tile world y minus building
		// height) over all leaf parcels.
		int highestTop = Integer.MAX_VALUE;
		
		final Queue<SplitNode> parcelsToCheck = new LinkedList<>();
		
		// Walks each area's tree; a parcel with a building ends its branch.
		for (SplitNode area : splitAreas) {
			parcelsToCheck.add(area);
			
			while (!parcelsToCheck.isEmpty()) {
				SplitNode parcel = parcelsToCheck.poll();
				
				if (parcel.building != null) {
					int offset = parcel.tile.getWorldY() - parcel.building.getDescription().buildingHeight;
					if (offset < highestTop) {
						highestTop = offset;
					}
				}
				else {
					if (parcel.first != null) {
						parcelsToCheck.add(parcel.first);
					}
					if (parcel.second != null) {
						parcelsToCheck.add(parcel.second);
					}
				}
			}
		}
		
		// Turns the lowest top into a distance above the first area, e.g. first area at y 100 and
		// lowest top 60 give 40 + ROAD_WIDTH = 50. With no buildings, MAX_VALUE minus y negated
		// stays negative and is clamped to 0.
		highestTop -= splitAreas.get(0).tile.getWorldY();
		highestTop = -highestTop;
		highestTop += ROAD_WIDTH;
		
		if (highestTop < 0) {
			highestTop = 0;
		}
		return highestTop;
	}

	
	public void updateTextureByArea(final SplitNode splitData) {
		final Bounds cityBounds = city.getBounds();
		final int tileSize = city.getOrigin().getMap().TILE_SIZE;
		
		final MapTile tile = splitData.tile;
		areaX = tileSize * (tile.getMapX() - cityBounds.left() - 1);// -1 to move one tile to the left
		areaY = tileSize * (tile.getMapY() - cityBounds.top() - 1);// -1 to move one tile to the top
		
		final Comparator<SplitNode> cmp = new Comparator<SplitNode>() {
			@Override
			public int compare(SplitNode node1, SplitNode node2) {
				// Ascending bottom, so parcels with a larger bottom are drawn later and cover
				// those above them.
				return node1.bottom - node2.bottom;
			}
		};
		
		final List<SplitNode> parcels = new LinkedList<>();
		addAllParcels(splitData, parcels);
		Collections.sort(parcels, cmp);
		
		// All parcel rectangles are drawn before any building so later rectangles never cover
		// buildings.
		if (DRAW_PARCELS) {
			for (SplitNode parcel : parcels) {
				drawParcelRect(parcel, DRAW_PARCELS_BORDERS);
			}
		}
		
		if (DRAW_BUILDINGS) {
			for (SplitNode parcel : parcels) {
				if (parcel.building != null) {
					drawBuilding(parcel);
				}
			}
		}
	}
	
	/**
	 * Collects leaves only; a node with children adds just its leaves.
	 */
	private void addAllParcels(final SplitNode splitData, Collection<SplitNode> parcels) {
		if (splitData.hasChildren()) {
			if(splitData.first != null) {
				addAllParcels(splitData.first, parcels);
			}
			if(splitData.second != null) {
				addAllParcels(splitData.second, parcels);
			}
		}
		else {
			parcels.add(splitData);
		}
	}
	
	
	public TextureRegion endCityTexture() {
		// Projections are restored before the buffer ends.
		batch.setProjectionMatrix(oldPm);
		shapeRenderer.setProjectionMatrix(oldPm);
		fb.end();
		
		TextureRegion mapRegion = new TextureRegion(fb.getColorBufferTexture());
		mapRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Vertical flip because the framebuffer texture is stored bottom-up.
		mapRegion.flip(false, true);
		
		return mapRegion;
	}
	
	
	private void drawParcelRect(SplitNode node, boolean drawBorder) {
		final float fx = areaX + node.left * SplitNode.UNIT_SIZE_PX;
		// textureYOffset shifts everything down to leave room for tall buildings.
		final float fy = areaY + node.top * SplitNode.UNIT_SIZE_PX + textureYOffset;
		final float width = node.width() * SplitNode.UNIT_SIZE_PX;
		final float height = node.height() * SplitNode.UNIT_SIZE_PX;
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		// In border mode a road-coloured rect is filled and then overdrawn by the interior, inset
		// ROAD_WIDTH per side, e.g. 100x60 px leaves an 80x40 interior.
		if (DRAW_BORDERS_AS_ROADS) {
			if (drawBorder) {
				shapeRenderer.setColor(ROAD_COLOR);
				shapeRenderer.rect(fx, fy, width, height);
			}
			
			shapeRenderer.setColor(INTERROADS_COLOR);
			if (drawBorder) {
				final int w = ROAD_WIDTH;
				shapeRenderer.rect(fx+w, fy+w, width-w*2, height-w*2);
			}
			else {
				shapeRenderer.rect(fx, fy, width, height);
			}
		}
		
		shapeRenderer.end();
	}


	private void drawBuilding(SplitNode node) {
		final float fx = areaX + node.left * SplitNode.UNIT_SIZE_PX + 1;
		// Anchored at the parcel's last pixel row, one pixel in from the left, then drawn 9 px
		// higher.
		final float fy = areaY + (node.bottom + 1) * SplitNode.UNIT_SIZE_PX - 1 + textureYOffset;
		node.building.draw(fx, fy - 10 + 1/*some small offset up*/);
	}
}
