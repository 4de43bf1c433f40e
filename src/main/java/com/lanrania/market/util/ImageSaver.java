/*
 * Saves a bitmap as a timestamped JPEG, then makes it visible in the device gallery. saveBitmap
 * picks the public DCIM/Camera folder when external storage is mounted, and otherwise a private
 * folder under the app's files dir. It writes the file and, on success, hands the path and the
 * private-or-public flag to scanMediaFile. scanMediaFile registers the image differently for each
 * location. Feedback is given by toast, plus a Snackbar carrying the exception text when writing
 * fails.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import com.lanrania.market.toast.ToastUtil;

/**
 * 图片保存
 */
public class ImageSaver {

    //将图片保存为本地文件,并提示图片保存路径
    public static boolean saveBitmap(Context context, Bitmap bitmap,
                                     View snackbarView) {
        boolean success = false;
        String errorMsg = null;
        File imageFileDir;//文件夹
        boolean isLocalState = false;//是否保存在应用内部目录
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {//sdcard中
            imageFileDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), "DCIM/"
                    + "Camera");
        } else {//手机中
            imageFileDir = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + "qr_code_path");
            isLocalState = true;
        }
        // The mkdirs result is not checked; if the folder cannot be created, opening the stream
        // fails and the error path below runs.
        if (!imageFileDir.exists()) {
            imageFileDir.mkdirs();
        }
        // The name is built from the epoch milliseconds, so two saves in the same millisecond
        // target the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFilePath = new File(imageFileDir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFilePath);
            // A null bitmap makes this throw, and the catch turns that into the failure path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = e.toString();
        } finally {
            if (success) {
                scanMediaFile(context, imageFilePath.getAbsolutePath(),
                        isLocalState);
                // On success the caller's bitmap is recycled, so it must not be drawn or reused
                // after this method returns true.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
                ToastUtil.showToast(context, "图片保存为"
                        + imageFilePath.getAbsolutePath());
            } else {
                ToastUtil.showToast(context, "存储图片失败");
                if (!CommonUtil.isEmpty(errorMsg)) {
                    try {
                        // Snackbar.make throws when it cannot find a suitable parent for the given
                        // view, so that failure is caught and only the toast remains.
                        Snackbar.make(snackbarView, errorMsg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    //保存后通知更新相册
    private static void scanMediaFile(Context con, String filename,
                                      boolean isLocal) {
        Log.v("TAG", "media scanner completed");
        if (isLocal) {//本地保存
            try {
                // insertImage copies the private file into the shared MediaStore, because the
                // private folder is not scanned by the gallery. It throws FileNotFoundException if
                // the path cannot be read.
                MediaStore.Images.Media.insertImage(con.getContentResolver(),
                        filename, "title", "description");

                con.sendBroadcast(new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(new File(filename))));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            //通知媒体扫描程序扫描该文件
            MediaScannerConnection.scanFile(con, new String[]{filename}, null, null);
            // The file is handed to both the scanner connection and the legacy scan broadcast, so
            // either path can index it.
            con.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + filename)));
        }
    }
}
