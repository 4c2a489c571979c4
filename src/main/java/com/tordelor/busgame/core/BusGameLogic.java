/*
 * Adds a seed line to the base logic, built when a new game is prepared. In DEBUG builds it draws
 * the version and that seed on each update.
 */
package com.tordelor.busgame.core;

import com.tordelor.fossa.core.GameLogic;
import com.tordelor.fossa.renderer.Renderer;
import com.tordelor.fossa.utils.Utils;

public class BusGameLogic extends GameLogic {

    private String seedText = "";
    
	public void prepareForNewGame(BusGameWorld world) {
	    super.prepareForNewGame(world);
	    
	    seedText = Utils.format("Seed: %d", world.getSeed());
	}
	
	@Override
	public void update(float deltaT) {
		super.update(deltaT);
		if (BusGame.DEBUG)
			drawDebugText();
	}
	
	private void drawDebugText() {
	    // The version sits at y 10 plus one line height, and the seed sits 5 plus another line
	    // height above it.
	    float th = Renderer.getDefaultFont().getLineHeight();
	    
	    Renderer.drawText(BusGame.busValues().getVersion(), 10, 10+th);
	    Renderer.drawText(seedText, 10 , 15+2*th);
	}
}
