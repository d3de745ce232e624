/*
 * Supplies the WindowManager layout parameters for each player state: initial, minimized, full
 * screen, maximized.
 */
package com.valravik.stream.music.streamservice;

import android.view.WindowManager;

public interface PlaybackServiceListener {
     WindowManager.LayoutParams initLayoutParam();
     WindowManager.LayoutParams minimizePlayer();
     WindowManager.LayoutParams fullScreenPlayer();
     WindowManager.LayoutParams maximizePlayer();
}
