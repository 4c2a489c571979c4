package com.tordelor.fossa.ui.shaderwidget;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.tordelor.fossa.utils.Log;

/** Provide shader font class and additional operations used for all shader ui widgets.
 * */
public abstract class ShaderWidget {
	/**
	 * One shader is shared by all shader widgets. Null means no font shader is used.
	 */
	private static ShaderProgram fontShader;
	
	/** Set font shader. Require FontShader to have valid GLSL shaders.
	 * @param fontShader font shader
	 * @return true if setting is successful
	 * */
	public static boolean setFontShader(ShaderProgram fontShader) {
		// The previous shader is disposed first, so a failed compile leaves no font shader at all.
		dispose();
		ShaderWidget.fontShader = fontShader;
		if (!fontShader.isCompiled()) {
			Log.e("FontShader: compilation failed:\n" + fontShader.getLog());
			ShaderWidget.fontShader = null;
			return false;
		}
		return true;
	}
	
	public static ShaderProgram getFontShader() { return fontShader; }
	
	public static void dispose() {
		if (fontShader != null) {
			fontShader.dispose();
			fontShader = null;
		}
	}
	
	/** Estimate vertical shift of text drawn with the font shader.
	 * 
	 * @param font which is used
	 * @return estimated shift
	 * */
	public static float estimateFontShift(BitmapFont font) {
		return getUsedSpread();
	}
	
	public static float getUsedSpread() {
		// The value is fixed for every font, so estimateFontShift ignores its argument.
		return 6f;
	}
	
    /** Set font scale for actually chosen font scale. "smooth" value depends on distance field spread size.
	 */
	public static void setShaderFontScale(float fontScale) {
		// Called after batch.setShader, so this shader is the bound program. Scale 1 gives 0.375 /
		// 6 = 0.0625, and smaller scales give larger values.
		fontShader.setUniformf("u_smooth", 0.375f/(getUsedSpread()*fontScale));
	}
}
