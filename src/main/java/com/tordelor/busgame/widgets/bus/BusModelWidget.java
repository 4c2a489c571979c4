/*
 * Shows one purchasable bus model as a row: its image, a table of its specs and a buy button whose
 * label includes the price. The constructor runs prepareWidget after the superclass has stored the
 * model and skin, so the model is set before the layout reads it. Clicking the button asks the
 * player's company to buy the model. On success the button flashes red and fades back to white; on
 * failure a message box reports that the player lacks money.
 */
package com.tordelor.busgame.widgets.bus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameWorld;
import com.tordelor.busgame.generators.world.bus.BusModel;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.widget.MessageBox;
import com.tordelor.fossa.utils.Log;
import com.tordelor.fossa.utils.Utils;

public class BusModelWidget extends AbstractBusWidget {

	/**
	 * Kept from addBuyButton so onBuyButton can replay the colour flash on the same button.
	 */
	private Button buyBtn;
	
	public BusModelWidget(BusModel model,Skin skin) {
		super(model,skin);
		prepareWidget();
	}
	
	/**
	 * Lays out image, stats and button in one row; only the stats cell expands, so extra width
	 * goes to it.
	 */
	@Override
	protected void prepareWidget(){
		Table main=new Table();
		main.add(new BusModelImage(this.model)).center().padRight(5f);
		main.add(prepareParamsTable()).padLeft(3f).padTop(-5f).expandX().fillX();
		addBuyButton(main);
		add(main).expandX().fillX().pad(5f);
	}
	
	private Actor prepareParamsTable(){
		
		Table descrTable=new Table();
		// The step i++ inside the body sets two columns per pass: the first pass pads column 1 by
		// 3 and column 2 by 8, and the second pads column 3 by 3 and column 4 by 8. The loop then
		// stops at i=5.
		for(int i=1; i<=4; i++){
			descrTable.columnDefaults(i++).padLeft(3f);
			descrTable.columnDefaults(i).padLeft(8f);
		}
		
		// The model label spans four columns, so it sits above the two icon/label pairs in each
		// row below.
		descrTable.add(makeModelLabelTable()).left().colspan(4);
		
		descrTable.row();
		descrTable.add(makeIcon("busVelocity"));
		addParamLabel(descrTable, Utils.format("%d km/h", model.getMaxVelocity()));
		descrTable.add(makeIcon("busCapacity"));
		addParamLabel(descrTable, Utils.format("%d",model.getCapacity()));
		
		descrTable.row();
		descrTable.add(makeIcon("busFuelCons"));
		addParamLabel(descrTable, Utils.format("%d l",model.getFuelConsumption()));
		descrTable.add(makeIcon("busComfort"));
		addParamLabel(descrTable, Utils.format("%d",model.getComfort()));
		return descrTable;
	}
	
	private void addBuyButton(Table table){
		// The localized pattern receives the price, so the price is part of the button text.
		String text=Utils.format(Locale.s("play.buybus.buyButton"), model.getPrice());
		ShaderTextButton btn=new ShaderTextButton(text, skin,"positive");
		table.add(btn).padLeft(10);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBuyButton();
			}
		});
		this.buyBtn=btn;
	}
	
	/** button was clicked */
	private void onBuyButton(){
		// tryBuyBus decides the outcome. clearActions comes before the new colour action so that a
		// quick second purchase restarts the one-second red-to-white fade instead of stacking two
		// fades.
		BusGameWorld world=(BusGameWorld) Game.instance().getGameWorld();
		if(world.getCompany().tryBuyBus(model)){
			Log.i("Player bought bus. Model id: "+model.getId());
			buyBtn.clearActions();
			buyBtn.setColor(Color.RED);
			buyBtn.addAction(Actions.color(Color.WHITE, 1f));
		}else{
			Log.i("Don't have enough money to buy bus. Model id: "+model.getId());
			MessageBox.show(Locale.s("play.buybus.notEnoughMoney"));
		}
	}
	
}
