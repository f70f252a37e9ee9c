/*
 * Launches AppActivity under Robolectric and prints the extender's activity, the GL view and the
 * window's whole view tree.
 */
package com.zenretro.gplay.tpdd;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wyd.adapter.WydExtenderBase;

/** The README's start command: launches the game's activity in Robolectric, its host here. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    System.out.println("started " + WydExtenderBase.getActivity());
    System.out.println("GL view " + activity.getGLSurfaceView());
    // The decor view is the window's root, so printing from it lists every view, each nested level
    // indented by two more spaces.
    print(activity.getWindow().getDecorView(), "");
  }

  /**
   * Depth-first: prints a view's class name, then its children in index order.
   */
  private static void print(View view, String indent) {
    System.out.println(indent + view.getClass().getName());
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
