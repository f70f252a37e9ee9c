package wyd.android.utils;

import wyd.adapter.WydExtenderBase;

/**
 * Moves work to the UI thread or to the game's GL thread, through the handlers WydExtenderBase
 * keeps for the activity and its GL view.
 */
public class WZRunnableUtils
{
	public static void runOnMainThread(Runnable r)
	{
		WydExtenderBase.runOnMainThread(r);
	}

	public static void runOnGLThread(Runnable r)
	{
		WydExtenderBase.runOnGLThread(r);
	}
}
