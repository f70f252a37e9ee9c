package com.zz.sdk2.api;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

/** Drops the SDK's singletons, which keep the first test's Context, between tests. */
public final class Sdk2Reset {

  public static void reset() throws Exception {
    clear(SessionManager.class, "instance");
    clear(ApiClient.class, "instance");
    clear(com.zz.sdk2.session.SessionStore.class, "instance");
    clear(com.zz.billing.sdk2.SDKManager.class, "instance");
    // Static flags are cleared too, as they would otherwise carry into the next test.
    SyncLock.setSyncing(false);
    PrefsUtil.setRegisterFeedback(false);
  }

  private static void clear(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    // A static field is set with a null target; a wrong name throws NoSuchFieldException.
    f.set(null, null);
  }

  /** Waits for the device sync a log-in started. */
  public static void awaitSync() throws InterruptedException {
    long deadline = System.currentTimeMillis() + 20000;
    // Gives up after 20 s instead of failing, so callers may go on with a sync still running.
    while (SyncLock.isSyncing() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
  }

  /** After a test: waits for the device sync, stops the stand-in server, drops the singletons. */
  public static void stopServer(HttpServer server) throws Exception {
    // The sync is awaited before the server stops, and the singletons are dropped only after both.
    awaitSync();
    server.stop(0);
    reset();
  }
}
