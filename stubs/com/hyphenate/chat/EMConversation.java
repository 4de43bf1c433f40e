/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   the chat with one peer. All its messages are kept in memory, oldest first (the "DB"); the
   loaded messages are the newest part of them, grown page by page with loadMoreMsgFromDB, and
   every message sent or received while the conversation exists is loaded as it arrives. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> stored = new ArrayList<>();
    private int loadedCount;
    private int unreadCount;

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    /** The loaded messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(stored.subList(stored.size() - loadedCount, stored.size()));
    }

    /** The number of messages of this conversation, loaded or not. */
    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }

    /**
     * Returns (oldest first) up to {@code pageSize} messages older than {@code startMsgId}, or the
     * newest {@code pageSize} messages when {@code startMsgId} is null, and keeps them loaded.
     * An unknown id gives an empty list.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = stored.size();
        if (startMsgId != null) {
            end = indexOf(startMsgId);
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        int start = Math.max(0, end - Math.max(pageSize, 0));
        loadedCount = Math.max(loadedCount, stored.size() - start);
        return new ArrayList<>(stored.subList(start, end));
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        stored.add(message);
        loadedCount++;
        if (unread) {
            unreadCount++;
        }
    }

    synchronized EMMessage findMessage(String msgId) {
        int i = indexOf(msgId);
        return i < 0 ? null : stored.get(i);
    }

    /** Drops the loaded messages from memory (a new app process); the stored ones stay. */
    synchronized void unload() {
        loadedCount = 0;
    }

    /** Loads the newest message if none is loaded, as a conversation list shows it. */
    synchronized void loadLatest() {
        if (loadedCount == 0 && !stored.isEmpty()) {
            loadedCount = 1;
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < stored.size(); i++) {
            if (stored.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
