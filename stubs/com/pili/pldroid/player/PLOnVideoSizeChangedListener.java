/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.PLOnVideoSizeChangedListener), which no registry serves:
 * listener for the size of the video became known. */
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
