/*
 * Builds the new-game form and turns its input into world builder parameters. prepareUI lays out a
 * three-column table with a company name field, a map size choice with a city count label, a seed
 * field with a random button, and a create button. Clicking create converts the seed text to an
 * int, collects the name and the map size index, and passes them to the owning
 * CreateGameGameState, which this screen casts its state to.
 */
package com.tordelor.busgame.gamestate.creategame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tordelor.busgame.core.BusGameScreen;
import com.tordelor.busgame.generators.world.GameWorldBuilder;
import com.tordelor.busgame.renderer.BusGameRenderer;
import com.tordelor.fossa.renderer.GameRenderer;
import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.ui.shaderwidget.ShaderLabel;
import com.tordelor.fossa.ui.shaderwidget.ShaderSelectBox;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextButton;
import com.tordelor.fossa.ui.shaderwidget.ShaderTextField;
import com.tordelor.fossa.utils.Log;

import java.util.Random;

public class CreateGameGameScreen extends BusGameScreen {

    private TextField companyNameTF;
    private ShaderSelectBox<String> mapSizeCB;
    private Label mapSizeInfoLabel;

    /**
     * Shared by the random seed button, the initial seed and the fallbacks in seedFromText.
     */
    private Random rand = new Random();

    @Override
    public void prepare() {
    }

    @Override
    public GameRenderer createRenderer() {
        return new BusGameRenderer();
    }

    @Override
    public void prepareUI() {
        Skin skin = ui.getSkin();
        Table mainTable = new Table();
        Table bodyTable = new Table(skin);

        Table formTable = new Table(skin);
        // Column 0 holds the labels, and columns 1 and 2 hold the inputs, each padded 10 from its
        // left neighbour.
        formTable.columnDefaults(0).left();
        formTable.columnDefaults(1).padLeft(10f).left();
        formTable.columnDefaults(2).padLeft(10f).left();
        final float RIGHT_W = 100f;

        ShaderLabel nameLabel = new ShaderLabel(Locale.s("newgame.companyName"), skin);
        formTable.add(nameLabel).right();
        companyNameTF = new ShaderTextField("", skin);
        // The name field spans both input columns so this row lines up with the map size and seed
        // rows.
        formTable.add(companyNameTF).colspan(2).expandX().fillX();
        formTable.row();

        ShaderLabel mapSizeLabel = new ShaderLabel(Locale.s("newgame.mapSize"), skin);
        mapSizeCB = new ShaderSelectBox<String>(skin, "small");
        mapSizeCB.setItems(
                Locale.s("newgame.mapSize.small"),
                Locale.s("newgame.mapSize.normal"),
                Locale.s("newgame.mapSize.big"));
        // Index 2 is the third item, so the form opens on the big map with 20 cities.
        mapSizeCB.setSelectedIndex(2);
        mapSizeInfoLabel = new ShaderLabel("", skin);
        // Must run after mapSizeInfoLabel is created, since it writes into that label.
        updateMapSizeLabel();
        formTable.add(mapSizeLabel).right();
        formTable.add(mapSizeCB).fillX();
        formTable.add(mapSizeInfoLabel);
        formTable.row();

        ShaderLabel seedLabel = new ShaderLabel(Locale.s("newgame.seed"), skin);
        formTable.add(seedLabel).right();
        final TextField seedTF = new ShaderTextField("", skin);
        formTable.add(seedTF).minWidth(100f).expandX().fillX();
        final ShaderTextButton randomSeedBtn = new ShaderTextButton(Locale.s("newgame.randomSeed"), skin);
        formTable.add(randomSeedBtn);
        // The new row spans all three columns so the create button can be centred across the form.
        formTable.row().padTop(15f).colspan(3);
        final TextButton confirmBtn = new ShaderTextButton(Locale.s("newgame.create"), skin, "positive");
        formTable.add(confirmBtn).center();

        bodyTable.add(formTable).center();
        mainTable.add(bodyTable).center().expand().fill();
        Container<Table> centerContainer = new Container<Table>(mainTable);
        centerContainer.setBackground(skin.getDrawable("wndPartTransparent"));
        centerContainer.pad(60f);

        Container<Container> bgContainer = new Container<Container>(centerContainer);
        bgContainer.setBackground(skin.getDrawable("halfWhite"));
        bgContainer.setFillParent(true);
        ui.getStage().addActor(bgContainer);

        // The seed is read from the field only at click time, so manual edits and random picks
        // both count.
        confirmBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onConfirm(seedTF.getText());
            }
        });
        randomSeedBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int seed = rand.nextInt();
                seedTF.setText(Integer.toString(seed));
            }
        });

        mapSizeCB.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateMapSizeLabel();
            }
        });

        // Pre-fills the seed field so the form works without touching it.
        int seed = rand.nextInt();
        seedTF.setText(Integer.toString(seed));
    }

    /**
     * Maps the selected index to a city count: 0 gives 12, 1 gives 16 and 2 gives 20, while any
     * other index, such as -1 with no selection, leaves 0.
     */
    private void updateMapSizeLabel() {
        int cities = 0;
        if (mapSizeCB.getSelectedIndex() == 0) cities = 12;
        else if (mapSizeCB.getSelectedIndex() == 1) cities = 16;
        else if (mapSizeCB.getSelectedIndex() == 2) cities = 20;
        mapSizeInfoLabel.setText(Locale.s("newgame.mapSize.citiesNumber", cities));
    }

    /**
     * The cast needs this screen to belong to a CreateGameGameState, which creates it in
     * createGameScreen.
     */
    private void onConfirm(String seedStr) {
        GameWorldBuilder.GameBuilderParams params = new GameWorldBuilder.GameBuilderParams();
        params.seed = seedFromText(seedStr);
        params.companyName = companyNameTF.getText().toString();
        // The index (0 small, 1 normal, 2 big) is passed, not the localized text.
        params.mapSize = mapSizeCB.getSelectedIndex();
        ((CreateGameGameState)state).onConfirm(params);
    }

    /**
     * Turns seed text into a non-zero int. Numeric text is parsed directly. If parsing fails or
     * yields 0, each character adds its code point minus '0' to the doubled running value, so "ab"
     * gives 49, then 49*2+50 = 148. If the result is still 0, or the text is null or empty, a
     * random int is used.
     */
    private int seedFromText(String text) {
        int seed = 0;
        Log.d("Calculating seed from text: " + text);
        if (text != null && !text.isEmpty()) {
            try {
                seed = Integer.parseInt(text);
            } catch (Exception ex) {
                Log.d("Can't parse seed %s to int. Determine seed from text.", text);
            }
            if (seed == 0) {
                for (int i = 0; i < text.length(); i++) {
                    int value = text.codePointAt(i)-'0';
                    seed = (seed << 1) + value;
                }
            }
            if (seed == 0) { // if int value is zero use random value
                seed = rand.nextInt();
            }
        } else {
            seed = rand.nextInt();
        }
        Log.d("Determined seed value: " + seed);
        return seed;
    }
}
