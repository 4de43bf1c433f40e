/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves.
   There is no Easemob server here: this client talks to a plain in-memory chat server kept in
   this process. The server registers a user on the first login and afterwards accepts that user
   only with the same password; it keeps the logged-in user and (in EMChatManager) the users'
   conversations. Login and logout answer asynchronously, as the real SDK does from its worker
   thread; the stand-in posts the answers to the main looper so Robolectric tests can idle them. */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static EMClient instance;

    private final Map<String, String> registeredUsers = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;
    private boolean connected;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public synchronized void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.options = options;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Whether a user is logged in. */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Whether the connection to the chat server is up (from login until logout). */
    public synchronized boolean isConnected() {
        return connected;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Logs in; a user name the server has not seen is registered with this password. Fails when
     * init was not called, a name or password is empty, there is no network, someone is already
     * logged in, or the password does not match the registered one.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String message = null;
                synchronized (EMClient.this) {
                    if (context == null) {
                        error = EMError.GENERAL_ERROR;
                        message = "EMClient.init has not been called";
                    } else if (TextUtils.isEmpty(username)) {
                        error = EMError.INVALID_USER_NAME;
                        message = "empty user name";
                    } else if (TextUtils.isEmpty(password)) {
                        error = EMError.INVALID_PASSWORD;
                        message = "empty password";
                    } else if (!NetUtils.hasNetwork(context)) {
                        error = EMError.NETWORK_ERROR;
                        message = "no network";
                    } else if (currentUser != null) {
                        error = EMError.USER_ALREADY_LOGIN;
                        message = "already logged in as " + currentUser;
                    } else if (registeredUsers.containsKey(username)
                            && !registeredUsers.get(username).equals(password)) {
                        error = EMError.USER_AUTHENTICATION_FAILED;
                        message = "wrong password for " + username;
                    } else {
                        registeredUsers.put(username, password);
                        currentUser = username;
                        connected = true;
                    }
                }
                if (error != 0) {
                    if (callback != null) {
                        callback.onError(error, message);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /** Logs out the current user and closes the connection; {@code unbindToken} has no effect here. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                boolean wasLoggedIn;
                synchronized (EMClient.this) {
                    wasLoggedIn = currentUser != null;
                    currentUser = null;
                    connected = false;
                }
                if (!wasLoggedIn) {
                    if (callback != null) {
                        callback.onError(EMError.USER_NOT_LOGIN, "no user is logged in");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(EMError.USER_NOT_LOGIN);
                }
            }
        });
    }

    synchronized String currentUser() {
        return currentUser;
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
