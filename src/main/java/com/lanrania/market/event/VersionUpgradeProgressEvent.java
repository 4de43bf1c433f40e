/*
 * Mutable carrier for one download update, set by the sender and read by the receiver. Nothing
 * validates the values: progress is not clamped and status may hold any int. File is Serializable,
 * so the whole event serializes.
 */
package com.lanrania.market.event;

import java.io.File;
import java.io.Serializable;

/**
 * 新版本下载进度，由 XUtilUpgradeVersionService 发出，VersionUpgradeDialog 接收。
 * status：0 下载中（progress 为 100 时表示已完成，updateFile 为安装包），1 下载失败，
 * 2 当前没有下载任务，3 已暂停 / 等待继续。
 */
public class VersionUpgradeProgressEvent implements Serializable {
    private int progress;
    private int status;
    private File updateFile;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public File getUpdateFile() {
        return updateFile;
    }

    public void setUpdateFile(File updateFile) {
        this.updateFile = updateFile;
    }
}
