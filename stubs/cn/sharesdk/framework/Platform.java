/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves. A Platform hands a share to
   another app (WeChat, QQ, Weibo, ...). None of those apps is installed on this host, so
   isClientValid() is false and share() reports onError(platform, 9, "client not installed").
   A test can install a fake client with ShareSDK.setClientInstalled; then share() records the
   params (getLastShared) and reports onComplete. The answer is posted to the main looper, as the
   real share returns from the other app later (the app sets its listener after calling share). */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private volatile PlatformActionListener listener;
    private volatile ShareParams lastShared;

    protected Platform(String name) {
        this.name = name;
    }

    /** Whether the app this platform shares to is installed. */
    public boolean isClientValid() {
        return ShareSDK.isClientInstalled(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (!isClientValid()) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_SHARE, new Throwable("client not installed"));
                    }
                    return;
                }
                lastShared = params;
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** For tests: the params of the last share the (fake) client accepted, or null. */
    public ShareParams getLastShared() {
        return lastShared;
    }

    public static class ShareParams {
        private int shareType;
        private String text;
        private String title;
        private String imageUrl;
        private String titleUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
