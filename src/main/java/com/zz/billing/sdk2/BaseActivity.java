/*
 * Base class of the SDK's screens, holding the state they share: one current background task or
 * thread, the dialogs shown over the screen, one activity-result listener and the time of the last
 * accepted click. Registering a task or listener replaces the previous one, while dialogs
 * accumulate until hideDialogs dismisses and forgets them all. onDestroy cancels the current task
 * and dismisses the registered dialogs. The input checks return 0 when the input passes, or else a
 * string resource id for the message to show, which showToast(int) skips when it is 0.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.sdk2.api.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's screens: keeps the one running task (or thread), the dialogs shown over it and
 * the listener of activity results, and holds the shared input checks. Each screen names these
 * under its own words; those names are the one-line delegates at the end.
 */
public class BaseActivity extends Activity {

    /**
     * Holds an AsyncTask or a Thread; setting a new one drops the old reference without cancelling
     * it.
     */
    private Object currentTask;
    private final List<Dialog> dialogs = new ArrayList<Dialog>();
    private ActivityResultListener resultListener;
    private long lastClickTime;
    private Runnable pendingAction;

    // ---- task registry ----

    void addTask(AsyncTask task) {
        // Replaces any earlier task, which keeps running but no longer counts for isCurrentTask.
        currentTask = task;
    }

    void addThread(Thread thread) {
        currentTask = thread;
    }

    /** A task's result counts only while it is still the screen's current one. */
    boolean isCurrentTask(Object task) {
        // Compares identity, so a task that has been replaced or cancelled reads false even while
        // it is still finishing.
        return task != null && task == currentTask;
    }

    boolean isBusy() {
        Object t = currentTask;
        if (t instanceof AsyncTask) {
            // A task that has not started yet or is still running counts as busy.
            return ((AsyncTask) t).getStatus() != AsyncTask.Status.FINISHED;
        }
        return t instanceof Thread && ((Thread) t).isAlive();
    }

    void cancelTask() {
        Object t = currentTask;
        // Cleared before cancelling, so the cancelled task's late result already fails
        // isCurrentTask.
        currentTask = null;
        if (t instanceof AsyncTask) {
            ((AsyncTask) t).cancel(true);
        } else if (t instanceof Thread) {
            ((Thread) t).interrupt();
        }
    }

    void clearPending() {
        // Forgets the task without cancelling it, then dismisses the dialogs.
        currentTask = null;
        hideDialogs();
    }

    // ---- dialog registry ----

    void addDialog(Dialog dialog) {
        if (dialog != null) {
            dialogs.add(dialog);
        }
    }

    /** Copies the list first: dismissing a loading dialog may call back into this screen. */
    void hideDialogs() {
        // Copied and cleared first, so a dialog added during a dismiss callback survives into the
        // new list instead of being lost.
        List<Dialog> shown = new ArrayList<Dialog>(dialogs);
        dialogs.clear();
        for (Dialog d : shown) {
            // Dialogs already closed are dropped from the list without being dismissed again.
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    boolean hasPendingDialog() {
        for (Dialog d : dialogs) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    // ---- activity results ----

    void addListener(ActivityResultListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- saved state and intent ----

    long readLong(Intent intent, Bundle state, String key, long dflt) {
        // Saved state wins over the intent, so a value restored after recreation takes precedence
        // over the launch extras; with neither present the default is returned.
        if (state != null && state.containsKey(key)) {
            return state.getLong(key, dflt);
        }
        return intent != null ? intent.getLongExtra(key, dflt) : dflt;
    }

    int readInt(Intent intent, Bundle state, String key, int dflt) {
        if (state != null && state.containsKey(key)) {
            return state.getInt(key, dflt);
        }
        return intent != null ? intent.getIntExtra(key, dflt) : dflt;
    }

    String readString(Intent intent, Bundle state, String key) {
        if (state != null && state.containsKey(key)) {
            return state.getString(key);
        }
        return intent != null ? intent.getStringExtra(key) : null;
    }

    // ---- messages ----

    void showToast(int resId) {
        // A 0 id, which is what the input checks return on success, shows nothing.
        if (resId != 0) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // ---- views ----

    /** Sets the listener only where the view exists. */
    void bindClick(Dialog dialog, int id, View.OnClickListener listener) {
        // A null dialog means the view is looked up in the activity's own layout.
        View v = dialog == null ? findViewById(id) : dialog.findViewById(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    void setVisibility(int id, int visibility) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    int getViewVisibility(Dialog dialog, int id, int dflt) {
        // The dialog must not be null here; only a missing view falls back to dflt.
        View v = dialog.findViewById(id);
        return v == null ? dflt : v.getVisibility();
    }

    void setViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** True when the last accepted click was less than half a second ago. */
    boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Blocked clicks do not move lastClickTime: after an accepted click at 1000 ms, a click at
        // 1400 is blocked (400 < 500) and one at 1600 is accepted (600 ≥ 500).
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---- input checks: 0, or the id of the message to show ----

    int checkAccount(String account, int max) {
        // Checks run from empty, to too short (under 6), to too long (over max), to characters;
        // only the first failure is reported, so "ab!" reports too short rather than the bad
        // character.
        if (account == null || account.length() == 0) {
            return R.string.com_zzsdk2_err_account_empty;
        } else if (account.length() < 6) {
            return R.string.com_zzsdk2_err_account_bad_short;
        } else if (account.length() > max) {
            return R.string.com_zzsdk2_err_account_bad_long;
        } else if (!account.matches("[a-zA-Z0-9_]+")) {
            return R.string.com_zzsdk2_err_account_bad_char;
        }
        return 0;
    }

    int checkPassword(String password, int max) {
        if (password == null || password.length() == 0) {
            return R.string.com_zzsdk2_err_password_empty;
        } else if (password.length() < 6) {
            return R.string.com_zzsdk2_err_password_bad_short;
        } else if (password.length() > max) {
            return R.string.com_zzsdk2_err_password_bad_long;
        } else if (!password.matches("[\\x21-\\x7e]+")) {
            return R.string.com_zzsdk2_err_password_bad_char;
        }
        return 0;
    }

    int checkPhone(String phone) {
        // Null, empty and anything with a non-digit, such as a leading '+', all fail.
        return phone != null && phone.matches("[0-9]+") ? 0 : R.string.jar_error_phone_number;
    }

    // ---- activity stack ----

    void openActivity(Intent intent, Activity host) {
        // The host is pushed before the new screen starts.
        ActivityStack.push(host);
        startActivity(intent);
    }

    void closeActivity(Class<?> clazz) {
        ActivityStack.finishActivities(clazz);
    }

    boolean hasPendingAction() {
        return pendingAction != null;
    }

    void runPendingAction() {
        // Cleared before running, so a pending action runs at most once even if it sets a new one.
        Runnable r = pendingAction;
        pendingAction = null;
        r.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current task and dismisses the registered dialogs as the screen goes away.
        cancelTask();
        hideDialogs();
    }

    // ---- the screens' own names for the above ----

    void registerTask(AsyncTask t) { addTask(t); }
    void setRunningTask(AsyncTask t) { addTask(t); }
    void setPendingTask(AsyncTask t) { addTask(t); }
    void monitorTask(AsyncTask t) { addTask(t); }
    void attachLoginTask(AsyncTask t) { addTask(t); }
    boolean isProcessing() { return isBusy(); }
    boolean hasRunningTask() { return isBusy(); }
    boolean hasPendingTask() { return isBusy(); }
    boolean isLoading() { return isBusy(); }
    void cancelLogin() { cancelTask(); }
    void cancelLoading() { cancelTask(); }
    void cancelModify() { cancelTask(); }
    void cancelVerify() { cancelTask(); }
    void onLoadingDismissed() { cancelTask(); }
    void setLoadingDialog(Dialog d) { addDialog(d); }
    void setProgressDialog(Dialog d) { addDialog(d); }
    void setPendingDialog(Dialog d) { addDialog(d); }
    void setWaitDialog(Dialog d) { addDialog(d); }
    void showProgress(Dialog d) { addDialog(d); }
    void dismissLoading() { hideDialogs(); }
    void hideLoading() { hideDialogs(); }
    void dismissProgress() { hideDialogs(); }
    void hideProgress() { hideDialogs(); }
    void dismissWaitDialog() { hideDialogs(); }
    boolean isWaitDialogShowing() { return hasPendingDialog(); }
    void setResultListener(ActivityResultListener l) { addListener(l); }
    void showToastRes(int resId) { showToast(resId); }
    void showError(int resId) { showToast(resId); }
    void showToastMessage(String text) { showToast(text); }
    void showMessage(String text) { showToast(text); }
    void showErrorMessage(String text) { showToast(text); }
    void setClickListener(Dialog d, int id, View.OnClickListener l) { bindClick(d, id, l); }
    void setOnClick(int id, View.OnClickListener l) { bindClick(null, id, l); }
    boolean isBlocked() { return isDoubleClick(); }
    boolean isClickBlocked() { return isDoubleClick(); }
    /**
     * The one-argument checks use 20 as the longest accepted length.
     */
    int checkAccount(String account) { return checkAccount(account, 20); }
    int checkPassword(String password) { return checkPassword(password, 20); }
    int checkPasswordLength(String password, int max) { return checkPassword(password, max); }
    void addActivity(Activity a) { ActivityStack.push(a); }
    void finishActivityByClass(Class<?> clazz) { closeActivity(clazz); }
}
