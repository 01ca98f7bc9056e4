// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// the custom properties of a RUBE body, joint or image (Integer, Float, String or Boolean values).
package com.fphoenix.rube;

import com.badlogic.gdx.utils.ObjectMap;

public class CustomProperties {
	private final ObjectMap<String, Object> values = new ObjectMap<String, Object>();

	public void put(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}

	public <T> T get(String name, Class<T> type) {
		return type.cast(values.get(name));
	}
}
