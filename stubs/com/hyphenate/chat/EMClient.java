/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves.
   There is no Easemob server here: this client talks to a plain in-memory chat server kept in
   this process. The server registers a user on the first login and afterwards accepts that user
   only with the same password; it keeps the logged-in user and (in EMChatManager) the users'
   conversations. Login and logout answer asynchronously, as the real SDK does from its worker
   thread; the stand-in posts the answers to the main looper so Robolectric tests can idle them.
   As the SDK keeps its login on disk, the stand-in keeps the logged-in user in the app's
   preferences and, with auto-login on, init logs that user in again; init also drops the
   listeners and the loaded messages, which belong to the earlier app process. disconnectFromService is the server's side,
   for tests: it ends the connection as the real server does (another device, user removed). */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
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
        connectionListeners.clear();
        chatManager.restart();
        String saved = prefs().getString("user", null);
        String password = prefs().getString("password", null);
        currentUser = null;
        connected = false;
        if (saved != null && password != null && options != null && options.isAutoLogin()) {
            if (!registeredUsers.containsKey(saved)) {
                registeredUsers.put(saved, password);
            }
            currentUser = saved;
            connected = true;
        }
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
                        // An unknown name is registered here on login; the real SDK fails such a
                        // login, as accounts are created apart from logging in.
                        registeredUsers.put(username, password);
                        currentUser = username;
                        connected = true;
                        prefs().edit().putString("user", username).putString("password", password).commit();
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

    /**
     * Logs out the current user and closes the connection; {@code unbindToken} has no effect here.
     * As in the SDK, a logout asked for by the app is no lost connection: the connection
     * listeners are not told.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                boolean wasLoggedIn;
                synchronized (EMClient.this) {
                    wasLoggedIn = currentUser != null;
                    currentUser = null;
                    connected = false;
                    if (context != null) {
                        prefs().edit().clear().commit();
                    }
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
            }
        });
    }

    /**
     * The stand-in server's side, for tests (not part of the real SDK): the server ends the
     * connection with this error. For USER_LOGIN_ANOTHER_DEVICE and USER_REMOVED the user is
     * logged out as well; otherwise the user stays logged in but not connected. The connection
     * listeners are told on the main thread.
     */
    public void disconnectFromService(final int error) {
        synchronized (this) {
            connected = false;
            if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED) {
                currentUser = null;
                prefs().edit().clear().commit();
            }
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    synchronized String currentUser() {
        return currentUser;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_stand_in", Context.MODE_PRIVATE);
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
