/*
 * Holds string constants for YouTube Data API requests: the Google API host, the service and
 * version path segments, and two resource part names.
 */
package com.valravik.stream.music.util;

public class YoutubeApiUrl {
	public static final String G_API = "https://www.googleapis.com/";
	public static final String VERSION = "v3/";
	public static final String TYPE = "youtube/";

	public static final String SNIPPET = "snippet";
	public static final String CONTENT_DETAILS = "contentDetails";
}
