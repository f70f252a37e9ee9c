/*
 * Declares the activity lifecycle and result callbacks that WydDelegateManager relays to every
 * registered delegate.
 */
package wyd.adapter;

import android.content.Intent;

public interface WydDelegateBase {
  public void onResume();

  public void onPause();

  public void onCreate();

  public void onNewIntent(Intent intent);

  public void onFinish();

  public void onStart();
   
  public void onStop();

  public void onDestroy();

  public void onRestart();

  public void onActivityResult(int requestCode, int resultCode, Intent data);
}
