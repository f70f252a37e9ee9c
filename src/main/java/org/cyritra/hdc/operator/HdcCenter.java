/*
 * Collects game analytics events and posts them as signed JSON to the configured server from one
 * background loop. Callers get the process-wide singleton and call enqueue, which stores each
 * event in EventStore and in the in-memory queue. UploadTask sends up to 10 queued events per
 * pass. When nothing is queued, the loop instead checks whether the game's task still exists and
 * whether its process is in front with the screen unlocked. While heartbeats are on, it sends a
 * heartbeat with the accumulated play time about every five minutes. Failed sends start a backoff
 * that grows with the failure count, and ScreenListener feeds keyguardLocked to the loop.
 */
package org.cyritra.hdc.operator;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.cyritra.hdc.db.EventStore;
import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.util.HttpClients;
import org.cyritra.hdc.util.Logger;
import org.cyritra.hdc.util.Utils;

/**
 * hdc收集中心
 */
public class HdcCenter {

    /**
     * Heartbeat countdown: the idle loop sleeps SLEEP_INTERVAL_MS per pass, so 600 passes of 500
     * ms give about 300000 ms, matching HEARTBEAT_INTERVAL_MS.
     */
    private static final int TICK_LIMIT = 600;
    /**
     * Pause between loop passes, and also the unit in which backoff waits and heartbeat ticks are
     * counted.
     */
    private static final int SLEEP_INTERVAL_MS = 500;
    /**
     * Also the nominal play time in ms per heartbeat interval, reported when the measured interval
     * falls outside the accepted window.
     */
    private static final int HEARTBEAT_INTERVAL_MS   = 300000; // 每5分钟发送一条心跳
    /**
     * Together with HEARTBEAT_INTERVAL_MS this bounds the accepted measured interval:
     * 300000-120000=180000 to 300000+120000=420000 ms, scaled by the retry multiplier.
     */
    private static final int INTERVAL_SLACK_MS   = 120000;

    /**
     * 失败回退基准时间，会乘以失败次数。单位 : 毫秒
     */
    private static int backoffBaseMs = 30000;
    /**
     * Events waiting to be sent, filled by enqueue from any thread and drained by the loop. With
     * no comparator, the queue orders elements by BaseEvent's natural ordering, so events must be
     * mutually comparable.
     */
    private static PriorityBlockingQueue pendingRecords = null;
    /**
     * Cleared by destroy so that the next getInstance builds a new center.
     */
    private static HdcCenter instance = null;
    private Context context;
    private UploadTask uploadTask;
    /**
     * Id of the task at the head of getRunningTasks(1) when the center was built. The loop treats
     * the game as gone once no running task carries this id.
     */
    private int appTaskId = 2;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient;
    private String packageName;
    /**
     * Written by ScreenListener and read by the loop. While true, the play clock pauses and no
     * heartbeat is sent.
     */
    boolean keyguardLocked = false;

    private ActivityManager activityManager;
    KeyguardManager keyguardManager = null;
    private ScreenWatcher screenWatcher = null;
    /**
     * Shared by every request. It holds gameid, plus sign (and the debug token) rewritten before
     * each send. It also serves as the lock that keeps signing and building one request together.
     */
    private Headers.Builder requestHeaders = null;

    private HdcCenter(Context context) {
        if (Config.debug) {
            Logger.log("初始化 HDCCenterImpl ");
        }

        if (screenWatcher != null) {
            // 停止屏幕监听
            screenWatcher.stop();
        }

        if (uploadTask != null) {
            // 停止任务
            uploadTask.stop();
        }


        packageName = context.getPackageName();
        this.context = context;

        // 通用初始化
        pendingRecords = new PriorityBlockingQueue();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
        // Takes the id of the first entry only, so it expects getRunningTasks(1) to return a
        // non-empty list.
        appTaskId = activityManager.getRunningTasks(1).get(0).id;
        httpClient = HttpClients.create();

        if (requestHeaders == null) {
            requestHeaders = new Headers.Builder();
        }

        // 设置游戏ID
        requestHeaders.set("gameid", String.valueOf(Tracker.getGameId()));

        // 启动任务
        uploadTask = new UploadTask();
        // Starts the background loop at once, so the request headers and HTTP client must already
        // be set above. It never ends, so it runs on the pool, not on the serial executor the
        // app's other AsyncTasks share.
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);

        // 启动屏幕监听
        screenWatcher = new ScreenWatcher(context);
        screenWatcher.start(new ScreenListener(this));

    }

    /**
     * Uses the application context. Later calls ignore their argument and return the same center
     * until destroy clears it.
     */
    public static synchronized HdcCenter getInstance(Context context) {
        if (instance == null) {
            instance = new HdcCenter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sets the "sign" header to md5("HDC" + body + key). Headers live in a shared builder, so
     * the senders sign and build each request under its lock.
     */
    private void signRequest(String content) {
        String key = Tracker.getKey();
        // An empty or null key shows a toast and throws. sendBatch and sendEvent do not catch
        // this, so it reaches their caller.
        if (TextUtils.isEmpty(key)) {
            Utils.showToast("key is NULL");
            throw new RuntimeException( "key is NULL");
        }

        requestHeaders.set("sign", Utils.md5("HDC" + content + key));

        // test
        if (Config.debug) {
            if (!TextUtils.isEmpty(Config.debugToken)) {
                requestHeaders.set("token", Config.debugToken);
            }
        }
    }

    /**
     * Stops the screen watcher, OperatorService and the loop, then clears the singleton. The loop
     * itself calls this when the game's task disappears. The context is null afterwards, so this
     * instance must not be used again.
     */
    public synchronized void destroy() {
        screenWatcher.stop();
        context.stopService(new Intent(context, OperatorService.class));
        if (uploadTask != null) {
            // 停止任务
            uploadTask.stop();
        }
        instance = null;
        uploadTask = null;
        context = null;
    }

    /**
     * Owns all sending. Its fields hold the play-time and backoff state, which only the loop
     * thread changes, apart from stopped and heartbeatOn.
     */
    class UploadTask extends AsyncTask {

        private boolean stopped = false;
        /**
         * Off until startHeartbeat, and turned off again by stopHeartbeat, for example on logout.
         */
        private boolean heartbeatOn = false;
        /**
         * True while the game is in front and unlocked. When it turns false, the time since
         * lastCheckTime is added to accumulatedTime.
         */
        private boolean playClockRunning = true;
        /**
         * -1 until the first heartbeat or until play resumes after a pause. A heartbeat sent while
         * it is -1 reports a play time of 0.
         */
        private long lastCheckTime = -1;
        /**
         * Play time in ms counted since the last successful heartbeat.
         */
        private long accumulatedTime = 0;
        /**
         * Number of heartbeat intervals the next heartbeat covers. It grows by one per failed
         * heartbeat and returns to 1 on success.
         */
        private int retryMultiplier = 1;
        /**
         * Starts at TICK_LIMIT, so the first pass that may send a heartbeat sends one at once.
         */
        private int heartbeatTicks = TICK_LIMIT;
        private int checkCount = 0;
        private int failCount = 0;
        private int backoffPasses = 0;
        private boolean backingOff = false;
        /**
         * Events taken from the queue for the current send. They are put back into the queue if
         * the send fails.
         */
        private List batch = new ArrayList<BaseEvent>(); // 数据上传批量

        protected Boolean uploadInBackground(Object... params) {
            {
                JSONArray dataArray = new JSONArray();
                // Stored events not yet deleted by a successful send. Entries that fail to parse
                // as JSON objects are skipped.
                List<String> cached = EventStore.getInstance(context).queryRecentEvents();
                if (cached != null && cached.size() > 0) {
                    for (String s : cached) {
                        try {
                            dataArray.put(new JSONObject(s));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // All stored events are cleared only if the whole array is accepted. On failure
                // they stay stored, and no backoff is set.
                if (dataArray.length() > 0 && HdcCenter.getInstance(context).sendBatch(dataArray)) {
                    EventStore.getInstance(context).clearEvents();
                }
            }


            while (!stopped) {
                // 发送失败后，按失败次数退避等待
                if (backingOff) {
                    // Backoff lasts while backoffPasses*500 stays below 30000*failCount. For
                    // example, after a first failure with backoffPasses at 0, it ends after 60
                    // passes, about 30 s. backoffPasses is reset only by a successful send.
                    backingOff = backoffPasses * SLEEP_INTERVAL_MS < backoffBaseMs * failCount;
                    SystemClock.sleep(SLEEP_INTERVAL_MS);
                    backoffPasses++;
                }

                boolean inBackground = true;
                boolean taskActive = true;
                JSONArray dataArray = new JSONArray();
                // During backoff, queued events are left alone. This idle branch still tracks the
                // task and the play clock but skips heartbeats.
                if (backingOff || pendingRecords.size() <= 0) {
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
                    // checkCount goes 0, 1, 2, so the task check runs on every third idle pass and
                    // resets the counter.
                    if (checkCount++ == 2) {
                        // taskActive ends true only if appTaskId is found, since the loop stops at
                        // a match. An empty list leaves it true.
                        for (ActivityManager.RunningTaskInfo runningTask : runningTasks) {
                            if (runningTask.id == appTaskId) {
                                taskActive = true;
                                break;
                            } else {
                                taskActive = false;
                            }
                        }

                        checkCount = 0;
                    }

                    //如果游戏task已经没有了，说明游戏已经从最近任务中移除，直接停止上报
                    if (taskActive) {
                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                        // If no process carries the package name, inBackground stays false and the
                        // game counts as in front.
                        inBackground = false;
                        for (ActivityManager.RunningAppProcessInfo process : processes) {
                            if (process.processName.equals(packageName)) {
                                // inBackground ends up true only when the process exists and is
                                // neither visible nor foreground.
                                inBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                                        && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                            }
                        }

                        if (!inBackground && !keyguardLocked) {
                            if (!playClockRunning) {
                                lastCheckTime = System.currentTimeMillis();
                                playClockRunning = true;
                            }
                            // Heartbeats are sent only while they are on and no backoff is
                            // pending.
                            if (backingOff || !heartbeatOn) {
                                SystemClock.sleep(SLEEP_INTERVAL_MS);
                                continue;
                            }
                            // 无数据时, 每隔5分钟发送一个心跳
                            if (TICK_LIMIT == heartbeatTicks) {
                                long now = System.currentTimeMillis();
                                HeartbeatRecord heartbeat;
                                if (lastCheckTime == -1) {
                                    heartbeat = HeartbeatRecord.update(context, 0);
                                } else {
                                    accumulatedTime += (now - lastCheckTime);
                                    // With retryMultiplier 1 the window is 180000 to 420000 ms.
                                    // For example, 250000 ms reports 250 s and 500000 ms reports
                                    // 300 s. With multiplier 2 the window is 360000 to 840000 ms,
                                    // and 600 s is reported outside it.
                                    if (accumulatedTime > (HEARTBEAT_INTERVAL_MS - INTERVAL_SLACK_MS) * retryMultiplier
                                            && accumulatedTime < (HEARTBEAT_INTERVAL_MS + INTERVAL_SLACK_MS) * retryMultiplier) {
                                        heartbeat = HeartbeatRecord.update(context, accumulatedTime / 1000);
                                    } else {
                                        heartbeat = HeartbeatRecord.update(context, retryMultiplier * HEARTBEAT_INTERVAL_MS / 1000);
                                    }
                                }

                                Tracker.fillCommonParams(context, heartbeat);
                                // The next heartbeat measures from this send, whether or not the
                                // send succeeds.
                                lastCheckTime = now;
                                // 上传心跳包
                                if (sendEvent(heartbeat)) {
                                    accumulatedTime = 0;
                                    retryMultiplier = 1;
                                    failCount = 0;
                                    backoffPasses = 0;
                                    backingOff = false;

                                } else {
                                    retryMultiplier++;
                                    failCount++;
                                    backingOff = true;
                                }

                                heartbeatTicks = 1;
                            } else {
                                heartbeatTicks++;
                            }
                        } else {
                            // The game has left the front or the screen is locked, so the stretch
                            // played since lastCheckTime is banked once.
                            if (playClockRunning) {
                                accumulatedTime += (System.currentTimeMillis() - lastCheckTime);
                                playClockRunning = false;
                            }
                        }

                        SystemClock.sleep(SLEEP_INTERVAL_MS);
                    } else {

                        //游戏task已经从最近任务列表移除，停止上报
                        destroy();
                        {
                            if (Config.debug) {
                                Logger.log("应用被杀死");
                            }
                        }
                        break;
                    }

                } else {
                    // Sends at most 10 events per pass. For example, 23 queued events go out as
                    // 10, 10 and 3 over three passes.
                    int len = Math.min(pendingRecords.size(), 10);
                    for (int i = 0; i < len; i++) {
                        try {
                            BaseEvent event = (BaseEvent) pendingRecords.take();
                            batch.add(event);
                            dataArray.put(event.json);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (sendBatch(dataArray)) {
                        failCount = 0;
                        backingOff = false;
                        backoffPasses = 0;
                        for (BaseEvent item : (List<BaseEvent>)batch) {
                            // Deletes each event's stored copy, matched by its JSON text, so it is
                            // not resent on the next start.
                            EventStore.getInstance(context).deleteEvent(item.json.toString());
                            Utils.showDialog(context, item.getEventName(), item.json.toString());
                        }

                    } else {
                        for (BaseEvent item : (List<BaseEvent>) batch) {
                            // Failed events go back to the queue for retry after the backoff, and
                            // their stored copies stay.
                            pendingRecords.add(item);
                        }
                        failCount++;
                        backingOff = true;
                    }

                    batch.clear();
                    SystemClock.sleep(SLEEP_INTERVAL_MS);
                }
            }

            return false;
        }

        /**
         * The loop sees the flag at the top of its next pass, so a pass already running finishes
         * first.
         */
        public void stop() {
            this.stopped = true;
        }

        public void setHeartbeatOn(boolean on) {
            this.heartbeatOn = on;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadInBackground(params);
        }

    }
    /**
     * Stores the event before queuing it, so the stored copy remains until a successful send
     * deletes it.
     */
    public void enqueue(BaseEvent record) {
        // put data to store
        EventStore.getInstance(context).insertEvent(record.json.toString());
        pendingRecords.add(record);
    }

    /**
     * Returns true only for a 2xx response, and false on IOException. It builds headers from the
     * shared builder, so callers hold its lock after signing.
     */
    public boolean send(RequestBody body) {
        boolean success;
        try {
            Request request = new Request.Builder()
                    .post(body)
                    .headers(requestHeaders.build())
                    .url(Config.getServerUrl())
                    .build();

            Response response = httpClient.newCall(request).execute();
            if (Config.debug) {
                if (!response.isSuccessful()) {
                    Logger.log("网络返回code: " + response.code() + " body: "+ response.body().string());
                }
            }
            success = response.isSuccessful();
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Signs over the same array text that forms the body.
     */
    public boolean sendBatch(JSONArray dataArray) {
        synchronized (requestHeaders) {
            signRequest(dataArray.toString());
            return send(RequestBody.create(JSON_MEDIA_TYPE, dataArray.toString()));
        }
    }

    /**
     * After destroy, uploadTask is null and this does nothing.
     */
    public synchronized void startHeartbeat() {
        if (uploadTask != null) {
            uploadTask.setHeartbeatOn(true);
        }
    }

    public synchronized void stopHeartbeat() {
        if (uploadTask != null) {
            uploadTask.setHeartbeatOn(false);
        }
    }

    /**
     * Sends a single event object, not wrapped in an array, signed over its own JSON text.
     */
    public boolean sendEvent(BaseEvent event) {
        synchronized (requestHeaders) {
            signRequest(event.json.toString());
            return send(RequestBody.create(JSON_MEDIA_TYPE, event.json.toString()));
        }
    }
}
