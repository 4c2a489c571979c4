/*
 * Abstract base for panels that fade in and, unless the side is NONE, slide in from a stage edge
 * to a target position, then leave the same way. Subclasses supply fillContent. refreshContent
 * puts that table in the body, packs the panel, and recomputes the target from the stage size and
 * side. show starts the panel just beyond the edge given by estimateOutside and queues the move
 * and fade actions. hide cancels running actions and queues, in order: an optional before-hook, a
 * parallel slide-out and fade-out, setVisible(false), and an optional after-hook. The target
 * fields are shared by show, hide and the absolute helpers, so changing the size or side without
 * calling refreshTargetPosition leaves them aiming at the old target.
 */
package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.renderer.Renderer;

/**
 * Panel that slides in from a screen edge while fading in, and slides out while fading out.
 * <p>
 * Slide types:
 * - no slide
 * - from left
 * - from right
 * - from top
 * - from bottom
 */
public abstract class FadePanel extends Window
{
    /**
     * Duration in seconds, since scene2d action durations are given in seconds.
     */
    public static final float DURATION = 0.2f; // 200ms
    private final String panelName;
    // animation
    private float duration = DURATION;
    /**
     * The edge the panel enters from and leaves toward. NONE gives a fade with no movement.
     */
    private Side fadeSide;
    /**
     * The resting position in the parent's coordinates, written only by refreshTargetPosition and
     * read by show, hide and the absolute helpers.
     */
    private float targetX;
    private float targetY;
    // position and size
    private boolean useAbsolutePositioning = true; // absolute position uses the stage size
    // events
    private RunnableAction beforeHideAction; // executed before hiding
    private RunnableAction afterHideAction; // executed after hiding the panel instance

    public FadePanel(String panelName)
    { // default skin, "play/panel" style tag
        this(panelName, Side.NONE, Game.instance().getSkin(), "play/panel");
    }

    public FadePanel(String panelName, Side fadeSide)
    { // default skin, "play/panel" style tag
        this(panelName, fadeSide, Game.instance().getSkin(), "play/panel");
    }

    public FadePanel(String panelName, Side fadeSide, Skin skin, String styleName)
    {
        super(skin, styleName);

        this.panelName = panelName;
        this.fadeSide = fadeSide;

        setMovable(false);
        setResizable(false);
        setAlpha(0.9f);
        // Slides start and end beyond the stage edge (see estimateOutside), so the panel has to be
        // allowed to sit outside the stage.
        setKeepWithinStage(false);

        // This runs the subclass's fillContent inside the base constructor, before any subclass
        // field initialisers have run.
        refreshContent();
    }

    public String getPanelName()
    {
        return panelName;
    }

    @Override
    public void show()
    {
        // position the panel outside the screen, it will be animated to the target position
        switch (fadeSide)
        {
            case TOP:
            case BOTTOM:
                // Only the sliding axis starts off-stage; the other axis already sits at the
                // target, so the move is straight. Example: with a stage height of 720 and a panel
                // height of 100 on TOP, the panel starts at y=720 and moves to y=620.
                setY(estimateOutside());
                setX(targetX);
                break;
            case LEFT:
            case RIGHT:
                setX(estimateOutside());
                setY(targetY);
                break;
            // With NONE the panel keeps its current position and only fades.
            case NONE:
                break;
        }
        setVisible(true);

        // slide
        if (fadeSide != Side.NONE) addAction(Actions.moveTo(targetX, targetY, duration));

        // fade in
        Color c = getColor();
        // Actions.fadeIn animates from the current alpha, so alpha is forced to 0 first to get a
        // full fade each time.
        setColor(c.r, c.g, c.b, 0);
        addAction(Actions.fadeIn(duration));
    }

    @Override
    public void hide()
    {
        clearActions(); // cancel any running animation
        SequenceAction sequence = Actions.sequence();

        // The before-hook is placed inside the sequence, so it runs before the slide and fade
        // start.
        if (beforeHideAction != null) sequence.addAction(beforeHideAction);

        // fade out
        ParallelAction fadingAction = Actions.parallel();
        // There is no NONE case here, so a NONE panel only fades out where it stands.
        switch (fadeSide)
        {
            case TOP:
            case BOTTOM:
                // The panel goes back to the same off-stage coordinate show started it from.
                fadingAction.addAction(Actions.moveTo(targetX, estimateOutside(), duration));
                break;
            case LEFT:
            case RIGHT:
                fadingAction.addAction(Actions.moveTo(estimateOutside(), targetY, duration));
                break;
        }
        // The fade and the slide run in parallel and take the same duration, so they finish
        // together.
        fadingAction.addAction(Actions.fadeOut(duration));
        sequence.addAction(fadingAction);

        // hide
        sequence.addAction(Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                // The panel is hidden only after the fade completes, so it stays drawn while it
                // fades out.
                setVisible(false);
            }
        }));

        // The after-hook runs only once the panel is invisible.
        if (afterHideAction != null) sequence.addAction(afterHideAction);
        addAction(sequence);
    }

    /**
     * Builds the panel content; called on creation and by refreshContent().
     *
     * @return Root table
     */
    @Override
    public abstract Table fillContent();

    public void refreshContent()
    {
        getBodyTable().clear();
        // Each call builds a fresh table through fillContent. Its height is capped at the renderer
        // viewport height, and it gets 10 units of padding on every side.
        getBodyTable().add(fillContent()).pad(10).fill().expand().maxHeight(Renderer.getViewportHeight());
        pack();
        // The target depends on the size pack just produced, so it has to be recomputed after
        // packing.
        refreshTargetPosition();
    }

    public Side getFadeSide()
    {
        return fadeSide;
    }

    public void setFadeSide(Side fadeSide)
    {
        this.fadeSide = fadeSide;
    }

    public float getDuration()
    {
        return duration;
    }

    public void setDuration(float duration)
    {
        this.duration = duration;
    }

    public boolean getUseAbsolutePositioning()
    {
        return useAbsolutePositioning;
    }

    public void setUseAbsolutePositioning(boolean useAbsolutePositioning)
    {
        this.useAbsolutePositioning = useAbsolutePositioning;
    }

    public RunnableAction getAfterHideAction()
    {
        return afterHideAction;
    }

    public void setAfterHideAction(RunnableAction afterHideAction)
    {
        this.afterHideAction = afterHideAction;
    }

    public RunnableAction getBeforeHideAction()
    {
        return beforeHideAction;
    }

    public void setBeforeHideAction(RunnableAction beforeHideAction)
    {
        this.beforeHideAction = beforeHideAction;
        pack();
        refreshTargetPosition();
    }

    /**
     * In absolute mode the target comes from the stage size and the packed size. Example: with a
     * 1280x720 stage and a 400x100 panel, TOP gives (440, 620), BOTTOM gives (440, 0), LEFT gives
     * (0, 310) and RIGHT gives (880, 310).
     */
    public void refreshTargetPosition()
    {
        float screenW = Game.instance().getUI().getStage().getWidth();
        float screenH = Game.instance().getUI().getStage().getHeight();
        // A NONE panel does not move, so its target is where it stands, as in relative mode.
        if (useAbsolutePositioning && fadeSide != Side.NONE)
        {
            switch (fadeSide)
            {
                case TOP:
                    targetX = (screenW - getWidth()) * 0.5f;
                    targetY = screenH - getHeight();
                    break;
                case BOTTOM:
                    targetX = (screenW - getWidth()) * 0.5f;
                    targetY = 0f;
                    break;
                case LEFT:
                    targetX = 0f;
                    targetY = (screenH - getHeight()) * 0.5f;
                    break;
                case RIGHT:
                    targetX = screenW - getWidth();
                    targetY = (screenH - getHeight()) * 0.5f;
                    break;
                default:
                    throw new IllegalStateException("Unrecognized FadePanel side: " + fadeSide);
            }
        }
        else
        {
            // In relative mode the current position becomes the target, so the caller must place
            // the panel before calling this. show and hide then use that spot.
            targetX = getX();
            targetY = getY();
        }
    }

    // ========================================================================
    // Protected API
    // ========================================================================
    protected float estimateOutside()
    {
        // Returns the off-stage coordinate on the sliding axis. TOP puts the bottom edge at the
        // stage top, BOTTOM puts the top edge at 0, LEFT puts the right edge at 0, and RIGHT puts
        // the left edge at the stage's right side. NONE returns 0, but show and hide never call
        // this for NONE.
        switch (fadeSide)
        {
            case TOP:
                return Game.instance().getUI().getStage().getHeight();
            case BOTTOM:
                return -getHeight();
            case LEFT:
                return -getWidth();
            case RIGHT:
                return Game.instance().getUI().getStage().getWidth();
            default:
                return 0f;
        }
    }

    /**
     * Adds every ancestor's X to targetX, which ignores any ancestor scaling or rotation. Example:
     * a target of 440 inside a group at x=20, whose own parent sits at 0, gives 460.
     */
    protected float getAbsoluteX()
    {
        float absX = targetX;
        Group parent = getParent();
        while (parent != null)
        {
            absX += parent.getX();
            parent = parent.getParent();
        }
        return absX;
    }

    /**
     * Same walk as getAbsoluteX, applied to the Y axis.
     */
    protected float getAbsoluteY()
    {
        float absY = targetY;
        Group parent = getParent();
        while (parent != null)
        {
            absY += parent.getY();
            parent = parent.getParent();
        }
        return absY;
    }

    // ========================================================================
    // SubClasses
    // ========================================================================
    public enum Side
    {
        TOP, BOTTOM, LEFT, RIGHT,
        /**
         * NONE turns off sliding in show, hide and refreshTargetPosition.
         */
        NONE
    }
}
