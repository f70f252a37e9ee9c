/*
 * Starts the game's Cocos2d-x activity and wires the Java glue to it: after the base setup it
 * gives this activity and its GL view to the helper classes, starts the push service with the
 * notice URL, and then lets the registered delegates run their onCreate. Every later lifecycle
 * call runs the base class first and then WydDelegateManager, so delegates always see the
 * activity's own step already done.
 */
package com.zenretro.gplay.tpdd;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import wyd.adapter.WydDelegateManager;
import wyd.adapter.WydExtenderBase;
import wyd.android.push.WydPushInterface;
import wyd.android.ui.WYDWebView;
import wyd.android.ui.WZLocation;
import wyd.android.ui.WZNotification;
import wyd.android.ui.WZWebView;
import wyd.android.utils.DeviceHelper;
import wyd.android.utils.ExpansionFileHelper;
import wyd.android.utils.WydCommonUtil;

/**
 * The game's launcher: hands itself and its GL view to the Java glue and forwards each lifecycle
 * call to the registered delegates.
 */
public class AppActivity extends Cocos2dxActivity {
  /** Where the notice service fetches the game's notice file (the stand-in server by default). */
  public static String noticeUrl = "http://127.0.0.1:8080/wyd/notice.xml";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run first: the GL surface view read on the next lines is set up by the Cocos2d-x base
    // onCreate.
    super.onCreate(savedInstanceState);
    // The glue classes get the activity before WydDelegateManager.onCreate, so delegates can
    // already reach it.
    WydExtenderBase.setActivity(this);
    WydExtenderBase.setGLSurfaceView(getGLSurfaceView());
    WZWebView.setActivity(this);
    WYDWebView.setActivity(this);
    WZLocation.setActivity(this);
    WZNotification.setActivity(this);
    DeviceHelper.setActivity(this);
    ExpansionFileHelper.setActivity(this);
    // An interrupted init is only printed; startup goes on with the push service.
    try {
      WydCommonUtil.init(getApplicationContext(), this);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // The push interface is given the notice URL before its service starts.
    WydPushInterface.getInstance().init(this, noticeUrl);
    WydPushInterface.getInstance().startService();
    WydDelegateManager.onCreate();
  }

  @Override
  protected void onStart() {
    super.onStart();
    WydDelegateManager.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    WydDelegateManager.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    WydDelegateManager.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    WydDelegateManager.onStop();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    WydDelegateManager.onRestart();
  }

  @Override
  public void finish() {
    super.finish();
    // Delegates are told after the base finish has run.
    WydDelegateManager.onFinish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    WydDelegateManager.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    WydDelegateManager.onNewIntent(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each result goes to the delegates and to the image cropper alike; nothing here filters by
    // request code.
    WydDelegateManager.onActivityResult(requestCode, resultCode, data);
    DeviceHelper.callImageCropperOnResult(requestCode, resultCode, data);
  }
}
