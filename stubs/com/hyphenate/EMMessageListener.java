/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   told about incoming messages and receipts. The stand-in server only ever reports received
   messages (onMessageReceived); it has no command messages, read or delivery receipts. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
