/*
 * Draws one bus stop's waiting-passenger panel: a colored background with an icon and a count for
 * each destination city that has waiting passengers. update caches the count text and its
 * centering offset per destination and marks the layout dirty. render then recomputes the panel's
 * grid size and world position from the stop's city bounds before drawing. The font is static,
 * loaded by the first instance and shared by all of them, and dispose releases it for every
 * instance.
 */
package com.tordelor.busgame.renderer.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.tordelor.busgame.action.nonactor.ColorBlinkAction;
import com.tordelor.busgame.action.nonactor.NonActorActions;
import com.tordelor.busgame.action.nonactor.NonActorActionsFactory;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.helpers.Bouncer;
import com.tordelor.busgame.worldobjects.city.City;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.resources.AssetHandler;

public class BusStopRenderer extends ObjectsRenderer implements Disposable {

	/**
	 * At this controller zoom and above, the labeled icon replaces the color-tinted plain icon.
	 */
	private static final float ZOOM_DRAW_LABELED_ICO = 1.6f;
	private static final Color defaultBackColor = new Color(1f, 1f, 1f ,.8f);
	private static final Color fullStopColor = ColorFabric.rgba(195, 41, 41, 200);
	private static final Color crowdedStopColor = ColorFabric.rgba(195, 96, 41, 200);
	
	private static class DestinationDescr {
		public String passengersNumText;
		public float textDx;
	}
	/**
	 * Passenger counts are drawn only at controller zooms of at least this value.
	 */
	private static final float ZOOM_DRAW_PASSENGERS_NUMBER = 0.85f;

	private static BitmapFont font;

	private final BusStop stop;
	private boolean isDirty;
	private Bouncer bouncer = new Bouncer(16, 0, 3);
	private int frameNum = 0;

	private Color backColor = defaultBackColor;
	private ColorBlinkAction blinkAction;

	private final int space = 8;
	private final int fieldWidth = 64;
	private final int textHeight = 48;
	private final int fieldHeight = 112;

	private int destinations;
	private int lines;
	private int maxInLine;
	private int startX;
	private int startY;
	private int width;
	private int height;

	/**
	 * Indexed by destination city id, where a null entry means no passengers wait for that city
	 * and it is skipped when drawing.
	 */
	private DestinationDescr[] destinationsDescrs;

	public BusStopRenderer(BusStop stop, int citiesCount) {
		this.stop = stop;
		
		if (font == null) {
			font = AssetHandler.instance().loadFont("open_sans_semibold_48", true);
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			font.getData().setScale(1f);
			font.setColor(Color.BLACK);
		}
		
		destinationsDescrs = new DestinationDescr[citiesCount];
	}

	@Override
	public void render() {
		if (isDirty) {
			recalculateConstraints();
		}
		drawStop();
		frameNum++;
	}
	
	public void drawStop() {
		SpriteBatch batch = Renderer.getSpriteBatch();
		
		int y = startY;
		int x = startX;
		
		// A full stop takes precedence over a crowded one when choosing the background color.
		if (stop.isFull()) {
			backColor = fullStopColor;
		}
		else {
			if (stop.isCrowded()) {
				backColor = crowdedStopColor;
			}
			else {
				backColor = defaultBackColor;
			}
		}		
		Renderer.drawFillRect(x, y, width, height, backColor, true);

		// Content is inset by space pixels from the panel corner.
		x += space;
		y += space;
		
		batch.begin();
		int i = 0;
		int inLine = 0;
		for (int d = 0; d < destinationsDescrs.length; d++) {
			if ( destinationsDescrs[d] != null ) {
				City destination = stop.getDestinationDescription(d).getDestination();
				
				TextureRegion ico = null;
				
				float controllerZoom = getControllerZoom();
				if ( controllerZoom < ZOOM_DRAW_LABELED_ICO) {
					ico = destination.getAssets().getIcoTexture();
					batch.setColor(destination.getColor());
				} else {
					ico = destination.getLabeledIcoTexture();
				}
				
				if (stop.arePassengersNervous(d)) {
					// Icons for nervous passengers bounce, and mixing half the frame count with x
					// and d puts neighbouring icons out of step.
					batch.draw(ico, x, bouncer.bounceY(y + textHeight - 1, (frameNum >> 1) + x + d));
				} else {
					batch.draw(ico, x, y + textHeight);
				}
				
				if (controllerZoom < ZOOM_DRAW_LABELED_ICO) {
					batch.setColor(Color.WHITE);
				}
				
				if (controllerZoom >= ZOOM_DRAW_PASSENGERS_NUMBER) {
					// passengers number
					DestinationDescr descr = destinationsDescrs[d];
					
					String numberTxt = descr.passengersNumText;
					// textDx was computed relative to the already inset x.
					Renderer.drawTextOnWorld(numberTxt, x + descr.textDx, y, font, null, false);
				}

				i++;
				inLine++;
				// Drawing stops once the number of entries drawn reaches the count the layout was
				// sized for, so extra non-null entries cannot spill past the panel.
				if (i >= destinations) {
					break;
				}
				
				// After maxInLine icons, the cursor returns to the left inset and moves one field
				// height along y.
				if (inLine >= maxInLine) {
					x = startX + space;
					y += fieldHeight;
					inLine = 0;
				} else {
					x += fieldWidth;
				}
			}
		}
		batch.end();
	}

	private void disableBlink() {
		if (blinkAction != null) {
			NonActorActions.removeAction(blinkAction);
			blinkAction = null;
			backColor = defaultBackColor;
		}
	}

	private void enableBlink(Color color) {
		if (blinkAction == null) {
			// The blink action is created only once, later calls just retarget its end color, and
			// backColor then follows the action's color.
			blinkAction = NonActorActionsFactory.instance().busStopBlink(stop, color);
		}
		else {
			blinkAction.setEndColor(color);
		}
		backColor = blinkAction.getColor();
	}

	private void recalculateConstraints() {
		destinations = stop.getRealDestinationsNumber();
		// One extra row is added per 7 destinations, and maxInLine is the rounded-up share per
		// row: 9 destinations give 2 rows of up to 5, a 320 by 224 panel.
		lines = 1 + destinations / 7;
		maxInLine = destinations / lines + (destinations % lines != 0 ? 1 : 0);

		Bounds cityBounds = stop.getCity().getBounds();
		int tileSize = stop.getCity().getOrigin().getMap().TILE_SIZE;
		// Centers the panel horizontally over the city's tile bounds and places it entirely below
		// minY, with a further half-field gap.
		startX = cityBounds.minX * tileSize + (cityBounds.width() * tileSize - maxInLine * fieldWidth) / 2;
		startY = cityBounds.minY * tileSize - (lines )* fieldHeight - fieldHeight / 2;

		width = maxInLine * fieldWidth;
		height = lines * fieldHeight;
		
		Bounds stopBounds = stop.getBounds();
		// The stop's bounds are overwritten with the panel rectangle, with inclusive max corners.
		stopBounds.set(startX, startY, width + startX - 1, startY + height - 1);
	}

	@Override
	public void dispose() {
		if ( font != null ) {
			font.dispose();
			font = null;
		}
	}

	public void update(int destinationCityId) {
		int passengersCount = stop.getDestinationDescription(destinationCityId).getWaitingPassengers().size();

		if (passengersCount == 0) {
			destinationsDescrs[destinationCityId] = null;
		} else {
			DestinationDescr descr = destinationsDescrs[destinationCityId];
			if (descr == null) {
				descr = new DestinationDescr();
				destinationsDescrs[destinationCityId] = descr;
			}
			descr.passengersNumText = Integer.toString(passengersCount);
			// This offset centers the number inside a field, minus space because drawStop already
			// insets x: text 30 wide gives (64 - 30) / 2 - 8 = 9.
			descr.textDx = (fieldWidth - new GlyphLayout(font, descr.passengersNumText).width) * .5f - space;
		}
		isDirty = true;
	}
}
