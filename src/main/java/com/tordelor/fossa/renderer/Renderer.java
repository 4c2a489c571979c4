/*
 * Holds the drawing objects the program shares, in static fields: one sprite batch, one shape
 * renderer, a default font, an optional font shader and a copy of the batch's starting projection.
 * prepare creates them once. dispose releases them and sets them to null, so the draw helpers need
 * prepare to have run, and prepare can rebuild after dispose. Screen sizes come from the window
 * and viewport sizes from the game's UI stage. Subclasses supply render.
 */
package com.tordelor.fossa.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.tordelor.fossa.core.Game;
import com.tordelor.fossa.ui.shaderwidget.ShaderWidget;
import com.tordelor.fossa.utils.Log;

public abstract class Renderer
{
	protected static SpriteBatch batch;
	protected static ShapeRenderer shapeRenderer;
	protected static BitmapFont defaultFont;
	/**
	 * Copy of the projection the batch had when it was created; drawText and
	 * restoreDefaultProjectionMatrix switch back to it.
	 */
	protected static Matrix4 defaultProjectionMatrix;
	protected static ShaderProgram fontShader;
	
	/**
	 * Multiplier applied only by the scaled screen size getters: an 800-pixel-wide window with
	 * scale 0.5 reports 400.
	 */
	private static float scale = 1.0f;
	
	
	public static SpriteBatch getSpriteBatch()
	{
		return batch;
	}
	
	public static ShapeRenderer getShapeRenderer()
	{
		return shapeRenderer;
	}
	
	public static BitmapFont getDefaultFont()
	{
		return defaultFont;
	}
	
	public static int getScreenWidth()
	{
		return Gdx.graphics.getWidth();
	}
	
	public static int getScreenHeight()
	{
		return Gdx.graphics.getHeight();
	}
	
	public static float getScaledScreenWidth()
	{
		return Gdx.graphics.getWidth() * scale;
	}
	
	public static float getScaledScreenHeight()
	{
		return Gdx.graphics.getHeight() * scale;
	}
	
	public static float getViewportWidth()
	{
		return Game.instance().getUI().getStage().getWidth();
	}
	
	public static float getViewportHeight()
	{
		return Game.instance().getUI().getStage().getHeight();
	}
	
	public abstract void render();
	
	public static void prepare()
	{
		// The batch marks whether all three objects exist, so repeated calls create nothing new.
		if (batch == null)
		{
			batch = new SpriteBatch();
			defaultProjectionMatrix = batch.getProjectionMatrix().cpy();
			
			shapeRenderer = new ShapeRenderer();
			
			defaultFont = new BitmapFont();
		}
	}
	
	public static boolean isUseFontShader()
	{
		if (fontShader != null)
			return true;
		else
			return false;
	}
	
	public static boolean setFontShader(ShaderProgram fontShader)
	{
		// When compilation fails, the shader's log is reported and the field is cleared.
		// isUseFontShader then returns false and text is drawn with the batch's own shader.
		Renderer.fontShader = fontShader;
		if (!Renderer.fontShader.isCompiled())
		{
			Log.e("FontShader: compilation failed:\n"+ fontShader.getLog());
			Renderer.fontShader = null;
			return false;
		}
		return true;
	}
	
	public static ShaderProgram getFontShader()
	{
		return fontShader;
	}
	
	public static float getScale()
	{
		return scale;
	}
	
	public static void setScale(float scale)
	{
		Renderer.scale = scale;
	}
	
	public static void enableBlend(boolean enableBlend)
	{
		if (enableBlend)
			Gdx.gl.glEnable(GL20.GL_BLEND);
		else
			Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	public static void enableBlendAlpha(boolean enableBlend)
	{
		enableBlend(enableBlend);
		if (enableBlend)
			Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public static boolean isBlendEnabled()
	{
		return Gdx.gl.glIsEnabled(GL20.GL_BLEND);
	}

	public static void dispose()
	{
		if (defaultFont != null)
		{
			defaultFont.dispose();
			defaultFont = null;
		}
		
		if (batch != null)
		{
			batch.dispose();
			batch = null;
		}
		
		if (shapeRenderer != null)
		{
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
		
		if (fontShader != null)
		{
			fontShader.dispose();
			fontShader = null;
		}
		
		ShaderWidget.dispose();
	}
	
	/**
	 * Sets both renderers back to the projection saved by prepare; logs and returns false when
	 * nothing was saved.
	 */
	public static boolean restoreDefaultProjectionMatrix()
	{
		if (defaultProjectionMatrix != null)
		{
			batch.setProjectionMatrix(defaultProjectionMatrix);
			shapeRenderer.setProjectionMatrix(defaultProjectionMatrix);
			return true;
		}
		else
			Log.e("Can't reset projection matrix, cause it isn't saved.");
	
		return false;
	}
	
	public static void clear(float red, float green, float blue)
	{
		Gdx.gl.glClearColor(red, green, blue, 1.0f);
		// Only the colour buffer is cleared, always with full alpha.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	public static void clear()
	{
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	public static void drawRect(float x, float y, float width, float height, Color color)
	{
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(color.r, color.g, color.b, color.a);
		shapeRenderer.rect(x, y, width, height);
		shapeRenderer.end();
	}
	
	public static void drawFillRect(float x, float y, float width, float height, Color color, boolean useAlpha)
	{
		// Source-alpha blending lets a colour with alpha 0.5 show half the background. Blending is
		// switched off afterwards, whatever its state was before the call.
		if (useAlpha)
		{
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		shapeRenderer.setColor(color.r, color.g, color.b, color.a);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.rect(x, y, width, height);
		shapeRenderer.end();
		
		if (useAlpha)
			Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	public static void drawText(String text, float x, float y)
	{
		drawText(text, x, y, defaultFont);
	}
	
	public static void drawText(String text, float x, float y, BitmapFont font)
	{
		// copy, since the batch overwrites its own matrix instance on set
		Matrix4 prevProjectionMat = batch.getProjectionMatrix().cpy();
		// Text is placed in the saved screen projection, whatever camera the batch was using. The
		// earlier matrix goes back only after end, so the caller keeps drawing with it.
		batch.setProjectionMatrix(defaultProjectionMatrix);
		
		batch.begin();
		if (fontShader != null)
		{
			batch.setShader(fontShader);
			font.draw(batch, text, x, y);
			// Setting null brings back the batch's built-in shader for later draws.
			batch.setShader(null);
		}
		else
			font.draw(batch, text, x, y);
		batch.end();
		
		batch.setProjectionMatrix(prevProjectionMat);
	}
	
	/**
	 * Draws with the batch's current projection. Pass begin false when the batch is already
	 * between begin and end; the caller then closes it.
	 */
	public static void drawTextOnWorld(String text, float x, float y, BitmapFont font, boolean begin)
	{
		if (begin)
			batch.begin();
		
		if (fontShader != null)
		{
			batch.setShader(fontShader);
			font.draw(batch, text, x, y);
			batch.setShader(null);
		}
		else
			font.draw(batch, text, x, y);
		
		if (begin)
			batch.end();
	}
	
	public static void drawTextOnWorld(String text, float x, float y, BitmapFont font, ShaderProgram shader, boolean begin)
	{
		// The shader is set before begin and cleared after end, so a null shader draws with the
		// built-in one.
		batch.setShader(shader);
		
		if (begin)
			batch.begin();
		
		font.draw(batch, text, x, y);
		
		if (begin)
			batch.end();
		
		batch.setShader(null);
	}
}
