/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.PLOnCompletionListener), which no registry serves:
 * listener for the end of the video was reached. */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
