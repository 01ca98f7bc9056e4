package com.jalnolia.utils;

import java.util.Random;

/**
 * One shared Random; nextInt(n) gives 0..n-1.
 */
public class MyRandom extends Random {
	private static final MyRandom instance = new MyRandom();

	public static MyRandom getInstance() {
		return instance;
	}
}
