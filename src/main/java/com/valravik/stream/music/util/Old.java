package com.valravik.stream.music.util;

public class Old {
	/**
	 * Each segment ends with a slash so the segments can be joined by plain concatenation.
	 */
	public static final String G_API = "https://www.googleapis.com/";
	public static final String VERSION = "v3/";
	public static final String TYPE = "youtube/";

	/**
	 * These are values for the YouTube Data API part parameter.
	 */
	public static final String CONTENT = "snippet";
	public static final String CONTENTDETAILS = "contentDetails";
}
