/*
 * Lazily built singleton that makes the game's short animations: a payment text and passenger
 * icons that slide from a bus or a stop, and an endless stop blink. Each method creates its
 * action, registers it with NonActorActions.addAction so it is acted and drawn from then on, and
 * returns it for the caller to keep, for example to remove the blink later. The payment font is
 * loaded once in the constructor, so the first instance() call needs the asset handler to be
 * ready.
 */
package com.tordelor.busgame.action.nonactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.tordelor.busgame.action.DummyActor;
import com.tordelor.busgame.game.busstop.BusStop;
import com.tordelor.busgame.resources.BusAssetHandler;
import com.tordelor.busgame.worldobjects.bus.Bus;
import com.tordelor.busgame.worldobjects.city.CityAssets;
import com.tordelor.busgame.worldobjects.passenger.Passenger;
import com.tordelor.fossa.helpers.Bounds;
import com.tordelor.fossa.helpers.ColorFabric;
import com.tordelor.fossa.resources.AssetHandler;
import com.tordelor.fossa.resources.Locale;

public class NonActorActionsFactory {
    private static NonActorActionsFactory instance; 
    
    private final Color paymentColor;
    /**
     * Fraction of the bus width added to the bus x to place actions beside the bus.
     */
    private final float busScale;
    private BitmapFont paymentFont;
    
    private NonActorActionsFactory() {
        paymentColor = ColorFabric.rgb(244, 147, 25);
        paymentFont = AssetHandler.instance().loadFont("tw_cen_mt_b_28", true);
        // The 0.85 scale is set on the font's data, so text drawn with this font comes out at 85%
        // of its loaded size.
        paymentFont.getData().setScale(0.85f);
        busScale = 0.4f;
        
        // Keep paymentFont remembered by the asset handler
        BusAssetHandler.busInstance().rememberAsset(paymentFont);
    }
    
    public static NonActorActionsFactory instance() {
        if(instance == null)
            instance = new NonActorActionsFactory();
        
        return instance;
    }
    
    /** Returns an action of moving ticket payment text from bus */
    public MoveTextAction ticketPaymentAction(int payment, Bus bus) {
        String text = Locale.s("play.action.ticketPayment", payment);
        float distance = 100;
        // The text starts 4 units right of the bus x plus 0.4 of its width, then falls 100 over 2
        // seconds. A bus at x 200 with width 100 starts it at x 244.
        MoveTextAction action = new MoveTextAction(text, bus.getX() + bus.getWidth() * busScale + 4, bus.getY(), 0, -distance);           
        action.setDuration(2);
        action.setFont(paymentFont);
        action.setTextColor(paymentColor);
        
        NonActorActions.addAction(action);
        
        return action;
    }
    
    /** Return an animation for dropping off passenger */
    public MoveSpriteAction passengerGetOutAction(Passenger passenger, Bus bus) {
        CityAssets cityAssets = passenger.getDestination().getAssets();
        Sprite icon = new Sprite(cityAssets.getIcoTexture());
        icon.setColor(cityAssets.getColor());
        icon.setScale(0.5f);
        float distance = 30;
        // The get-out icon starts at the bus y and moves 30 down in half a second.
        MoveSpriteAction action = new MoveSpriteAction(icon, bus.getX() + bus.getWidth()*busScale, bus.getY(), 0, -distance);  
        action.setDuration(0.5f);
        
        NonActorActions.addAction(action);
        
        return action;
    }
    
    /** Return an animation for picking up passenger */
    public MoveSpriteAction passengerGetInAction(Passenger passenger, Bus bus) {
        CityAssets cityAssets = passenger.getDestination().getAssets();
        Sprite icon = new Sprite(cityAssets.getIcoTexture());
        icon.setColor(cityAssets.getColor());
        icon.setScale(0.5f);
        float distance = 30;
        // The get-in icon mirrors the get-out icon: it starts 30 below the bus and moves up 30, so
        // it ends at the bus y.
        MoveSpriteAction action = new MoveSpriteAction(icon, bus.getX() + bus.getWidth()*busScale, bus.getY()-distance, 0, distance);
        action.setDuration(0.5f);
        
        NonActorActions.addAction(action);
        
        return action;
    }
    
    /** Returns an animation for passenger leaving stop */
    public MoveSpriteAction passengerExitStop(Passenger passenger, BusStop stop) {
        CityAssets cityAssets = passenger.getDestination().getAssets();
        Sprite icon = new Sprite(cityAssets.getIcoTexture());
        icon.setColor(cityAssets.getColor());
        icon.setScale(0.5f);
        Bounds b = stop.getBounds();
        float distance = -50;
        // The icon starts centered on the stop's top edge and drops 50 in one second. A stop with
        // left 100 and width 40 starts it at x 120.
        MoveSpriteAction action = new MoveSpriteAction(icon, b.left() + b.width()/2, b.top(), 0, distance);  
        action.setDuration(1);
        
        NonActorActions.addAction(action);
        
        return action;
    }
    
    public ColorBlinkAction busStopBlink(BusStop busStop, Color blinkColor) {
        // Blinks between white and blinkColor each second and never ends, so the caller has to
        // remove it. The action writes into its color, so it gets a copy of white.
        ColorBlinkAction action = new ColorBlinkAction(Color.WHITE.cpy(), blinkColor, 1);
        // NonActorActions.clear removes this DummyActor instance, so blinks made after a clear get
        // a new one.
        action.setActor(DummyActor.instance());
        
        NonActorActions.addAction(action);
        
        return action;
    }
}
