/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.PLOnInfoListener), which no registry serves:
 * listener for info events (what 3 = video rendering started). */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
