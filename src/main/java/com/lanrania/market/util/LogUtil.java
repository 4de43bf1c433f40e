/*
 * Logging facade whose three-argument methods have empty bodies, so every overload here discards
 * its message. The shorter overloads only forward with a null throwable, and single-argument
 * logInfo supplies the tag "loginfo".
 */
package com.lanrania.market.util;

public class LogUtil {

	public static void logDebug(String name, String message, Throwable t) {
	}

	public static void logDebug(String name, String message) {
		logDebug(name, message, null);
	}


	public static void logInfo(String name, String message, Throwable t) {
	}

	public static void logInfo(String message) {
		logInfo("loginfo", message, null);
	}

	public static void logInfo(String name, String message) {
		logInfo(name, message, null);
	}

	public static void logError(String name, String message, Throwable t) {
	}

	public static void logError(String name, String message) {
		logError(name, message, null);
	}
}
