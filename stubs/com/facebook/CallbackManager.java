// Stand-in for the Facebook Android SDK. The stand-in's dialogs answer on the main looper, not
// through an activity result, so there is nothing here to hand on.
package com.facebook;

import android.content.Intent;

/**
 * Ignores results, unlike the SDK, which dispatches them.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
