/*
 * Runs a one-to-one support chat with the "admin" account over the Hyphenate chat SDK.
 * restoreState calls connectChat, which either uses the existing connection or logs in first. Then
 * loadConversation fills the shared messages list from the local conversation, may send pending
 * text or image messages, and registers messageListener. Incoming messages, typed text, the image
 * flow (pick or shoot, then crop, then send) and resend taps all append to or edit that list and
 * then push it into chatAdapter on the UI thread. lastMessageTime and oldestMessageTime decide
 * which rows show a time header, and onDestroy removes the listeners and restores the app-wide
 * receiver.
 */
package com.lanrania.market.module.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.CustomerMessageBean;
import com.lanrania.market.dialog.BaseAllDialogF;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.module.ImagePagerActivity;
import com.lanrania.market.module.chat.adapter.CustomerChatAdapter;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.PermissionChecker;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 客服聊天界面
 */

public class CustomerChatingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.activity_cus_chat_title_back)
    ImageView mBackIv;
    @BindView(R.id.activity_cus_chat_title_txt)
    TextView mTitleTv;
    @BindView(R.id.rcv_customer_chat_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.customer_chat_list_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.et_send_message)
    EditText mMessageEt;
    @BindView(R.id.ll_send)
    LinearLayout mSendLayout;
    @BindView(R.id.ll_btn_image)
    LinearLayout mSendImageLayout;
    @BindView(R.id.iv_add_image)
    ImageView mSendImageIv;
    @BindView(R.id.tv_hiden)
    TextView mSendImageHideTv;

    private InputMethodManager inputMethodManager;//软键盘管理
    /**
     * addReceivedMessage silently drops any text message whose body equals this string. It is read
     * from the launching intent in restoreState.
     */
    private String endSessionText;//结束会话字符串
    /**
     * File path of the image currently being shot, picked or cropped. sendImageMessage sends the
     * file found here, and onSaveInstanceState keeps it across recreation.
     */
    private String userHeadIcon;//用户头像
    /**
     * Path of the last image passed to sendImageMessage. loadConversation compares it with
     * userHeadIcon, so an image kept in saved state is sent only once.
     */
    private String preUserHeadIcon;//前用户头像
    /**
     * Avatar url of the local user, shown on sent rows. It is read from preferences in initView
     * and stays empty when nothing is stored.
     */
    private String userAvatar = "";//用户头像url
    /**
     * Time in ms of the newest row that received a time header. A later message gets its own
     * header only when it is more than two minutes newer than this.
     */
    private long lastMessageTime = 0;//记录上一条消息的时间
    /**
     * Moves backward as older history is loaded. An older message gets a header only when it is
     * more than two minutes earlier than this value.
     */
    private long oldestMessageTime = 0;//当前列表中最久远消息的时间
    /**
     * Rows behind chatAdapter, oldest first. Positions captured in send and resend callbacks index
     * into this list, so rows are only ever inserted at the front by the older-history load or
     * appended at the end.
     */
    private List<CustomerMessageBean> messages = new ArrayList<>();
    private CustomerChatAdapter chatAdapter;
    /**
     * True when the activity is rebuilt from saved state. While it is set, sendTextMessage and
     * sendImageMessage do nothing and the automatic first message is skipped. loadConversation
     * clears it, and so does a failed login.
     */
    private boolean restoring = false;
    private boolean enabled = true;
    private LoadingDialog loadingDialog;
    private EMConversation conversation;

    protected PermissionChecker permissionHelper;
    /**
     * Requested together under request code 1001 before the gallery is opened.
     */
    static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override protected View createContentView() {
        // The keyboard is kept hidden when the window gains focus, so the chat opens with the list
        // visible rather than the input focused.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//软键盘管理
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return LayoutInflater.from(context).inflate(R.layout.activity_customer_chating, null);
    }

    @Override protected void initView(Bundle savedInstanceState) {
        // The adapter is built over the same messages list that every other method edits. This is
        // why each change is followed by replaceMessages and a notify call.
        chatAdapter = new CustomerChatAdapter(context, messages, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(chatAdapter);
        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a(false);
        userAvatar = SpUtil.getString("user_info", "user_avatar", "");
        // The base screen's shared title bar is hidden, because this layout carries its own back
        // icon and title text.
        mTitleLayout.setVisibility(View.GONE);
        mTitleTv.setText(CommonUtil.getString2(R.string.contact));

        // Connection and loading start from here, so initData stays empty.
        restoreState(savedInstanceState);
    }

    /**
     * Loads up to 20 older messages from the local database, anchored on the id of the first row,
     * and puts them in front of the existing rows. convertMessages with isMore=true hands them
     * back oldest first, so addAll at index 0 keeps chronological order and
     * notifyItemRangeInserted marks the new top rows. Nothing is loaded when the list is empty or
     * already holds as many rows as the conversation's total count. The refresh is finished either
     * way.
     */
    @Override public void b(h refreshlayout) {
        super.b(refreshlayout);

        //从数据库加载更多
        conversation = EMClient.getInstance().chatManager().getConversation("admin",
                EMConversation.EMConversationType.Chat, true);
        if (messages.size() < conversation.getAllMsgCount() && messages != null
                && !messages.isEmpty()) {
            String msgId = messages.get(0).getMessageId();
            List<EMMessage> list = conversation.loadMoreMsgFromDB(msgId, 20);
            messages.addAll(0, convertMessages(list, true));
            chatAdapter.replaceMessages(messages);
            chatAdapter.notifyItemRangeInserted(0, list.size());
        }
        finishRefresh(mSmartRefreshLayout, true);
    }

    @Override protected void initListener() {
        //返回
        mBackIv.setOnClickListener(this);
        //发送文本信息
        mSendLayout.setOnClickListener(this);
        //发送图片消息
        mSendImageIv.setOnClickListener(this);
        //隐藏软键盘
        mSendImageHideTv.setOnClickListener(this);
        // Any touch on the list hides the keyboard. Returning false leaves the event to the list,
        // so scrolling still works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        // The same keyboard hiding happens before rows see the touch. Returning false means the
        // list never takes the gesture away from its rows.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                hideKeyboard();
                return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Detects the soft keyboard by comparing heights in pixels. For example, a root view 1920
        // tall over a layout 1100 tall gives 820 > 300, so the keyboard counts as open. A layout
        // 1850 tall gives 70, so it counts as closed.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        //获取屏幕的高度
                        int screenHeight = mRootLayout.getRootView().getHeight();
                        //高度差较大时视为软键盘已弹出
                        int heightDifference = screenHeight - mRootLayout.getHeight();
                        if (heightDifference > 300) {
                            //底部的控件
                            mSendImageLayout.setVisibility(View.VISIBLE);
                            // The view scrolls to the last row only when there is more than one
                            // item.
                            if (chatAdapter != null && chatAdapter.getItemCount() > 1) {
                                mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        } else {
                            mSendImageLayout.setVisibility(View.GONE);
                            // When the keyboard closes, focus moves onto the list and away from
                            // the text field.
                            focusRecyclerView();
                        }
                    }
                });
    }

    /**
     * Loading is started from restoreState instead, which initView calls.
     */
    @Override protected void initData() {

    }

    protected void restoreState(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A saved state brings back both image paths and lastMessageTime. It also sets restoring,
        // so the automatic sends in loadConversation do not fire again.
        if (savedInstanceState != null) {
            userHeadIcon = savedInstanceState.getString("save_user_head_icon", "");
            preUserHeadIcon = savedInstanceState.getString("save_pre_user_head_icon", "");
            // getLong gives 0 when the key is missing. convertMessages treats 0 as "no header
            // yet", so the first loaded message gets one.
            lastMessageTime = savedInstanceState.getLong("save_current_time");
            restoring = true;
        }
        endSessionText = intent.getStringExtra("extra_end_session_text");
        createContentView();
        // Connection setup comes last, after endSessionText is known, so messages loaded during
        // connection can already be filtered.
        connectChat();
    }

    //连接聊天
    private void connectChat() {
        // Clears the stored unread counter by adding its negative: a count of 3 plus -3 leaves 0.
        int chatcount = UserPrefs.getCustomerChatCount();
        if (chatcount > 0) {
            UserPrefs.addCustomerChatCount(-chatcount);
        }
        // The app-wide message receiver is removed while this screen handles messages itself.
        // onDestroy registers it again.
        AppLike.getInstance().unRegisteMessageReceiver();//移除消息接收器广播
        final String username = SpUtil.getString("user_info", "user_mobile", "");
        final String uid = SpUtil.getString("user_info", "uid", "");

        // Already logged in and connected: the connection listener is added and the conversation
        // is loaded on the UI thread, with no login step.
        if (EMClient.getInstance().isLoggedInBefore() &&
                EMClient.getInstance().isConnected()) {  //判断是否连接了环信服务器
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EMClient.getInstance().addConnectionListener(new ConnectionListener());
                            mTitleTv.setText(CommonUtil.getString2(R.string.contact));
                            loadConversation();
                        }
                    });
                }
            }).start();
        } else { //如果没有连接环信聊天服务器，就去重新连接
            // Not connected: a loading dialog is shown while logging in. It is shown or dismissed
            // only when the activity is not finishing.
            loadingDialog = new LoadingDialog(context, R.style.add_dialog);
            if (!((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
            // Without a stored uid no login is attempted. The user sees a toast and the dialog is
            // closed.
            if (CommonUtil.isEmpty(uid)) {
                ToastUtil.showToast(context, "联接客服失败！");
                if (!((Activity) context).isFinishing()) {
                    loadingDialog.dismiss();
                }
            } else {
                // The login name is the stored mobile number when there is one, otherwise the uid.
                // The password is the md5 of the uid in both cases.
                final String usernameLogin = CommonUtil.isEmpty(username) ? uid : username;
                EMClient.getInstance().login(usernameLogin, CommonUtils.md5(uid), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // All conversations are loaded into memory before loadConversation reads
                        // the "admin" conversation from them.
                        EMClient.getInstance().chatManager().loadAllConversations();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTitleTv.setText(CommonUtil.getString2(R.string.contact));
                                loadConversation();
                                EMClient.getInstance().
                                        addConnectionListener(new ConnectionListener());
                                if (!((Activity) context).isFinishing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    // A failed login shows the failure in the title and clears restoring, so later
                    // sends are no longer blocked.
                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTitleTv.setText(CommonUtil.getString2(R.string.contact_user_fail));
                                restoring = false;
                                if (!((Activity) context).isFinishing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /** The connection listener this screen added, removed with the screen. */
    private EMConnectionListener connectionListener;

    /**
     * Shows the connection state in the title on the UI thread. It is restored to the normal title
     * when the connection comes back.
     */
    private class ConnectionListener implements EMConnectionListener {
        ConnectionListener() {
            // Each new instance replaces the field, so onDestroy removes the most recently created
            // listener.
            connectionListener = this;
        }

        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setText(CommonUtil.getString2(R.string.contact));
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //show the failure
                    if (error == EMError.USER_REMOVED) {
                        mTitleTv.setText(CommonUtil.getString2(R.string.contact_user_bad));
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        mTitleTv.setText(CommonUtil.getString2(R.string.contact_user_logout));
                    } else {
                        if (NetUtils.hasNetwork(context))
                            mTitleTv.setText(CommonUtil.getString2(R.string.contact_user_fail));
                        else
                            mTitleTv.setText(CommonUtil.getString2(R.string.contact_user_no_net));
                    }
                }
            });
        }
    }

    /**
     * Appends one incoming message as a type 4 row, refreshes the adapter and scrolls to the end.
     * Only text and image messages produce a row, but the adapter refresh runs for any message
     * from "admin".
     */
    private void addReceivedMessage(EMMessage message, String username) {
        // isGroup is true for any sender other than "admin", and such messages are ignored. If
        // getFrom throws, isGroup stays false and the message is handled.
        boolean isGroup = false;
        try {
            isGroup = !"admin".equals(message.getFrom());
        } catch (Exception e) {
        }
        if (!isGroup) {
            if (message.getType() == EMMessage.Type.TXT) {
                // A text equal to endSessionText returns early, so no row is added and the list is
                // not refreshed.
                if (endSessionText != null && endSessionText.equals(((EMTextMessageBody) message.getBody()).getMessage())) {
                    return;
                } else {
                    CustomerMessageBean bean = new CustomerMessageBean();
                    bean.setType(4);
                    bean.setMessageContent(((EMTextMessageBody) message.getBody()).getMessage());
                    // Rows with direction RECEIVE get an empty author image; anything else gets
                    // the local user's avatar.
                    final String senderIcon = message.direct() == EMMessage.Direct.RECEIVE ? "" : userAvatar;
                    bean.setUserAuthorImage(senderIcon);
                    bean.setCustomerPicMessage(false);
                    // Two-minute header rule. For example, with lastMessageTime 1,000,000, a
                    // message at 1,090,000 gets no header because 1,120,000 is not less than it. A
                    // message at 1,130,000 gets one, and lastMessageTime becomes 1,130,000.
                    if (lastMessageTime == 0 || lastMessageTime + 2 * 60 * 1000 < message.getMsgTime()) {
                        lastMessageTime = message.getMsgTime();
                        bean.setNeedShowTime(true);
                        bean.setTime(message.getMsgTime());
                    }
                    bean.setMessageId(message.getMsgId());
                    messages.add(bean);
                }
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                CustomerMessageBean bean = new CustomerMessageBean();
                bean.setType(4);
                // Image rows keep the local path, the remote url and the thumbnail url, and take
                // their size from the message body.
                bean.setImagePatch(((EMImageMessageBody) message.getBody()).getLocalUrl());
                bean.setRomateUrl(((EMImageMessageBody) message.getBody()).getRemoteUrl());
                bean.setThumbleImageUrl(((EMImageMessageBody) message.getBody()).getThumbnailUrl());
                bean.setCustomerPicMessage(true);
                if (lastMessageTime == 0 || lastMessageTime + 2 * 60 * 1000 < message.getMsgTime()) {
                    lastMessageTime = message.getMsgTime();
                    bean.setNeedShowTime(true);
                    bean.setTime(message.getMsgTime());
                }
                LogUtil.logInfo("((EMImageMessageBody) message.getBody()).getHeight()" + ((EMImageMessageBody) message.getBody()).getHeight() +
                        ",((EMImageMessageBody) message.getBody()).getWidth()" + ((EMImageMessageBody) message.getBody()).getWidth());
                bean.setImageHeight(((EMImageMessageBody) message.getBody()).getHeight());
                bean.setImageWidth(((EMImageMessageBody) message.getBody()).getWidth());
                bean.setMessageId(message.getMsgId());
                messages.add(bean);
            }
            chatAdapter.replaceMessages(messages);
            chatAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Registered at the end of loadConversation and removed in onDestroy. Only onMessageReceived
     * does anything; the other callbacks are left empty.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            //收到消息
            try {
                // Rows are added on the UI thread, because messages and the adapter are touched
                // only there. Inside this listener the name messages refers to the incoming batch
                // and hides the activity's list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exception on one message is printed and ends the loop, so the
                            // rest of that batch is not added.
                            for (final EMMessage message : messages) {
                                if (message != null) {
                                    addReceivedMessage(message, message.getFrom());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    /**
     * Builds the first screen of history, runs the pending automatic sends, refreshes the list and
     * then starts listening for new messages. Passing true to getConversation asks the SDK to
     * create the conversation when it does not exist yet.
     */
    private void loadConversation() {
        conversation = EMClient.getInstance().chatManager().getConversation("admin",
                EMConversation.EMConversationType.Chat, true);
        // 将消息标记为已读
        conversation.markAllMessagesAsRead();
        List<EMMessage> msgs = conversation.getAllMessages();
        int nSize = 0;
        if (msgs != null) {
            nSize = msgs.size();
        }
        // Tops the in-memory messages up to 20 from the database. For example, with 5 in memory
        // and 100 in total, it loads 15 more that are older than the first in-memory message. When
        // nothing is in memory, the anchor id is null.
        if (nSize < conversation.getAllMsgCount() && nSize < 20) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 20 - nSize);
        }
        msgs = conversation.getAllMessages();
        // The messages are converted in chronological order, which applies the forward header rule
        // starting from lastMessageTime.
        messages.addAll(convertMessages(msgs, false));
        if (!restoring) {
            final String username = SpUtil.getString("user_info", "user_mobile", "");
            final long first_send_time = SpUtil.getLong("chat_message", username + "first_send_time", 0);
            long currentTime = System.currentTimeMillis();
            // The stored first message is sent again when at least 24 hours (86,400,000 ms) have
            // passed since the last automatic send. The new time is saved first. A stored time of
            // 0 means the message is sent on the first visit, as long as it is not empty.
            if ((currentTime - first_send_time) >= (24 * 60 * 60 * 1000L)) {//如果和第一次发消息已经超过了24小时
                final String first_message = SpUtil.getString("chat_message", "first_send_message", "");
                if (!CommonUtil.isEmpty(first_message)) {
                    SpUtil.putLong2("chat_message", username + "first_send_time", currentTime);
                    sendTextMessage(first_message);//发送第一条消息
                }
            }
        }
        // restoring is cleared before the image check. This lets sendImageMessage run for an image
        // kept in saved state.
        restoring = false;
        // An image path that was picked but never sent (it differs from preUserHeadIcon) is sent
        // now.
        if (!CommonUtil.isEmpty(userHeadIcon) && !userHeadIcon.equals(preUserHeadIcon)) {
            sendImageMessage();
        }
        chatAdapter.replaceMessages(messages);
        chatAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        // The listener is added only after the initial rows exist, so incoming messages are
        // appended after history.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Turns SDK messages into rows: type 4 for received, 5 otherwise. A FAIL status is shown as a
     * failed upload. With isMore=false the input is taken as chronological and lastMessageTime
     * drives headers forward. With isMore=true the input is walked newest to oldest so
     * oldestMessageTime can step backward, and the result is reversed back to oldest first.
     * Message types other than text and image produce no row.
     */
    private List<CustomerMessageBean> convertMessages(List<EMMessage> emMessages, boolean isMore) {
        List<CustomerMessageBean> customerMessages = new ArrayList<>();
        for (int i = 0; i < emMessages.size(); i++) {
            EMMessage message;
            if (isMore) {
                // Reverse index: with size 3 the loop visits 2, 1, 0.
                message = emMessages.get(emMessages.size() - i - 1);
            } else {
                message = emMessages.get(i);
            }
            if (message.getType() == EMMessage.Type.TXT) {
                // If a text message fails to convert, the error is printed and that row is
                // skipped; the other rows still convert.
                try {
                    String senderIcon = "";
                    senderIcon = message.direct() == EMMessage.Direct.RECEIVE ? "" : userAvatar;
                    int type = message.direct() == EMMessage.Direct.RECEIVE ? 4 : 5;
                    CustomerMessageBean bean = new CustomerMessageBean();
                    bean.setType(type);
                    bean.setMessageContent(((EMTextMessageBody) message.getBody()).getMessage());
                    bean.setCustomerPicMessage(false);
                    bean.setUserAuthorImage(senderIcon);
                    bean.setMessageId(message.getMsgId());
                    // Forward rule, used only for the initial load; lastMessageTime moves ahead
                    // with each header.
                    if (!isMore && (lastMessageTime == 0 || lastMessageTime + 2 * 60 * 1000 < message.getMsgTime())) {
                        lastMessageTime = message.getMsgTime();
                        bean.setNeedShowTime(true);
                        bean.setTime(message.getMsgTime());
                    } else if (isMore) {
                        // On first use, the backward rule is seeded from the time of the first
                        // existing row.
                        if (!messages.isEmpty()) {
                            oldestMessageTime = oldestMessageTime == 0 ?
                                    messages.get(0).getTime() : oldestMessageTime;
                        }
                        // Backward rule. For example, with oldestMessageTime 1,000,000, a message
                        // at 950,000 gets no header because 880,000 is not greater than it. A
                        // message at 850,000 gets one, and oldestMessageTime becomes 850,000.
                        if (oldestMessageTime == 0 || oldestMessageTime - 2 * 60 * 1000 > message.getMsgTime()) {
                            oldestMessageTime = message.getMsgTime();
                            bean.setNeedShowTime(true);
                            bean.setTime(message.getMsgTime());
                        }
                    }
                    //发送消息的状态
                    if (message.status() == EMMessage.Status.FAIL) {
                        bean.setUploading(false);
                        bean.setUploadFail(true);
                    }
                    customerMessages.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                CustomerMessageBean bean = new CustomerMessageBean();
                // Received images take their size from the body. Sent images read it from the
                // img_info attribute that sendImageMessage attaches. When that attribute is
                // missing or unreadable, the size is left unset.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    bean.setType(4);
                    bean.setImagePatch(((EMImageMessageBody) message.getBody()).getLocalUrl());
                    bean.setRomateUrl(((EMImageMessageBody) message.getBody()).getRemoteUrl());
                    bean.setThumbleImageUrl(((EMImageMessageBody) message.getBody()).getThumbnailUrl());
                    bean.setImageHeight(((EMImageMessageBody) message.getBody()).getHeight());
                    bean.setImageWidth(((EMImageMessageBody) message.getBody()).getWidth());
                } else {
                    bean.setImagePatch(((EMImageMessageBody) message.getBody()).getLocalUrl());
                    bean.setType(5);
                    bean.setUserAuthorImage(userAvatar);
                    try {
                        JSONObject json = message.getJSONObjectAttribute("img_info");
                        if (json != null) {
                            bean.setImageHeight(json.getInt("height"));
                            bean.setImageWidth(json.getInt("width"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //发送消息的状态
                if (message.status() == EMMessage.Status.FAIL) {
                    bean.setUploading(false);
                    bean.setUploadFail(true);
                }
                bean.setCustomerPicMessage(true);
                bean.setMessageId(message.getMsgId());
                if (!isMore && (lastMessageTime == 0 || lastMessageTime + 2 * 60 * 1000 < message.getMsgTime())) {
                    lastMessageTime = message.getMsgTime();
                    bean.setNeedShowTime(true);
                    bean.setTime(message.getMsgTime());
                } else if (isMore) {
                    if (!messages.isEmpty()) {
                        oldestMessageTime = oldestMessageTime == 0 ?
                                messages.get(0).getTime() : oldestMessageTime;
                    }
                    if (oldestMessageTime == 0 || oldestMessageTime - 2 * 60 * 1000 > message.getMsgTime()) {
                        oldestMessageTime = message.getMsgTime();
                        bean.setNeedShowTime(true);
                        bean.setTime(message.getMsgTime());
                    }
                }
                customerMessages.add(bean);
            }
        }
        if (isMore) {
            Collections.reverse(customerMessages);
        }
        return customerMessages;
    }

    private void hideKeyboard() {
        // HIDE_NOT_ALWAYS closes the keyboard unless it was explicitly forced open. The token
        // comes from whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // Handles the bound views and also row views that carry tags: the full-size image and the
        // resend button.
        switch (v.getId()) {
            case R.id.activity_cus_chat_title_back://返回
                onBackPressed();
                break;
            case R.id.ll_send://发送文本消息
                // Empty input is ignored. Otherwise the text is sent and the field is cleared.
                if (mMessageEt.getText() == null || TextUtils
                        .isEmpty(mMessageEt.getText().toString())) {
                } else {
                    sendTextMessage(mMessageEt.getText().toString());
                    mMessageEt.setText("");
                }
                break;
            case R.id.iv_add_image://选择照片
                hideKeyboard();
                // Positive leads to the camera (0) and negative to the gallery (1). Both go
                // through showImageSourceChoice, which picks a new target path.
                new BaseSelectDialogF.Builder()
                        .setMode(BaseSelectDialogF.Builder.Mode.SELECT_PIC)
                        .setTitle(CommonUtil.getString2(R.string.upload_pic))
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                showImageSourceChoice(0);
                            }
                        })
                        .setNegative(new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                showImageSourceChoice(1);
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "CHOOSE_PICTURE");
                break;
            case R.id.tv_hiden:
                hideKeyboard();
                break;
            case R.id.iv_customer_pic:
            case R.id.iv_customer_s_pic:
                // The full image url is taken from the message_image_full tag. Views without a
                // string tag do nothing.
                if (v.getTag(R.id.message_image_full) instanceof String) {
                    String url = (String) v.getTag(R.id.message_image_full);
                    startActivity(new Intent(this, ImagePagerActivity.class).putExtra("url", url));
                }
                break;
            case R.id.ll_uploading_fail:
            case R.id.ll_order_uploading_fail:
                // Resend: the plain tag holds the SDK message id and item_position holds the row
                // index. The row shows uploading at once. The status is reset to CREATE before
                // sendMessage, and the callbacks update the same index on the UI thread.
                if (v.getTag() instanceof String
                        && v.getTag(R.id.item_position) instanceof Integer) {
                    String msgId = (String) v.getTag();
                    final int position = (int) v.getTag(R.id.item_position);
                    // An id the SDK no longer knows leaves the row unchanged.
                    EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
                    if (message != null) {
                        messages.get(position).setUploadFail(false);
                        messages.get(position).setUploading(true);
                        chatAdapter.replaceMessages(messages);
                        chatAdapter.notifyDataSetChanged();
                        message.setStatus(EMMessage.Status.CREATE);
                        message.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        messages.get(position).setUploading(false);
                                        messages.get(position).setUploadFail(false);
                                        chatAdapter.replaceMessages(messages);
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        messages.get(position).setUploading(false);
                                        messages.get(position).setUploadFail(true);
                                        chatAdapter.replaceMessages(messages);
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                }
                break;
        }
    }

    /**
     * Called when the keyboard closes, so the text field loses focus.
     */
    private void focusRecyclerView() {
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
    }

    /**
     * Appends a sent text row in the uploading state, sends it to "admin", and lets the status
     * callback switch the row to done or failed. index is the row's position, captured right after
     * the append, so each callback updates that row. Nothing happens while restoring.
     */
    private void sendTextMessage(String content) {
        if (!restoring) {
            CustomerMessageBean bean = new CustomerMessageBean();
            final long currentTime = System.currentTimeMillis();
            bean.setType(5);
            bean.setMessageContent(content);
            bean.setCustomerPicMessage(false);
            bean.setUserAuthorImage(userAvatar);
            bean.setUploading(true);
            bean.setUploadFail(false);
            if (lastMessageTime == 0 || lastMessageTime + 2 * 60 * 1000 < currentTime) {
                lastMessageTime = currentTime;
                bean.setNeedShowTime(true);
                bean.setTime(currentTime);
            }
            EMMessage message = EMMessage.createTxtSendMessage(content, "admin");
            // The row shares the SDK message id, which is what the resend path looks up later.
            bean.setMessageId(message.getMsgId());
            messages.add(bean);
            final int index = messages.size() - 1;
            message.setAttribute("isorder", false);
            // The callback is set before sendMessage so no status change is missed. It posts to
            // the UI thread because messages and the adapter are touched only there.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messages.get(index).setUploading(false);
                            messages.get(index).setUploadFail(false);
                            chatAdapter.replaceMessages(messages);
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messages.get(index).setUploading(false);
                            messages.get(index).setUploadFail(true);
                            chatAdapter.replaceMessages(messages);
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
            // The row appears immediately in the uploading state, before any callback arrives.
            chatAdapter.replaceMessages(messages);
            chatAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Sends the image file at userHeadIcon as a message to "admin" and shows it as a sent row
     * until the callback reports the result. Nothing happens while restoring.
     */
    private void sendImageMessage() {
        if (!restoring) {
            CustomerMessageBean bean = new CustomerMessageBean();
            final long currentTime = System.currentTimeMillis();
            bean.setType(5);
            bean.setImagePatch(userHeadIcon + "");
            bean.setCustomerPicMessage(true);
            bean.setUserAuthorImage(userAvatar);
            if (lastMessageTime == 0 || lastMessageTime + 2 * 60 * 1000 < currentTime) {
                lastMessageTime = currentTime;
                bean.setNeedShowTime(true);
                bean.setTime(currentTime);
            }
            bean.setUploading(true);
            // The row starts with both uploading and uploadFail set; the callback then sets its
            // final state.
            bean.setUploadFail(true);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight, without loading pixels. These
            // become the row's size and the img_info attribute.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(userHeadIcon + "", options);
            EMMessage message = EMMessage.createImageSendMessage(userHeadIcon + "", false, "admin");
            try {
                bean.setMessageId(message.getMsgId());
                bean.setImageWidth(options.outWidth);
                bean.setImageHeight(options.outHeight);
                messages.add(bean);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("width", options.outWidth);
                    obj.put("height", options.outHeight);
                    // img_info stores width and height on the message so convertMessages can size
                    // sent images when history is loaded later.
                    message.setAttribute("img_info", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chatAdapter.replaceMessages(messages);
                chatAdapter.notifyDataSetChanged();
                final int index = chatAdapter.getItemCount() - 1;
                mRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messages.get(index).setUploading(false);
                                messages.get(index).setUploadFail(false);
                                chatAdapter.replaceMessages(messages);
                                chatAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messages.get(index).setUploading(false);
                                messages.get(index).setUploadFail(true);
                                chatAdapter.replaceMessages(messages);
                                chatAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
                // The path is recorded as sent before sendMessage, so a later loadConversation
                // does not send it again.
                preUserHeadIcon = userHeadIcon;
                EMClient.getInstance().chatManager().sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //根据选择打开相机或相册
    private void showImageSourceChoice(int type) {
        // Each choice gets a new target path. With an empty path nothing starts.
        userHeadIcon = CommonUtil.getImagePath(this);//获取存储用户头像的路径

        if (CommonUtil.isEmpty(userHeadIcon)) { //路径为空直接返回
            return;
        }
        if (type == 0) { //相机
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                // The camera permission is requested under 1002. onRequestPermissionsResult calls
                // takePhoto once it is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        1002);
            }
        } else { //相册
            if (permissionHelper == null) {
                permissionHelper = new PermissionChecker(this);
            }
            if (permissionHelper.hasAnyPermissionDenied(STORAGE_PERMISSIONS)) {
                // Storage permissions are requested under 1001 when any one is missing. When they
                // are granted, the gallery opens.
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1001);
            } else {
                pickFromGallery();
            }
        }
    }

    /**
     * Opens the camera with request code 200, and the photo is written to the file at
     * userHeadIcon. Nothing happens when external storage is not mounted.
     */
    private void takePhoto() {
        LogUtil.logInfo("hasSdcard:" + CommonUtils.isExternalStorageMounted());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (CommonUtils.isExternalStorageMounted()) {
            try {
                Uri imageUri7;
                // From Android N on, the file is shared through the app's FileProvider as a
                // content Uri, because a file Uri passed to another app is rejected there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri7 = FileProvider.getUriForFile(context,
                            "com.lanrania.market.provider", new File(userHeadIcon));
                } else {
                    imageUri7 = Uri.fromFile(new File(userHeadIcon));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri7);
                startActivityForResult(intent, 200);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.no_camera);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.check_camera_permission);
            }
        }
    }

    /**
     * Opens the gallery with request code 300. Before KitKat it uses GET_CONTENT, whose Uri
     * onActivityResult passes to cropImage(Uri) unchanged. Later versions resolve a file path
     * first.
     */
    public void pickFromGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, 300);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.no_photos);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.check_file_permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1001:
                // The gallery opens only when every requested result is granted.
                boolean storagePermission = allPermissionsGranted(grantResults);
                if (storagePermission) {
                    pickFromGallery();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_storage_permission));
                }
                break;
            case 1002:
                // The camera case checks only the first result, and it needs at least one.
                boolean cameraPermission = (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) ? true : false;

                if (cameraPermission) {
                    takePhoto();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_camera_permission));
                }
                break;
            default:
                break;
        }
    }

    /**
     * True unless some entry is PERMISSION_DENIED. An empty array therefore also gives true.
     */
    private boolean allPermissionsGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A dialog that cannot be dismissed by tapping outside. Cancel just closes it, and the
     * positive button opens this app's system settings page.
     */
    private void showPermissionDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setCancelable(false);
        String message;
        message = CommonUtil.getFormattedString(R.string.check_per, permission);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton(R.string.settings_per,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri makes the details settings page open for this app.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED. A cancelled camera, gallery or crop step ends the flow.
        if (resultCode == 0) {
            return;
        }

        // The chain runs in order: 200 (camera) or 300 (gallery) leads to a crop, which returns
        // 400, which sends the image.
        switch (requestCode) {
            //camera,调起裁剪器
            case 200:
                File file200 = new File(userHeadIcon);
                cropImage(file200);
                break;
            //gallery,调起裁剪器
            case 300:
                if (data != null && data.getData() != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        cropImage(data.getData());
                    } else {
                        String path = CommonUtils.getFilePathFromUri(this, data.getData());
                        if (path != null) {
                            File file = new File(path);
                            cropImage(file);
                        }
                    }
                }
                break;
            //裁剪器,调起上传
            case 400:
                sendImageMessage();
                break;
            default:
                break;
        }
    }

    //图片裁剪
    public void cropImage(File croppedFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri imageUri7 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // On N and later, the input is shared as a content Uri, and the read and write flags
            // let the crop app open it.
            imageUri7 = FileProvider.getUriForFile(context, "com.lanrania.market.provider", croppedFile);
        } else {
            imageUri7 = Uri.fromFile(croppedFile);
        }
        try {
            // If the input is the photo at userHeadIcon, userHeadIcon is switched to a new path.
            // The crop then writes to a different file than it reads. The input Uri was built
            // above, so it still points at the photo. If the new path is empty, the old one is
            // kept.
            if (!CommonUtil.isEmpty(croppedFile.getPath()) && croppedFile.getPath().equals(userHeadIcon)) {
                final String imagePath = CommonUtil.getImagePath(this);
                if (!CommonUtil.isEmpty(imagePath))
                    userHeadIcon = imagePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setDataAndType(imageUri7, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // return-data false means the result comes back in the output file, not in the Intent.
        // sendImageMessage reads that file.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // The output is always a file Uri of the current userHeadIcon, even on N and later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(userHeadIcon)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }

    //图片裁剪
    public void cropImage(Uri uri) {
        try {
            if (!CommonUtil.isEmpty(uri.getPath()) && uri.getPath().equals(userHeadIcon)) {
                final String imagePath = CommonUtil.getImagePath(this);
                if (!CommonUtil.isEmpty(imagePath))
                    userHeadIcon = imagePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(userHeadIcon)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. Cancel keeps the chat open, and only confirm calls finish.
        BaseAllDialogF f = new BaseAllDialogF();
        f.appendSizedText(CommonUtil.getString2(R.string.label_exit_chating_title), 14)
                .appendSizedText("\n\n\n", 14)
                .appendSizedText(CommonUtil.getString2(R.string.label_exit_chating), 14)
                .setCancel(CommonUtil.getString2(R.string.cancel_exit_chating), null)
                .setConfirm(CommonUtil.getString2(R.string.confirm_exit_chating), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "NORMAL");
    }

    protected void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed only while the SDK reports a previous login.
        if(EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        // The app-wide receiver is re-registered so messages are handled elsewhere once this
        // screen is gone.
        AppLike.getInstance().registeMessageReceiver();//添加消息接收器广播
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those read in restoreState, so a rebuilt screen keeps the pending image
        // and the header timing.
        outState.putString("save_user_head_icon", userHeadIcon);
        outState.putString("save_pre_user_head_icon", preUserHeadIcon);
        outState.putLong("save_current_time", lastMessageTime);
        super.onSaveInstanceState(outState);
    }
}
