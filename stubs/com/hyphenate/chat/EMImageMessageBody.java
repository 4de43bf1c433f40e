/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   the picture of an IMAGE message. Width and height are read from the local file's header. The
   stand-in chat server stores no files, so a sent picture gets no remote or thumbnail URL. */
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int width;
    private final int height;

    public EMImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imageFile.isFile()) {
            BitmapFactory.decodeFile(localUrl, options);
        }
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** Null: the stand-in server keeps no copy of the picture. */
    public String getRemoteUrl() {
        return null;
    }

    /** Null: the stand-in server makes no thumbnails. */
    public String getThumbnailUrl() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
