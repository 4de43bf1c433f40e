/*
 * Finds the app's distribution channel by scanning its own installed APK for a META-INF entry
 * whose name starts with a fixed prefix, then keeping the text after the first underscore.
 * resolveChannel caches a found name in a static field, so once a non-empty name is found later
 * calls return it without opening the archive again. getChannel falls back to a fixed default name
 * when no entry yields a channel.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取app，所属渠道
 *
 */

public class ChannelHelper {


	/**
	 * Cached channel name; it stays empty, and the archive is re-read on each call, until a lookup
	 * finds a non-empty name.
	 */
	private static String channelName;

	public static String getChannel(Context context) {
		String channel = ChannelHelper.resolveChannel(context, "");

		if (TextUtils.isEmpty(channel)) {
			channel = "juanmeng";
		} else {
			// The first call has already cached a non-empty name, so this call returns that same
			// cached value.
			channel = ChannelHelper.resolveChannel(context, "");
		}
		return channel;
	}

	public static String resolveChannel(Context context, String defaultChannel) {

		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}

		// Entries are matched against the prefix "META-INF/cztchannel".
		channelName = readMetaInfEntry(context, "cztchannel");

		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}

		return defaultChannel;
	}

	private static String readMetaInfEntry(Context context, String entryName) {
		String sourceDir = context.getApplicationInfo().sourceDir;
		String parentEntryName = "META-INF/" + entryName;
		String entryValue = "";

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(sourceDir);

			Enumeration entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String metaEntryName = ((ZipEntry) entries.nextElement()).getName();
				// Entries are matched as a prefix, and the first match in archive order wins
				// because the loop breaks on it.
				if (metaEntryName.startsWith(parentEntryName)) {
					entryValue = metaEntryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 渠道名为条目名中第一个下划线之后的部分
		String[] parts = entryValue.split("_");
		// Example: entry "META-INF/cztchannel_abc_1" splits into three parts, and parts[0] is
		// "META-INF/cztchannel", so the result is "abc_1". With no match (entryValue "") or no
		// underscore, there is only one part and "" is returned.
		return (parts.length >= 2) ? entryValue.substring(parts[0].length() + 1) : "";
	}

}
