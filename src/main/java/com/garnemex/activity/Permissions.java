package com.garnemex.activity;

public final class Permissions {
	/**
	 * c2dm Message receiving permission strings.
	 */
	public static final class C2dmPermissions {
		/**
		 * Android compares permission names as exact strings. This one is the package name
		 * followed by ".permission.C2D_MESSAGE".
		 */
		public static final String c2dmMessagePermission = "com.garnemex.activity.permission.C2D_MESSAGE";
	}
}
