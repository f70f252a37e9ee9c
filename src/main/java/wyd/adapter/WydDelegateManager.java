/*
 * Keeps a static, lazily created set of WydDelegateBase objects and relays each lifecycle call to
 * every delegate in it. Until the first addDelegate the set is null, and every relay method does
 * nothing. Because it is a HashSet, duplicate registrations collapse and delegates are called in
 * no fixed order. Only onNewIntent catches and logs a delegate's Throwable and goes on. In the
 * other relays, an exception from one delegate ends the loop and reaches the caller.
 */
package wyd.adapter;

import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WydDelegateManager {
  /**
   * Null until the first addDelegate, and never reset to null, even after every delegate is
   * removed.
   */
  private static Set<WydDelegateBase> m_delegateSet = null;

  public static void addDelegate(WydDelegateBase delegate) {
    if (m_delegateSet == null) {
      m_delegateSet = new HashSet<WydDelegateBase>();
    }

    // A delegate already present is not added again, so it is still called once per event.
    m_delegateSet.add(delegate);
  }

  /**
   * Removing before any add, or removing a delegate that was never added, changes nothing.
   */
  public static void removeDelegate(WydDelegateBase delegate) {
    if (m_delegateSet != null) {
      m_delegateSet.remove(delegate);
    }
  }

  public static void onResume() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onResume();
      }
    }
  }
  
  public static void onPause() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onPause();
      }
    }
  }
  
  public static void onCreate() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onCreate();
      }
    }
  }
  
  public static void onNewIntent(Intent intent) {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        WydDelegateBase delegate = it.next();
        try {
          delegate.onNewIntent(intent);
        } catch (Throwable t) {
          Log.d(WydDelegateManager.class.getName(), "onNewIntent failed", t);
        }
      }
    }
  }
  
  public static void onFinish() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onFinish();
      }
    }
  }
  
  public static void onStart() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onStart();
      }
    }
  }
  
  public static void onStop() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onStop();
      }
    }
  }
  public static void onDestroy() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onDestroy();
      }
    }
  }
  
  public static void onRestart() {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onRestart();
      }
    }
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (m_delegateSet != null) {
      Iterator<WydDelegateBase> it = m_delegateSet.iterator();
      while (it.hasNext()) {
        it.next().onActivityResult(requestCode, resultCode, data);
      }
    }
  }

}
