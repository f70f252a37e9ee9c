/*
 * Turns screen events into HdcCenter's keyguardLocked flag. Screen off marks it locked and user
 * present unlocks it. A keyguard check reads the current state from KeyguardManager.
 */
package org.cyritra.hdc.operator;

class ScreenListener implements ScreenWatcher.ScreenCallback {

    final HdcCenter owner;

    ScreenListener(HdcCenter owner) {
        this.owner = owner;
    }

    @Override
    public void onUserPresent() {
        owner.keyguardLocked = false;
    }

    @Override
    public void onKeyguardCheck() {
        owner.keyguardLocked = owner.keyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onScreenOff() {
        owner.keyguardLocked = true;
    }
}
