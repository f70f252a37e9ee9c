package com.zenretro.gplay.tpdd;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import wyd.adapter.WydExtenderBase;

/** Plays the game's native side: records each callback that goes back to it. */
@Implements(WydExtenderBase.class)
public class ShadowWydExtenderBase {
  /**
   * Each entry is {address, method name, params}. The list is static, so tests that read it must
   * clear it.
   */
  public static final List<String[]> calls = new ArrayList<>();

  @Implementation
  protected void callbackByMethodName(long cppObjAddr, String methodName, String param) {
    calls.add(new String[] {String.valueOf(cppObjAddr), methodName, param});
  }

  /** The params of the last callback named methodName, or null. */
  public static String last(String methodName) {
    // Searches from the end, so the newest matching callback wins.
    for (int i = calls.size() - 1; i >= 0; i--) {
      if (calls.get(i)[1].equals(methodName)) {
        return calls.get(i)[2];
      }
    }
    return null;
  }
}
