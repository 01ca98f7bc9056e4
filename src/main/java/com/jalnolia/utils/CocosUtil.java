/*
 * Base holder for a loaded UI scene group that looks up named actors in it and turns off group
 * transform. scene must be assigned before any method is called.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.HashSet;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class CocosUtil {
	protected Group scene;
	protected CocoStudioUIEditor editor;
	protected HashSet<TextureAtlas> set = new HashSet<TextureAtlas>();
	protected TextureAtlas atlas;

	public Actor findActor(String name) {
		return scene.findActor(name);
	}

	/**
	 * Sets touchability on the found actor before returning it, so the name must match an actor in
	 * scene.
	 */
	public Actor findActor(String name, Touchable touchable) {
		Actor a = scene.findActor(name);
		a.setTouchable(touchable);
		return a;
	}

	/**
	 * Disables transform on every call, so the group draws without applying its own transform
	 * matrix.
	 */
	public Group getScene() {
		scene.setTransform(false);
		return scene;
	}
	protected void disableTransform() {
		scene.setTransform(false);
	}
}
