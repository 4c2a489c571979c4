package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.utils.Align;
import com.tordelor.fossa.core.Game;

/**
 * Fossa window is a table with three rows:
 * - header
 * - body
 * - footer
 * <p>
 * The rows exist before any subclass constructor code runs. Movable, modal, resizable and keep
 * within stage work as in the libGDX window, with the header row as its title bar. show() and
 * hide() add it to and remove it from the UI stage.
 */
public class Window extends Table implements FossaWidget
{
    private static final int MOVE = 1 << 5; // dragging the whole window, not one of its borders
    private static final float RESIZE_BORDER = 8f;
    private static final Vector2 tmp = new Vector2();

    private final WindowStyle style;
    private final Table headerTable;
    private final Table bodyTable;
    private final Table footerTable;
    private boolean isMovable = true;
    private boolean isModal;
    private boolean isResizable;
    private boolean keepWithinStage = true;
    /**
     * Multiplies the alpha of the whole window. It is kept apart from the color alpha, which the
     * fade actions change.
     */
    private float alpha = 1;

    public Window(WindowStyle style)
    {
        this.style = style;
        setTouchable(Touchable.enabled); // the background takes touches too, needed to drag and for modality
        setBackground(style.background);

        headerTable = new Table();
        bodyTable = new Table();
        footerTable = new Table();
        add(headerTable).expandX().fillX();
        row();
        add(bodyTable).expand().fill();
        row();
        add(footerTable).expandX().fillX();

        addInputListener();
    }

    public Window(Skin skin, String styleName)
    {
        this(skin.get(styleName, WindowStyle.class));
    }

    public Window(String styleName)
    { // default skin
        this(Game.instance().getSkin(), styleName);
    }

    /**
     * Adds the window to the UI stage, on top of the actors already there.
     */
    @Override
    public void show()
    {
        Game.instance().getUI().getStage().addActor(this);
    }

    @Override
    public void hide()
    {
        remove();
    }

    /**
     * The window itself builds no content; subclasses fill the rows.
     *
     * @return null
     */
    @Override
    public Table fillContent()
    {
        return null;
    }

    public Table getHeaderTable()
    {
        return headerTable;
    }

    public Table getBodyTable()
    {
        return bodyTable;
    }

    public Table getFooterTable()
    {
        return footerTable;
    }

    /**
     * A movable window is dragged by its header row or the background padding above it.
     */
    public void setMovable(boolean isMovable)
    {
        this.isMovable = isMovable;
    }

    /**
     * A modal window takes all pointer input of the stage, also outside its bounds, and draws the
     * style's stage background behind itself.
     */
    public void setModal(boolean isModal)
    {
        this.isModal = isModal;
    }

    /**
     * A resizable window is resized by dragging its left, right or bottom border.
     */
    public void setResizable(boolean isResizable)
    {
        this.isResizable = isResizable;
    }

    /**
     * When set, the window is moved back inside the stage before every draw.
     */
    public void setKeepWithinStage(boolean keepWithinStage)
    {
        this.keepWithinStage = keepWithinStage;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public void centerize()
    {
        centerize(true, true);
    }

    /**
     * Centers the window on the UI stage along the chosen axes; the other coordinate is kept. The
     * UI stage is used, so it also works before show().
     */
    public void centerize(boolean horizontally, boolean vertically)
    {
        Stage stage = Game.instance().getUI().getStage();
        if (horizontally) setX((stage.getWidth() - getWidth()) * 0.5f);
        if (vertically) setY((stage.getHeight() - getHeight()) * 0.5f);
    }

    /**
     * Puts the top left corner of the window at the mouse pointer. Keeping it within the stage is
     * left to draw().
     */
    public void placeOnMouseCoords()
    {
        Vector2 mouse = Game.instance().getUI().getStage().screenToStageCoordinates(tmp.set(Gdx.input.getX(), Gdx.input.getY()));
        setPosition(mouse.x, mouse.y, Align.topLeft);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable)
    {
        Actor hit = super.hit(x, y, touchable);
        // a modal window is hit everywhere, so nothing behind it gets the input
        if (hit == null && isModal && isVisible() && (!touchable || getTouchable() == Touchable.enabled)) return this;
        return hit;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        float drawAlpha = alpha * parentAlpha;
        keepWithinStage();

        Stage stage = getStage();
        if (isModal && style.stageBackground != null && stage != null)
        {
            // The batch draws in the parent's coordinates, so the stage origin is moved there.
            Vector2 origin = stageToLocalCoordinates(tmp.set(0, 0));
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * drawAlpha);
            style.stageBackground.draw(batch, getX() + origin.x, getY() + origin.y, stage.getWidth(), stage.getHeight());
        }
        super.draw(batch, drawAlpha);
    }

    // ========================================================================
    // Private API
    // ========================================================================
    private void keepWithinStage()
    {
        Stage stage = getStage();
        if (!keepWithinStage || stage == null || getParent() != stage.getRoot()) return;

        // A window bigger than the stage sticks out at the right and at the bottom, so its header
        // stays visible.
        setX(Math.min(Math.max(getX(), 0), stage.getWidth() - getWidth()));
        setY(Math.min(Math.max(getY(), 0), stage.getHeight() - getHeight()));
    }

    private void addInputListener()
    {
        addListener(new InputListener()
        {
            private int edge; // Align flags of the dragged borders, MOVE, or 0 when not dragging
            private float startX, startY, rightOffset;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                edge = 0;
                boolean inside = x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight();
                if (button == Input.Buttons.LEFT && inside)
                {
                    if (isResizable)
                    {
                        if (x < RESIZE_BORDER) edge |= Align.left;
                        if (x > getWidth() - RESIZE_BORDER) edge |= Align.right;
                        if (y < RESIZE_BORDER) edge |= Align.bottom;
                    }
                    if (edge == 0 && isMovable && y >= headerTable.getY()) edge = MOVE;

                    startX = x;
                    startY = y;
                    rightOffset = getWidth() - x;
                }
                // A touch on the window does not fall through to the map below it; a modal window
                // keeps every touch to itself.
                return inside || isModal;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                edge = 0;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                if (edge == 0) return;

                // The pointer is in window coordinates: once the window has followed it, it is
                // back at startX, startY.
                float amountX = x - startX, amountY = y - startY;
                if (edge == MOVE)
                {
                    moveBy(amountX, amountY);
                    return;
                }

                float windowX = getX(), windowY = getY(), width = getWidth(), height = getHeight();
                if ((edge & Align.left) != 0)
                {
                    amountX = Math.min(amountX, width - getMinWidth());
                    windowX += amountX;
                    width -= amountX;
                }
                if ((edge & Align.right) != 0) width = Math.max(x + rightOffset, getMinWidth());
                if ((edge & Align.bottom) != 0)
                {
                    amountY = Math.min(amountY, height - getMinHeight());
                    windowY += amountY;
                    height -= amountY;
                }
                setBounds(windowX, windowY, width, height);
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y)
            {
                return isModal;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY)
            {
                return isModal;
            }
        });
    }
}
