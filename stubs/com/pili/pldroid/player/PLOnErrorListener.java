/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.PLOnErrorListener), which no registry serves:
 * listener for playback failed (-2 open failed, -3 IO error, -4 seek failed); true when handled. */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
