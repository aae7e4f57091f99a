/*
 * Wraps a log4j Logger made for the given class and passes debug, info and error messages, with or
 * without a throwable, on unchanged.
 */
package com.ga.isl.util;

import org.apache.log4j.Logger;

/**
 * 
 * 功能：日志类，通过log4j输出；
 */
public class IslLog {
	private Logger logger = null;

	public IslLog(Class<?> clazz) {
		logger = Logger.getLogger(clazz);
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void error(String message) {
		logger.error(message);
	}

	public void error(String message, Throwable t) {
		logger.error(message, t);
	}
}
