package org.cyritra.hdc;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep sleeps for real (Robolectric's returns at once, which makes the uploader spin),
 * 250 times shorter: the uploader's 500 ms pass takes 2 ms, its 5 minute heartbeat about 1.5 s.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class PacedSleep extends ShadowPausedSystemClock {
  @Implementation
  protected static void sleep(long ms) {
    try {
      // Integer division: any sleep under 250 ms becomes 0, 500 ms becomes 2 ms, and 300000 ms
      // becomes 1200 ms.
      Thread.sleep(ms / 250);
    } catch (InterruptedException e) {
      // The interrupt flag is set again so the sleeping thread's loop can still see it.
      Thread.currentThread().interrupt();
    }
  }
}
