/*
 * Base for Java extenders paired with a native object: loading the class loads the WydPlAdapter
 * library, each instance keeps the native object's address, and callbackByMethodName passes that
 * address, a method name and a parameter to native code. The activity, GL view and handlers are
 * static, shared by all subclasses, and filled by setActivity and setGLSurfaceView, which the
 * runOn helpers rely on to reach the right thread.
 */
package wyd.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

abstract public class WydExtenderBase {
  static {
    System.loadLibrary("WydPlAdapter");
  }
  protected final static String TAG = "WydExtenderBase"; 
  protected static Activity m_activity = null;
  protected static Cocos2dxGLSurfaceView m_glSurfaceView = null;
  protected static Handler m_mainThreadHandler = null;
  protected static Handler m_glThreadHandler = null;
  protected long m_cppObjectAddr = 0;
  public WydExtenderBase(long cppObjAddr) {
    m_cppObjectAddr = cppObjAddr;
  }
  abstract public String getVersion();
  
  public static void setGLSurfaceView(Cocos2dxGLSurfaceView glView) {
    m_glSurfaceView = glView;
    m_glThreadHandler = m_glSurfaceView.getHandler();
  }
  
  public static void setActivity(Activity activity) {
    m_activity = activity;
    // new Handler() binds to the calling thread's Looper, so runOnMainThread posts to whichever
    // thread called setActivity.
    m_mainThreadHandler = new Handler();
  }
  
  public static Activity getActivity() {
    return m_activity;
  }
  
  public static void runOnGLThread(Runnable r) {
    if (m_glSurfaceView != null) {
      m_glSurfaceView.queueEvent(r);
    } else if (m_glThreadHandler != null) {
      m_glThreadHandler.post(r);
    } else {
      // With neither GL view nor handler set, the runnable runs synchronously on the caller's
      // thread.
      Log.i(TAG, "call runnable invoked on main thread");
      r.run();
    }
  }
  
  public static void runOnMainThread(Runnable r) {
    if (m_mainThreadHandler != null) {
      m_mainThreadHandler.post(r);
    } else if (m_activity != null && (m_activity instanceof Activity)) {
      m_activity.runOnUiThread(r);
    }
  }
  
  @Override
  protected void finalize() {
    Log.i(TAG, "call finalize()");  
  }
  
  public static boolean isClassExist(String className) {
    boolean result = false;
    // An empty name returns false without a lookup; a slash-separated name such as a/b/C becomes
    // a.b.C for Class.forName.
    if (1 > className.length()) {
      return result;
    }
    String newClassName = className.replace("/", ".");
    try
    {
        Class.forName(newClassName);
        result = true;
    }
    catch (ClassNotFoundException e)
    {
        Log.e(TAG, "Class '" + newClassName + "' is not exist");
    }
    return result;
  }
  public native void callbackByMethodName(long cppObjAddr, final String methodName, final String param);
}
