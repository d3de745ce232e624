/*
 * Holds one shared, mutable tag string for debug log output.
 */
package com.valravik;

public class SupportLib {
	public static String DEBUG_TAG="Support Debug";

}
