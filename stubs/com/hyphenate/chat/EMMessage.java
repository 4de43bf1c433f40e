/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   one chat message (text or picture) with its direction, send status, time, sender and
   attributes. Sending and receiving go through EMChatManager. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type { TXT, IMAGE }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final Direct direct;
    private final long msgTime = System.currentTimeMillis();
    private final EMMessageBody body;
    private final String to;
    private final Map<String, Object> attributes = new HashMap<>();
    private String from;
    private volatile Status status = Status.CREATE;
    private volatile EMCallBack statusCallback;

    EMMessage(Type type, Direct direct, String from, String to, EMMessageBody body) {
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from the logged-in user to {@code to}, not sent yet (status CREATE). */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, Direct.SEND, EMClient.getInstance().currentUser(), to,
                new EMTextMessageBody(content));
    }

    /**
     * A picture message from the logged-in user to {@code to}, not sent yet (status CREATE).
     * There is no upload, so {@code sendOriginalImage} changes nothing.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return new EMMessage(Type.IMAGE, Direct.SEND, EMClient.getInstance().currentUser(), to,
                new EMImageMessageBody(new File(imagePath)));
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    /** Keeps the object's current content (a later change to {@code value} is not seen). */
    public synchronized void setAttribute(String key, JSONObject value) {
        attributes.put(key, value == null ? null : value.toString());
    }

    public synchronized JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException("no JSONObject attribute named " + key);
        }
        try {
            return new JSONObject((String) value);
        } catch (JSONException e) {
            throw new HyphenateException("attribute " + key + " is not a JSONObject");
        }
    }

    /** Told the result of the next send of this message (see EMChatManager.sendMessage). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    String to() {
        return to;
    }

    synchronized void setFromIfUnset(String user) {
        if (from == null) {
            from = user;
        }
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }
}
