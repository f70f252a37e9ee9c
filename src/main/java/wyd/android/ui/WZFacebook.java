/*
 * Declares a class that holds only a static Activity reference, initially null.
 */
package wyd.android.ui;

import android.app.Activity;

public class WZFacebook 
{
	private static Activity m_activity = null;
}
