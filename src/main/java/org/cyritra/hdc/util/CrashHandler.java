/*
 * Uncaught-exception handler that logs the thread and exception at SEVERE to HdcLog's shared
 * logger, if init has created it, then hands the exception on to the handler it wraps.
 */
package org.cyritra.hdc.util;

import java.util.logging.Level;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	final Thread.UncaughtExceptionHandler defaultHandler;

	Thread.UncaughtExceptionHandler chainedHandler;

	CrashHandler(Thread.UncaughtExceptionHandler handler) {
		defaultHandler = handler;
		chainedHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (HdcLog.logger != null) {
			HdcLog.logger.log(Level.SEVERE, String.valueOf(thread), ex);
		}
		if (chainedHandler != null) {
			chainedHandler.uncaughtException(thread, ex);
		}
	}

}
