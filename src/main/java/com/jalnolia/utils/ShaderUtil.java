package com.jalnolia.utils;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * SpriteBatch shaders written inline. Both use the SpriteBatch attributes and uniforms, so they can
 * be passed to batch.setShader().
 */
public class ShaderUtil {
	private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "	v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "	v_color.a = v_color.a * (255.0/254.0);\n"
			+ "	v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "	gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";
	private static final String FRAGMENT_HEAD = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n";

	private static ShaderProgram colorShader;

	/**
	 * One shared program. The texel is multiplied by (r, g, b): after blood() red starts at 8 and
	 * green and blue at 0, so the image flashes red and returns to its own colours at (1, 1, 1).
	 * Set the uniforms after batch.setShader(), which binds the program.
	 */
	public static ShaderProgram getColorShader() {
		if (colorShader == null) {
			colorShader = create(FRAGMENT_HEAD
					+ "uniform float r;\n"
					+ "uniform float g;\n"
					+ "uniform float b;\n"
					+ "void main() {\n"
					+ "	gl_FragColor = v_color * texture2D(u_texture, v_texCoords) * vec4(r, g, b, 1.0);\n"
					+ "}\n");
		}
		return colorShader;
	}

	/**
	 * A new program each call that draws in grey (luminance of the tinted texel), keeping alpha.
	 */
	public static ShaderProgram createWhiteBlackShader() {
		return create(FRAGMENT_HEAD
				+ "void main() {\n"
				+ "	vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "	float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
				+ "	gl_FragColor = vec4(grey, grey, grey, c.a);\n"
				+ "}\n");
	}

	private static ShaderProgram create(String fragment) {
		ShaderProgram shader = new ShaderProgram(VERTEX, fragment);
		if (!shader.isCompiled()) {
			throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
		}
		return shader;
	}
}
