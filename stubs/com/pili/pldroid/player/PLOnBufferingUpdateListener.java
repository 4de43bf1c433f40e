/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.PLOnBufferingUpdateListener), which no registry serves:
 * listener for how much of the video is buffered, in percent. */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
