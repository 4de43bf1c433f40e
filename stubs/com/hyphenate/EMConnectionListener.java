/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   told when the connection to the chat server comes up or goes down. */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /** @param error one of the {@link EMError} codes saying why the connection ended */
    void onDisconnected(int error);
}
