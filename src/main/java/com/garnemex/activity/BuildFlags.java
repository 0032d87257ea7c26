/*
 * Holds one compile-time boolean constant, set to false here.
 */
package com.garnemex.activity;

public final class BuildFlags {
	public static final boolean debugEnabled = false;
}
