/*
 * Bare Service that does no work: onBind returns null, so it cannot be bound, and START_STICKY
 * asks the system to recreate it after it is killed.
 */
package com.lanrania.market.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的用户自定义推送服务，传给 PushManager.initialize。推送消息由 PushReceiver 处理，
 * 这个服务只负责让推送进程保持运行：不提供绑定，被系统杀掉后自动重启。
 */
public class HjPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
