/*
 * Draws the world's buses in two passes: render draws only driving buses, and renderBusesOnStops
 * draws all others except those in an undefined state, with alpha blending switched on. Each bus
 * is drawn as a line-tinted back layer, an untinted top layer, then the driver and the seated
 * passengers, all rotated with the bus and faded by its alpha. drawBus stores the cosine and sine
 * of the bus rotation in fields that drawDriver and determineSeatPosition read, so they must be
 * computed first for the same bus.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.tordelor.busgame.core.BusGame;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.CityAssets;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;

import java.util.ArrayList;

public class BusesRenderer extends ObjectsRenderer {
	
	private final float SCALE;

	private static final float ZOOM_DRAW_LABELED_ICONS = 10f;
	
	private BusGameWorld world = (BusGameWorld)Game.instance().getGameWorld();
	
	private TextureRegion driverRegion;
			
	private float busRotationInRad;
	private float busRotCos;
	private float busRotSin;
	
	
	public BusesRenderer() {
		SCALE = BusGame.busValues().BUS_RENDER_SCALE;
		TextureAtlas atlas = Game.instance().getAssetHandler().getAtlas();
		driverRegion = atlas.findRegion("objects/driverInBus");
		
		// The atlas returns the same region object on each lookup, so the flip is checked first to
		// keep a second renderer from flipping it back.
		if ( !driverRegion.isFlipY() ) {
			driverRegion.flip(false, true);
		}
	}
	
	@Override
	public void render() {
		drawDrivingBuses();
	}
	
	public void renderBusesOnStops() {
		drawBusesOnStops();
	}
	
	private void drawDrivingBuses() {
		ArrayList<Bus> buses = world.getBuses();
		SpriteBatch batch = Renderer.getSpriteBatch();
		
		batch.begin();

		for ( int b = 0; b < buses.size(); ++b ) {
			Bus bus = buses.get(b);
			
			if ( bus.getState() == Bus.State.DRIVE ) {
				drawBus(bus, true, true);
			}
		}

		batch.end();
	}
	
	private void drawBusesOnStops() {
		ArrayList<Bus> buses = world.getBuses();
		SpriteBatch batch = Renderer.getSpriteBatch();
		
		Renderer.enableBlendAlpha(true);
		batch.begin();

		for ( int b = 0; b < buses.size(); ++b ) {
			Bus bus = buses.get(b);
			
			if ( bus.getState() != Bus.State.DRIVE && bus.getState() != Bus.State.NOT_DEFINED ) {
				drawBus(bus, true, true);
			}
		}

		batch.end();
		batch.setColor(Color.WHITE);
		Renderer.enableBlend(false);
	}

	private void drawBus ( Bus bus, boolean drawDriver, boolean drawPassengers ) {
		SpriteBatch batch = Renderer.getSpriteBatch();

		// Buses without a line are tinted white.
		Color color = bus.getLine() == null ? Color.WHITE : bus.getLine().getColor();
		batch.setColor(color.r, color.g, color.b, bus.getAlpha());
		
		drawBusRegion(batch, bus.getModel().getBackRegion(), bus);
		batch.setColor(1f, 1f, 1f, bus.getAlpha());
		drawBusRegion(batch, bus.getModel().getTopRegion(), bus);
		
		if ( drawDriver || drawPassengers ) {
			busRotationInRad = bus.getRotation() * MathUtils.degreesToRadians; 
			busRotCos = (float)Math.cos( busRotationInRad );
			busRotSin = (float)Math.sin( busRotationInRad );
		}
		
		if ( drawDriver ) {
			drawDriver(batch, bus);
		}
		if ( drawPassengers ) {
			drawPassengers(bus, batch);
		}

	}

	/**
	 * Every layer is drawn at the bus position, scaled by SCALE and rotated about the bus origin,
	 * so all layers line up.
	 */
	private void drawBusRegion(SpriteBatch batch, TextureRegion region, Bus bus) {
		
		batch.draw(region, bus.getX(), bus.getY(), 
				bus.getOriginX(), bus.getOriginY(), 
				region.getRegionWidth(), region.getRegionHeight(), 
				SCALE, SCALE, bus.getRotation()
		);

	}

	private void drawPassengers(Bus bus, SpriteBatch batch) {
		if (bus.isEmpty()) {
			return;
		}

		// seats[0] holds an x coordinate per column and seats[1] a y coordinate per row, in the
		// bus model's unscaled local pixels.
		int[][] seats = bus.getModel().getSeats();

		boolean drawLabeledIcons = false;
		float passengerScale = SCALE;
		
		batch.setColor(Color.WHITE);
		
		for (int col = 0; col < seats[0].length; col++) {
			for (int row = 0; row < seats[1].length; row++) {
				if (!bus.isSeatEmpty(col, row)) {
					CityAssets assets = bus.getPassenger(col, row).getDestination().getAssets();
					TextureRegion pr = assets.getPassengerIcoTexture();
					// Each passenger is tinted with its destination city's color and fades with the bus.
					Color c = assets.getColor();
					batch.setColor(c.r, c.g, c.b, bus.getAlpha());

					int icoHalfSize = pr.getRegionWidth() >> 1;
					Vector2 seatPos = determineSeatPosition(bus, col, row, icoHalfSize);
					batch.draw(pr, 
							seatPos.x - pr.getRegionWidth() * .5f, seatPos.y - pr.getRegionHeight() * .5f, 
							pr.getRegionWidth() * .5f, pr.getRegionHeight() * .5f, 
							pr.getRegionWidth(), pr.getRegionHeight(), 
							passengerScale, passengerScale, bus.getRotation()
					);
				}
			}
		}

		batch.setColor(Color.WHITE);
	}
	
	private void drawDriver(SpriteBatch batch, Bus bus) {
		// The driver's center is the fixed local point (24, 28) in the unscaled model, and its
		// offset from the bus origin is scaled, then rotated.
		float ox = SCALE * ( 24 - bus.getOriginX() );
		float oy = SCALE * ( 28 - bus.getOriginY() );
		
		// A 2D rotation of (ox, oy) added to the world origin: at 90 degrees cos is 0 and sin is
		// 1, so the point lands at origin + (-oy, ox).
		float x = bus.getX() + bus.getOriginX() + busRotCos * ox - busRotSin * oy;
		float y = bus.getY() + bus.getOriginY() + busRotSin * ox + busRotCos * oy;
		
		
		batch.setColor(Color.GRAY.r, Color.GRAY.g, Color.GRAY.b, bus.getAlpha());
		// Drawn centered on that point and rotated about its own center by the bus rotation.
		batch.draw(driverRegion, 
				x - driverRegion.getRegionWidth() * .5f, y - driverRegion.getRegionHeight() * .5f, 
				driverRegion.getRegionWidth() * .5f, driverRegion.getRegionHeight() * .5f, 
				driverRegion.getRegionWidth(), driverRegion.getRegionHeight(), 
				SCALE, SCALE, bus.getRotation()
		);
		
		batch.setColor(Color.WHITE);
	}
	
	
	private Vector2 determineSeatPosition(Bus bus, int col, int row, int icoHalfSize) {
		int[][] seats = bus.getModel().getSeats();
		
		float ox;
		float oy;
		
		// Stored seat coordinates mark the icon's corner, so adding the half size gives the center
		// point that is then rotated.
		int seatX = seats[0][col] + icoHalfSize;
		int seatY = seats[1][row] + icoHalfSize;

		// rotate the seat offset around the bus origin
		ox = SCALE * ( seatX - bus.getOriginX() );
		oy = SCALE * ( seatY - bus.getOriginY() );
		
		// Same rotation as in drawDriver, using the cosine and sine cached by drawBus for this
		// bus.
		float x = bus.getX() + bus.getOriginX() + busRotCos * ox - busRotSin * oy;
		float y = bus.getY() + bus.getOriginY() + busRotSin * ox + busRotCos * oy;
		
		// A new vector is allocated for each passenger on every frame.
		Vector2 fullPos = new Vector2( x, y );
		
		return fullPos;
	}

	
}
