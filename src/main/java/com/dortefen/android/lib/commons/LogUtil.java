/*
 * Derives a log tag from a class's simple name, dropping the package.
 */
package com.dortefen.android.lib.commons;

/**
 * 日志工具类
 */
public class LogUtil {
	public static String makeLogTag(Class cls) {
		return cls.getSimpleName();
	}
}
