/*
 * Base for tasks that track a READY, RUN or FINISH state and carry one display value, while
 * subclasses supply retry, cancel, error and parameter details. State changes are synchronized on
 * the task, and finish wakes every thread blocked in waitUntilFinished.
 */
package com.zz.billing.sdk2;

import android.content.Context;

public abstract class BaseTask {
	private State state;
	private Object value;

	/**
	 * Starts in FINISH, so waiting on a new task returns at once until markReady or markRunning is
	 * called.
	 */
	protected BaseTask() {
		finish();
	}

	private enum State {
		READY, RUN, FINISH
	};

	/**
	 * A null value gives an empty string, a TextProvider is asked for its text, and any other
	 * value uses String.valueOf.
	 */
	public String describe(Context context) {
		if (value == null) {
			return "";
		}
		if (value instanceof TextProvider) {
			return ((TextProvider) value).getText(context);
		}
		return String.valueOf(value);
	}

	public abstract boolean canRetry();

	public abstract boolean isCancelable();

	public abstract ParamsProvider getParamsProvider();

	public abstract int getErrorCode();

	public abstract boolean isOffline();

	public abstract int getStatusCode();

	public abstract void reset();

	public void setValue(Object value) {
		this.value = value;
	}

	protected synchronized boolean isFinished() {
		return state == State.FINISH;
	}

	public synchronized void finish() {
		state = State.FINISH;
		notifyAll();
	}

	protected synchronized void markReady() {
		state = State.READY;
	}

	protected synchronized void markRunning() {
		state = State.RUN;
	}

	/**
	 * An interrupt is printed and waiting resumes; the loop checks the state again after each
	 * wake-up.
	 */
	protected synchronized void waitUntilFinished() {
		while (true) {
			if (isFinished()) {
				break;
			}
			try {
				wait();
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			} catch (IllegalMonitorStateException illegalMonitorStateException) {
				illegalMonitorStateException.printStackTrace();
				break;
			}
		}
	}

	public boolean hasNoValue() {
		return value == null;
	}

	/**
	 * No listener by default; subclasses may return one.
	 */
	public ActivityResultListener getResultListener() {
		return null;
	}

	public interface TextProvider {
		public String getText(Context context);
	}

}
