/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.widget.PLVideoView), which no registry
 * serves and whose real decoder is native code on the device. This view decodes and shows nothing.
 * It keeps honest player state on the main thread clock: setVideoPath "prepares" the stand-in media
 * (a post to the main looper), start() advances the position every 100 ms while playing, reaching
 * the end reports completion, an empty path reports "open failed" (-2). The stand-in media lasts
 * DEFAULT_STAND_IN_DURATION ms unless setStandInDuration says otherwise. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * State moves only through the posted runnables and the public calls below, all on the main
 * looper, and the position is worked out from uptime instead of being read from a decoder. Unlike
 * the library's view, which reports buffering as a stream arrives and sends several kinds of info
 * events, this one jumps from 0 straight to 100 percent once prepared and sends only the
 * rendering-start info event and the open-failed error.
 */
public class PLVideoView extends FrameLayout {
    /** Length of the stand-in media, in ms, unless setStandInDuration is called. */
    public static final long DEFAULT_STAND_IN_DURATION = 60_000L;
    /** Size reported for the stand-in media once prepared. */
    public static final int STAND_IN_VIDEO_WIDTH = 1280;
    public static final int STAND_IN_VIDEO_HEIGHT = 720;

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int ERROR_CODE_OPEN_FAILED = -2;
    private static final long TICK_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnBufferingUpdateListener bufferingUpdateListener;
    private PLOnVideoSizeChangedListener videoSizeChangedListener;
    private PLOnErrorListener errorListener;
    private View bufferingIndicator;
    private View coverView;
    private int displayAspectRatio;
    private AVOptions avOptions;

    private long standInDuration = DEFAULT_STAND_IN_DURATION;
    private String path;
    private boolean prepared;
    private boolean wantPlaying;
    private boolean playing;
    private boolean renderingStarted;
    private long duration;
    private long position;
    private long lastTickAt;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            duration = standInDuration;
            position = Math.min(position, duration);
            showView(bufferingIndicator, false);
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(STAND_IN_VIDEO_WIDTH, STAND_IN_VIDEO_HEIGHT);
            }
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(100);
            }
            if (wantPlaying) {
                beginPlaying();
            }
        }
    };

    private final Runnable renderingStartTask = new Runnable() {
        @Override
        public void run() {
            showView(coverView, false);
            if (infoListener != null) {
                infoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    private final Runnable openFailedTask = new Runnable() {
        @Override
        public void run() {
            showView(bufferingIndicator, false);
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_OPEN_FAILED);
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            advance();
            if (position >= duration) {
                playing = false;
                wantPlaying = false;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            } else {
                mainHandler.postDelayed(this, Math.min(TICK_MS, duration - position));
            }
        }
    };

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Length of the stand-in media (ms > 0), for the current video and the ones opened later. */
    public void setStandInDuration(long ms) {
        if (ms <= 0) {
            throw new IllegalArgumentException("duration must be > 0: " + ms);
        }
        standInDuration = ms;
        if (prepared) {
            advance();
            duration = ms;
            position = Math.min(position, duration);
        }
    }

    public void setVideoPath(String videoPath) {
        reset();
        path = videoPath;
        if (videoPath == null || videoPath.isEmpty()) {
            mainHandler.post(openFailedTask);
        } else {
            showView(bufferingIndicator, true);
            mainHandler.post(prepareTask);
        }
    }

    public void start() {
        if (path == null || path.isEmpty()) {
            return;
        }
        wantPlaying = true;
        if (prepared && !playing) {
            beginPlaying();
        }
    }

    public void pause() {
        wantPlaying = false;
        if (playing) {
            advance();
            playing = false;
            mainHandler.removeCallbacks(tick);
        }
    }

    public void seekTo(long ms) {
        advance();
        position = Math.max(0, prepared ? Math.min(ms, duration) : ms);
        if (playing) {
            mainHandler.removeCallbacks(tick);
            mainHandler.post(tick);
        }
    }

    public void stopPlayback() {
        reset();
        path = null;
    }

    public long getDuration() {
        return prepared ? duration : 0;
    }

    public long getCurrentPosition() {
        if (playing) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - lastTickAt);
        }
        return position;
    }

    /** The stand-in media is all there once prepared. */
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    /**
     * Stored only and never read here, so it changes nothing on screen, whereas the library's view
     * uses it to scale the picture inside the view.
     */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    private void beginPlaying() {
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        lastTickAt = SystemClock.uptimeMillis();
        showView(bufferingIndicator, false);
        if (!renderingStarted) {
            renderingStarted = true;
            mainHandler.post(renderingStartTask);
        }
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, Math.min(TICK_MS, duration - position));
    }

    /** Folds the time played since the last tick into the position. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (playing) {
            position = Math.min(duration, position + now - lastTickAt);
        }
        lastTickAt = now;
    }

    private void reset() {
        mainHandler.removeCallbacks(prepareTask);
        mainHandler.removeCallbacks(renderingStartTask);
        mainHandler.removeCallbacks(openFailedTask);
        mainHandler.removeCallbacks(tick);
        prepared = false;
        wantPlaying = false;
        playing = false;
        renderingStarted = false;
        duration = 0;
        position = 0;
        showView(coverView, true);
    }

    private static void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
