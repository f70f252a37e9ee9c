package com.zz.sdk2.api;

/**
 * Guards the "devicesyn" state and marks that a DeviceSyncThread is running.
 */
final class SyncLock {

	/**
	 * Each call is atomic alone; a check followed by a set needs lock held around both.
	 */
	static final Object lock = new Object();
	private static boolean syncing;

	static void setSyncing(boolean value) {
		synchronized (lock) {
			syncing = value;
		}
	}

	static boolean isSyncing() {
		synchronized (lock) {
			return syncing;
		}
	}
}
