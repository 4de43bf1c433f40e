/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves.
   The message side of the in-memory chat server described in EMClient: every user's
   conversations and messages are kept in memory, a sent message goes into the conversation with
   its receiver, and the message listeners hear about received messages on the main thread.
   receiveFromService is the server's side, for tests: it delivers a message to the logged-in user. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Loads every conversation of the logged-in user with at least its newest message. */
    public synchronized void loadAllConversations() {
        String user = client.currentUser();
        if (user == null || !conversationsByUser.containsKey(user)) {
            return;
        }
        for (EMConversation conversation : conversationsByUser.get(user).values()) {
            conversation.loadLatest();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** A new app process: no listeners yet, and no message loaded into memory. */
    synchronized void restart() {
        messageListeners.clear();
        for (Map<String, EMConversation> conversations : conversationsByUser.values()) {
            for (EMConversation conversation : conversations.values()) {
                conversation.unload();
            }
        }
    }

    /**
     * The logged-in user's conversation with {@code username}, created if asked. With nobody
     * logged in there are no stored conversations: null, or a new empty one not kept anywhere.
     */
    public synchronized EMConversation getConversation(String username,
            EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.currentUser();
        if (user == null) {
            return createIfNotExists ? new EMConversation(username, type) : null;
        }
        return conversation(user, username, type, createIfNotExists);
    }

    /** The logged-in user's message with this id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        String user = client.currentUser();
        if (user == null || msgId == null || !conversationsByUser.containsKey(user)) {
            return null;
        }
        for (EMConversation conversation : conversationsByUser.get(user).values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Sends a message: it is stored in the conversation with its receiver (once, also when sent
     * again) with status INPROGRESS; then, on the main thread, the server answers and the status
     * becomes SUCCESS or FAIL and the message's status callback is told. It fails when no user is
     * logged in or connected, the receiver is empty, or a picture's file does not exist.
     */
    public void sendMessage(final EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        synchronized (this) {
            String user = client.currentUser();
            if (user != null && message.to() != null && !message.to().isEmpty()) {
                message.setFromIfUnset(user);
                // Stored only among the sender's conversations; the receiver never gets it here,
                // unlike the real server, which delivers it.
                conversation(user, message.to(), EMConversation.EMConversationType.Chat, true)
                        .addMessage(message, false);
            }
        }
        EMClient.postToMain(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String text = null;
                if (client.currentUser() == null || !client.isConnected()) {
                    error = EMError.USER_NOT_LOGIN;
                    text = "not logged in to the chat server";
                } else if (message.to() == null || message.to().isEmpty()) {
                    error = EMError.MESSAGE_INVALID;
                    text = "message has no receiver";
                } else if (message.getType() == EMMessage.Type.IMAGE && !new File(
                        ((EMImageMessageBody) message.getBody()).getLocalUrl()).isFile()) {
                    error = EMError.FILE_NOT_FOUND;
                    text = "image file not found";
                }
                message.setStatus(error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
                EMCallBack callback = message.statusCallback();
                if (callback == null) {
                    return;
                }
                if (error == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, text);
                }
            }
        });
    }

    /**
     * The stand-in server's side, for tests (not part of the real SDK): delivers a text message
     * from {@code from} to the logged-in user. It is stored as unread in the conversation with
     * {@code from}, and every registered EMMessageListener gets onMessageReceived on the main
     * thread. Returns the message, or null when nobody is logged in to receive it.
     */
    public EMMessage receiveFromService(String from, String text) {
        final EMMessage message;
        synchronized (this) {
            String user = client.currentUser();
            if (user == null) {
                return null;
            }
            message = new EMMessage(EMMessage.Type.TXT, EMMessage.Direct.RECEIVE, from, user,
                    new EMTextMessageBody(text));
            message.setStatus(EMMessage.Status.SUCCESS);
            conversation(user, from, EMConversation.EMConversationType.Chat, true).addMessage(message, true);
        }
        EMClient.postToMain(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    List<EMMessage> messages = new ArrayList<>();
                    messages.add(message);
                    listener.onMessageReceived(messages);
                }
            }
        });
        return message;
    }

    private EMConversation conversation(String user, String peer,
            EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            if (!create) {
                return null;
            }
            conversations = new HashMap<>();
            conversationsByUser.put(user, conversations);
        }
        EMConversation conversation = conversations.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation(peer, type);
            conversations.put(peer, conversation);
        }
        return conversation;
    }
}
