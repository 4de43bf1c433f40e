/*
 * Glide module that chooses the bitmap decode format from the system's low-memory flag when Glide
 * is being built: RGB_565 when the device reports low memory, otherwise ARGB_8888. It registers no
 * extra components.
 */
package com.lanrania.market.util;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule{


	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// When the service is unavailable, no format is set and Glide keeps its own default.
		if(am!=null){
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			// 内存不足时用 RGB_565 解码以节省内存
			builder.setDecodeFormat(memoryInfo.lowMemory? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
		}
		
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}
}
