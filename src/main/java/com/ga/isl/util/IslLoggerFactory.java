/*
 * Hands out a fresh IslLog bound to the given class each call.
 */
package com.ga.isl.util;

/**
 * 
 * 功能：日志管理类；
 */
public class IslLoggerFactory {
	public static IslLog getLog(Class<?> clazz) {
		return new IslLog(clazz);
	}
}
