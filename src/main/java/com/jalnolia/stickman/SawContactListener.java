/*
 * Adds nothing to BodyContactAdapter.
 */
package com.jalnolia.stickman;

import com.jalnolia.utils.box2d.BodyContactAdapter;

public class SawContactListener extends BodyContactAdapter {
}
