/*
 * Video player view built on PLVideoView that inflates its own control overlay (cover, thumbnail,
 * seek bar, time labels, start, share and back buttons) and drives it from a small integer play
 * state. Player callbacks (completion, error, info, buffering) and user input (clicks, seek bar,
 * full-screen swipes) all pass through setStateAndUi, which sets view visibility, timers and the
 * keep-screen-on flag for each state. Two java.util.Timer tasks run off the main thread and post
 * back through the Activity: one refreshes progress every 300 ms, the other hides the controls
 * after 2.5 s. Errors with code -2 are retried up to three times by a main-looper Handler that
 * reloads the path last given to setVideoPath.
 */
package com.lanrania.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.DateTimeUtil;
import com.lanrania.market.util.LogUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定制视频播放器
 */
public class QNGoodsPlayer extends PLVideoView implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Overlay views assigned in init from the inflated layout; every constructor calls init, so
     * they are set once construction finishes.
     */
    public ImageView coverImage;
    public ImageView thumbImage;
    public SeekBar seekBar;
    public TextView currentTimeText, totalTimeText;
    public ImageView fullscreenButton;
    public LinearLayout bottomLayout;
    public ImageButton backButton;
    public ImageView startButton;
    public ProgressBar loadingProgress;
    public View bottomBackground;
    public ImageButton shareButton;
    public RelativeLayout controllerLayout;
    // 播放状态：-1 出错，0 空闲，3 播放中，4 暂停，5 播放完成
    protected int playState = 0;
    /**
     * True between ACTION_DOWN and ACTION_UP on the overlay; updateProgressUi leaves the seek bar
     * alone while it is set, so the timer does not fight the finger.
     */
    protected boolean touching = false;
    /**
     * Pixel distance a full-screen drag must pass before it locks into a seek or volume gesture;
     * with 80, a 90 px horizontal drag starts seeking and a 50 px one does nothing.
     */
    protected int touchSlop = 80;
    /**
     * Which gesture the current drag has locked into; both are cleared on ACTION_DOWN, at most one
     * is set per drag, and ACTION_UP reads them to choose between committing a seek and toggling
     * the controls.
     */
    protected boolean adjustingVolume = false;
    protected boolean adjustingProgress = false;
    /**
     * Repeating progress refresher and one-shot auto-hide timer; each is cancelled and nulled
     * before being replaced, so at most one of each is scheduled.
     */
    protected Timer progressTimer;
    protected Timer hideTimer;
    /**
     * Gesture dialogs and their child views are built lazily on the first seek or volume gesture
     * and reused afterwards.
     */
    protected Dialog progressDialog;
    protected ProgressBar dialogProgressBar;
    protected TextView dialogCurrentText;
    protected TextView dialogDurationText;
    protected ImageView dialogTipImage;
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    protected AudioManager audioManager;
    protected Context context;
    public boolean isFullScreen = false; //当前画面模式
    /**
     * One-shot flag: the next change to state 3 keeps every control hidden and then clears it.
     */
    public boolean hideOnStart = false;
    /**
     * Stream volume captured when a volume gesture begins; adjustVolume offsets from this
     * snapshot, not from the live volume.
     */
    protected int startVolume;
    /**
     * Read once in init and used to scale swipe distances into seek time and volume steps.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected float touchStartX;
    protected float touchStartY;
    /**
     * Target position in ms computed by seekByGesture during a drag and applied by seekTo on
     * ACTION_UP.
     */
    protected int seekPosition;
    /**
     * Playback position when the horizontal gesture locked in; gesture offsets are added to it.
     */
    protected int seekStartPosition;
    /**
     * Last path passed to setVideoPath; the retry handler reloads from it.
     */
    protected String videoPath;
    /**
     * Share title and link set by setShareInfo and passed to the share dialog.
     */
    private String shareTitle;
    private String shareUrl;

    protected QNGoodsPlayer.PlayStateListener playStateListener;

    /**
     * Passed to the player through AVOptions under the "domain-list" key in setOptions.
     */
    private final String[] domainList = {"static.shop.example", "video.shop.example"};// 域名列表


    /**
     * Any info event counts as the stream being alive: the retry budget resets and all pending
     * handler messages, including a queued retry, are dropped.
     */
    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            retryCount = 0;
            handler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Natural end of playback moves to state 5, which stops the timers and shows the thumbnail
     * again.
     */
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            setStateAndUi(5);
        }
    };

    /**
     * The callback percent goes straight into the seek bar's secondary progress; the timer path in
     * setTextAndProgress writes the same bar from getBufferPercentage.
     */
    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            LogUtil.logDebug("QNPlayer", "onBufferingUpdate: " + percent);
            LogUtil.logInfo("-----缓存进度------------方法："+QNGoodsPlayer.this.getBufferPercentage()+"-----------回调："+String.valueOf(percent));
            seekBar.setSecondaryProgress(percent);
        }
    };

    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogUtil.logError("QNPlayer", "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };


    /**
     * Maps error codes: -4 only shows the spinner, -3 is ignored, -2 queues a retry while
     * retryCount is below 3, and every other code (and -2 once retries run out) moves to state -1
     * and returns true.
     */
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            boolean isNeedReconnect = false;
            LogUtil.logInfo("QNPlayer", "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -4:
                    if (loadingProgress != null) {
                        loadingProgress.setVisibility(VISIBLE);
                    }
                    break;
                case -3:
                    break;
                case -2:
                    // retryCount rises only when the queued message runs, so codes 0, 1 and 2
                    // allow three retries; repeated -2 errors before a retry fires just reschedule
                    // the same single message.
                    if (retryCount < 3) {
                        scheduleRetry(); // retry to replay
                        break;
                    }
                    // No break here: the budget is reset for later attempts and control falls
                    // through into the error case.
                    retryCount = 0;
                    // 重试次数用完，按出错处理
                default:
                    setStateAndUi(-1);
                    isNeedReconnect = true;
                    break;
            }
            // True only for the default branch; false for -4, -3 and a scheduled retry.
            return isNeedReconnect;
        }
    };

    private int retryCount = 0;
    /**
     * Bound to the main looper so the reload and start below run on the UI thread; message 1, sent
     * by scheduleRetry, is the only one handled.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                // Counted before reloading, so errorListener sees the number of retries already
                // made.
                retryCount++;
                setVideoPath(videoPath);
                // The overridden start also sets state 3, which shows the controls and starts the
                // progress timer.
                start();
                ToastUtil.showToast(context,"请检查一下网络状态");
            }
        }
    };

    /**
     * Each constructor passes its arguments to the matching super constructor and then runs the
     * same init.
     */
    public QNGoodsPlayer(Context context) {
        super(context);
        init(context);
    }

    public QNGoodsPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QNGoodsPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public QNGoodsPlayer(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }


    /**
     * Inflates the overlay into this view, binds the views, hands the spinner and cover image to
     * the base view as its buffering indicator and cover, applies player options and listeners,
     * then records screen size and the audio service used by gestures; the view lookups must
     * follow inflate.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.ijk_video_player, this);
        controllerLayout = findViewById(R.id.ijk_controller_layout);
        coverImage = findViewById(R.id.ijk_cover);
        thumbImage = findViewById(R.id.ijk_thumb);
        seekBar = findViewById(R.id.ijk_progress);
        currentTimeText = findViewById(R.id.ijk_current);
        totalTimeText = findViewById(R.id.ijk_total);
        fullscreenButton = findViewById(R.id.ijk_fullscreen);
        bottomLayout = findViewById(R.id.ijk_layout_bottom);
        backButton = findViewById(R.id.ijk_back);
        startButton = findViewById(R.id.ijk_start);
        loadingProgress = findViewById(R.id.ijk_loading);
        bottomBackground = findViewById(R.id.ijk_video_bottom_bg);
        shareButton = findViewById(R.id.ijk_share);

        loadingProgress.setVisibility(VISIBLE);
        setBufferingIndicator(loadingProgress);
        coverImage.setVisibility(VISIBLE);
        setCoverView(coverImage);
        // Software decoding constant, stored under "mediacodec" by setOptions.
        setOptions(AVOptions.MEDIA_CODEC_SW_DECODE);
        setOnInfoListener(infoListener);
        setOnVideoSizeChangedListener(videoSizeListener);
        setOnBufferingUpdateListener(bufferingListener);
        setOnCompletionListener(completionListener);
        setOnErrorListener(errorListener);
        // 设置显示宽高比
        setDisplayAspectRatio(1);


        //获取屏幕的宽高
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;


        // Used by the volume gesture to read and set the music stream.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        bindListeners();
    }


    /**
     *  事件监听绑定
     */
    private void bindListeners() {
        // The overlay gets both touch and click listeners; onTouch returns false so taps still
        // reach onClick, though the overlay's id matches no case there and the tap is handled by
        // onTouch instead.
        controllerLayout.setOnTouchListener(this);
        controllerLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(this);
        startButton.setOnClickListener(this);
        thumbImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     *  播放视频状态与ui操作
     */
    public void setStateAndUi(int state) {
        // States 5, -1 and 0 share teardown: notify the listener with stopped=true, clear
        // keep-screen-on, show thumbnail and start button, hide the bottom bar, dismiss dialogs,
        // stop both timers and zero the progress. State 3 shows controls and starts timers unless
        // hideOnStart is set; state 4 shows controls with timers stopped; any other value is
        // stored with no UI change.
        playState = state;
        switch (playState) {
            case 5:
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(true);
                }
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                thumbImage.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                startButton.setVisibility(VISIBLE);
                bottomBackground.setVisibility(View.GONE);
                dismissDialogs();
                cancelProgressTimer();
                cancelHideTimer();
                resetProgress();
                updatePlayIcon();
                break;
            case 3:
                if (hideOnStart) {
                    thumbImage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                    bottomBackground.setVisibility(View.GONE);
                    cancelProgressTimer();
                    cancelHideTimer();
                    updatePlayIcon();
                    hideOnStart = false;
                } else {
                    thumbImage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // The start button is shown only when the spinner is gone, so the two never
                    // overlap.
                    if (loadingProgress.getVisibility() == View.GONE) {
                        startButton.setVisibility(VISIBLE);
                    }
                    bottomBackground.setVisibility(View.VISIBLE);
                    startProgressTimer();
                    scheduleHideControls();
                    updatePlayIcon();
                }
                break;
            case 4:
                bottomLayout.setVisibility(View.VISIBLE);
                startButton.setVisibility(VISIBLE);
                bottomBackground.setVisibility(View.VISIBLE);
                // Both timers stop while paused, so the controls stay visible and the progress
                // stays frozen until playback resumes.
                cancelProgressTimer();
                cancelHideTimer();
                updatePlayIcon();
                break;
            case -1:
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(true);
                }
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                thumbImage.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                startButton.setVisibility(VISIBLE);
                bottomBackground.setVisibility(View.GONE);
                dismissDialogs();
                cancelProgressTimer();
                cancelHideTimer();
                resetProgress();
                updatePlayIcon();
                break;
            case 0:
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(true);
                }
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                thumbImage.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                startButton.setImageResource(R.drawable.ic_video_player);
                startButton.setVisibility(VISIBLE);
                bottomBackground.setVisibility(View.GONE);
                dismissDialogs();
                cancelProgressTimer();
                cancelHideTimer();
                resetProgress();
                updatePlayIcon();
                break;
        }
    }

    public void setPlayStateListener(QNGoodsPlayer.PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }


    /**
     * 更新封面按钮
     */
    protected void updatePlayIcon() {
        // Stop icon while playing, start icon while paused or in any state without a case, and the
        // large player icon for finished, error and idle.
        if (playState == 3) {
            startButton.setImageResource(R.drawable.ic_video_goods_stop);
        } else if (playState == 4) {
            startButton.setImageResource(R.drawable.ic_video_goods_start);
        } else if (playState == 5) {
            startButton.setImageResource(R.drawable.ic_video_player);
        } else if (playState == -1) {
            startButton.setImageResource(R.drawable.ic_video_player);
        } else if (playState == 0) {
            startButton.setImageResource(R.drawable.ic_video_player);
        } else {
            startButton.setImageResource(R.drawable.ic_video_goods_start);
        }
    }

    /**
     *  移除对话框
     */
    private void dismissDialogs() {
        // Null checks cover dialogs that were never created because no gesture has happened yet.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
    }


    /**
     *  重写播放器 暂停播放
     */
    @Override
    public void pause() {
        // Base pause runs first, then the UI switches to paused.
        super.pause();
        setStateAndUi(4);
    }

    /**
     * 重写播放器 开始播放
     */
    @Override
    public void start() {
        // Every call, including retries and resume from pause, ends in state 3 and shows the
        // controls.
        super.start();
        setStateAndUi(3);
    }

    /**
     * 重写播放器 结束播放
     */
    @Override
    public void stopPlayback() {
        // Pending retries are dropped first so a queued message cannot restart playback after the
        // stop; the UI is reset to idle before the base stop.
        handler.removeCallbacksAndMessages(null);
        setStateAndUi(0);
        super.stopPlayback();
    }

    /**
     * 结束播放
     */
    public void stopPlayer(){
        // Stops the base player only: play state, UI and any queued retry are left as they are.
        super.stopPlayback();
    }

    /**
     * 是否正在播放中
     */
    public boolean getPlayingState() {
        // True while playing or paused, i.e. whenever a playback session is active.
        if (playState == 4 || playState == 3) {
            return true;
        }
        return false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The thumbnail and start button share one toggle: playing pauses, paused resumes, and any
        // other state begins a fresh start that reports stopped=false, shows the spinner, starts
        // playback and keeps the screen on.
        int i = v.getId();
        switch (i) {
            case R.id.ijk_thumb:
            case R.id.ijk_start:
                if (playState == 3) {
                    pause();
                } else if (playState == 4) {
                    start();
                } else {
                    if (playStateListener != null) {
                        playStateListener.onPlayStateChanged(false);
                    }
                    startButton.setVisibility(View.GONE);
                    thumbImage.setVisibility(View.GONE);
                    loadingProgress.setVisibility(VISIBLE);
                    start();
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    setStateAndUi(3);
                }
                updatePlayIcon();
                break;
            case R.id.ijk_share:
                // Only an AppCompatActivity context works, since the share dialog needs its
                // support fragment manager.
                if (context != null && context instanceof AppCompatActivity) {
                    CommonUtil.showShareDialog(context, shareTitle, shareUrl, ((AppCompatActivity) context).getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags while playing or paused seek; progress is read as a percent, e.g.
        // duration 200000 ms at 25 seeks to 50000 ms.
        if (playState == 3 || playState == 4) {
            if (fromUser) {
                long duration = getDuration();
                seekTo(((int) duration) * progress / 100);
            }
        }
    }

    /**
     * Seeking happens continuously in onProgressChanged, so tracking start and stop need no work.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Handles the overlay (tap to toggle, full-screen swipes to seek or change volume) and the
     * seek bar (pausing timers and parent interception); always returns false so default handling
     * such as seek bar dragging and clicks still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int i = v.getId();
        if (i == R.id.ijk_controller_layout) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    touchStartX = x;
                    touchStartY = y;
                    adjustingVolume = false;
                    adjustingProgress = false;
                    break;
                // Dismisses gesture dialogs, commits a gesture seek, restarts timers, and treats a
                // drag that never locked into a gesture as a tap that toggles the controls.
                case MotionEvent.ACTION_UP:
                    touching = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (volumeDialog != null) {
                        volumeDialog.dismiss();
                    }
                    if (adjustingProgress) {
                        seekTo(seekPosition);
                        int duration = (int) getDuration();
                        int progress;
                        // Zero duration is treated as 1 to avoid dividing by zero, so progress
                        // becomes seekPosition * 100.
                        if (0 == duration) {
                            progress = (seekPosition * 100 / 1);
                        } else {
                            progress = (seekPosition * 100 / duration);
                        }
                        seekBar.setProgress(progress);
                    }
                    // The progress timer was cancelled when a gesture locked in, so it is
                    // restarted here on every release.
                    startProgressTimer();
                    scheduleHideControls();
                    if (!adjustingProgress && !adjustingVolume && bottomLayout != null) {
                        toggleControls();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the ACTION_DOWN point, so seekByGesture and
                    // adjustVolume get total displacement and work from the snapshots taken when
                    // the gesture locked in.
                    float deltaX = x - touchStartX;
                    float deltaY = y - touchStartY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // A gesture is chosen once per drag and only in full screen; horizontal wins
                    // when both axes pass the slop, e.g. with slop 80, dx=90 seeks while dx=30,
                    // dy=120 changes volume.
                    if (isFullScreen && !adjustingProgress && !adjustingVolume) {
                        if (absDeltaX > touchSlop || absDeltaY > touchSlop) {
                            cancelProgressTimer();
                            if (absDeltaX >= touchSlop) {
                                adjustingProgress = true;
                                seekStartPosition = (int) getCurrentPosition();
                            } else {
                                adjustingVolume = true;
                                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                    }
                    if (adjustingProgress) {
                        seekByGesture(deltaX);
                    }
                    if (adjustingVolume) {
                        // Upward drags give a negative deltaY, so it is negated to make dragging
                        // up raise the volume.
                        adjustVolume(-deltaY);
                    }
                    break;
            }
        } else if (i == R.id.ijk_progress) {
            switch (event.getAction()) {
                // Stops both timers and asks every ancestor not to intercept, so a scrolling
                // parent cannot take over the horizontal drag; ACTION_UP restores interception and
                // restarts the timers.
                case MotionEvent.ACTION_DOWN:
                    cancelProgressTimer();
                    cancelHideTimer();
                    ViewParent v1 = getParent();
                    while (v1 != null) {
                        v1.requestDisallowInterceptTouchEvent(true);
                        v1 = v1.getParent();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startProgressTimer();
                    scheduleHideControls();
                    ViewParent v2 = getParent();
                    while (v2 != null) {
                        v2.requestDisallowInterceptTouchEvent(false);
                        v2 = v2.getParent();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 显示/隐藏控制条
     */
    public void toggleControls() {
        // Hiding cancels the pending auto-hide; showing schedules a new one 2.5 s out and reveals
        // the start button only when the spinner is gone.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            cancelHideTimer();
            bottomBackground.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            scheduleHideControls();
            bottomBackground.setVisibility(View.VISIBLE);
            if (loadingProgress.getVisibility() == View.GONE) {
                startButton.setVisibility(View.VISIBLE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once, non-focusable and non-touchable, sized to wrap content and
     * placed top-center with a margin. A swipe across the full screen width spans the whole
     * duration: duration 120000, width 1920, start 30000 and delta 480 give 60000 ms and progress
     * 50, clamped to between 0 and the duration.
     */
    protected void seekByGesture(float detala) {
        if (progressDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.jc_progress_dialog, null);
            dialogProgressBar = localView.findViewById(R.id.duration_progressbar);
            dialogCurrentText = localView.findViewById(R.id.tv_current);
            dialogDurationText = localView.findViewById(R.id.tv_duration);
            dialogTipImage = localView.findViewById(R.id.duration_image_tip);
            progressDialog = new Dialog(context, R.style.video_dialog_progress);
            progressDialog.setContentView(localView);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top);
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        int duration = (int) getDuration();
        // Zero duration becomes 1 so the progress division below cannot divide by zero.
        if (0 == duration) {
            duration = 1;
        }
        seekPosition = (int) (seekStartPosition + duration * detala / screenWidth);

        if (seekPosition > duration) {
            seekPosition = duration;
        }
        if (seekPosition < 0) {
            seekPosition = 0;
        }

        dialogCurrentText.setText(DateTimeUtil.formatDuration(seekPosition));
        dialogDurationText.setText(" / " + DateTimeUtil.formatDuration(duration));
        int progress = (seekPosition * 100 / duration);
        dialogProgressBar.setProgress(progress);
        // Forward icon for a rightward drag, backward icon for zero or leftward.
        if (detala > 0) {
            dialogTipImage.setBackgroundResource(R.drawable.jc_forward_icon);
        } else {
            dialogTipImage.setBackgroundResource(R.drawable.jc_backward_icon);
        }
    }

    /**
     * A drag over one third of the screen height spans the whole volume range: max 15, height
     * 1920, start 5 and detalY 320 give change 7, so volume 12 is requested and the bar shows 33 +
     * 50 = 83. Flags 0 set the volume without showing the system volume panel.
     */
    protected void adjustVolume(float detalY) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.jc_volume_dialog, null);
            volumeProgressBar = localView.findViewById(R.id.volume_progressbar);
            volumeDialog = new Dialog(context, R.style.video_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            localLayoutParams.x = context.getResources().getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int change = (int) (max * detalY * 3 / screenHeight);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + change, 0);
        int progress = (int) (startVolume * 100 / max + (detalY) * 3 * 100 / screenHeight);
        volumeProgressBar.setProgress(progress);
    }

    //  进度条更新
    protected void startProgressTimer() {
        // Cancels any running timer first; the task fires immediately and then every 300 ms on the
        // timer thread, hops to the UI thread through the Activity, and refreshes only while
        // playing or paused.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playState == 3
                                    || playState == 4) {
                                setTextAndProgress(0);
                            }
                        }
                    });
                }
            }
        }, 0, 300);
    }

    protected void setTextAndProgress(int secProgress) {

        // Progress is the played percent, e.g. position 45000 and duration 180000 give 25; zero
        // duration is treated as 1, and buffering comes from getBufferPercentage.
        int position = (int) getCurrentPosition();
        int duration = (int) getDuration();
        int progress = 0;
        if (0 == duration) {
            progress = position * 100 / 1;
        } else {
            progress = position * 100 / duration;
        }
        int secondaryProgress = getBufferPercentage();
        updateProgressUi(progress, secondaryProgress, position, duration);
    

    }

    protected void updateProgressUi(int progress, int secProgress, int currentPosition, int duration) {
        // The bar is not moved while the user touches the overlay, and zero readings are skipped,
        // so only resetProgress puts it back to zero.
        if (!touching && 0 != progress) {
            seekBar.setProgress(progress);
        }
        if (0 != secProgress) {
            seekBar.setSecondaryProgress(secProgress);
        }
        currentTimeText.setText(DateTimeUtil.formatDuration(currentPosition));
        totalTimeText.setText(DateTimeUtil.formatDuration(duration));
    }

    public void resetProgress() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText(DateTimeUtil.formatDuration(0));
        totalTimeText.setText(DateTimeUtil.formatDuration(0));
    }


    protected void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    //隐藏底部控制条
    public void scheduleHideControls() {
        // One-shot 2.5 s timer that hides the bottom bar and start button unless the state is then
        // 1, -1 or 5; the background becomes INVISIBLE rather than GONE.
        cancelHideTimer();
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playState != 1 && playState != -1 && playState != 5) {
                                bottomBackground.setVisibility(View.INVISIBLE);
                                startButton.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }, 2500);
    }

    protected void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }


    /**
     * 横竖屏切换
     */
    public void setFullScreenView(boolean isFullScreen) {
        // Swaps back and share button visibility and the full-screen icon; the swipe gestures in
        // onTouch work only while this flag is true.
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            shareButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(VISIBLE);
            fullscreenButton.setImageResource(R.drawable.video_not_full_screen);
        } else {
            backButton.setVisibility(GONE);
            shareButton.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.drawable.video_full_screen);
        }
    }


    /**
     * 沉浸式全屏切换
     */
    public void setImmersiveMode(final boolean immersive, final View view) {
        // Applies immersive or visible system UI flags and installs a listener that reapplies the
        // immersive flags when the status bar comes back; each call replaces the listener, so
        // calling with false installs one that never reapplies.
        if (immersive) {
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            view.setSystemUiVisibility(uiOptions);
        }

        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                        && immersive) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                    uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
                    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    view.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

    //设置Options参数初始化
    private void setOptions(int codec) {
        // Timeout is given in milliseconds, so 10 * 1000 is ten seconds; the codec argument comes
        // from init.
        AVOptions options = new AVOptions();
        // the unit of timeout is ms 毫秒为单位
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        //域名列表
        options.setStringArray("domain-list", domainList);
        options.setInteger("fast-open", 1);  //快速启动设置
        options.setInteger("log-level", 5);
        options.setInteger("accurate-seek", 1);

        setAVOptions(options);
    }


    /**
     * Shows the spinner, drops any queued message so only one retry is pending, and posts message
     * 1 to run after three seconds.
     */
    private void scheduleRetry() {
        // show progress bar
        loadingProgress.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(1), 3 * 1000);
    }


    @Override
    public void setVideoPath(String path) {
        // Stored before delegating so the retry handler can reload the same source.
        videoPath = path;
        super.setVideoPath(path);
    }


    /**
     *  视频分享调起
     */
    public void setShareInfo(Context context, String name, String id) {
        // Also replaces the context, which state changes cast to Activity and the gesture dialogs
        // and timers use.
        this.context = context;
        shareUrl = id;
        shareTitle = name;
    }

    /**
     * 回调接口
     */
    public interface PlayStateListener {
        /**
         * stopped is true on finish, error and idle, and false when onClick begins a fresh start.
         */
        void onPlayStateChanged(boolean stopped);
    }
}
