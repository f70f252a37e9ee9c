package com.zenretro.gplay.tpdd;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import wyd.adapter.WydDelegateManager;
import wyd.adapter.WydExtenderBase;

/**
 * The game's launcher: hands itself and its GL view to the Java glue and forwards each lifecycle
 * call to the registered delegates.
 */
public class AppActivity extends Cocos2dxActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WydExtenderBase.setActivity(this);
    WydExtenderBase.setGLSurfaceView(getGLSurfaceView());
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
    WydDelegateManager.onActivityResult(requestCode, resultCode, data);
  }
}
