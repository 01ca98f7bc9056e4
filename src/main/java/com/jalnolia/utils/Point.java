package com.jalnolia.utils;

/**
 * A mutable x, y pair. equals and hashCode are not overridden: maps keyed by a Point compare by
 * identity, so two points at the same place stay separate keys.
 */
public class Point {
	public float x, y;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
