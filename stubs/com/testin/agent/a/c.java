// Stand-in for a class of the Testin crash-reporting SDK (not to be had here), for the agent
// fragments in src/main to compile: only the members they call, doing nothing.
package com.testin.agent.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class c implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
