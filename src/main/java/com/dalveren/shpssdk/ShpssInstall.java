/*
 * Runs an install-reporting flow. init stores a normalized server URL and token, asks ConfigStore
 * for a go-ahead, and schedules a first send; report and handleCallbackData can also start a send.
 * Each send builds a payload from ConfigStore and posts it through HttpClient. On success it bumps
 * a per-action count in PreferenceStore; on failure it joins one shared retry chain that resends
 * every second under action codes 4 to 6, until a send succeeds or ten retries pass. Nearly every
 * method first offers its call to perfEntry through a ShPerf helper, and returns that helper's
 * result instead when the helper reports the call as handled.
 */
package com.dalveren.shpssdk;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shpssdk.crypto.StringDecoder;
import com.dalveren.shpssdk.network.HttpClient;
import com.dalveren.shpssdk.network.RequestCallback;
import com.dalveren.shpssdk.network.http.HttpResponse;
import com.dalveren.shpssdk.network.http.request.HttpRequest;
import com.dalveren.shpssdk.util.BytesToStringConverter;
import com.dalveren.shpssdk.util.ErrorReporter;
import com.dalveren.shpssdk.util.PreferenceStore;
import com.dalveren.shpssdk.util.TaskScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Process-wide singleton. The retry chain's state (pending, retryCount, lastMessage) lives on the
 * one instance, so HTTP callbacks and scheduled tasks on other threads all read and change the
 * same fields.
 */
public class ShpssInstall {

    /**
     * Checked at the top of most methods. Each check passes the method's arguments, receiver and a
     * fixed per-method index to a ShPerf helper. When the helper reports the call as handled, the
     * method returns at once, with the helper's value where one is needed.
     */
    public static IAFz3z perfEntry;
    /**
     * Actions 1 to 3 are first sends. Actions 4 to 6 are their retries: 4 retries 1, 5 retries 2
     * and 6 retries 3, both when choosing the retry task and when counting successes.
     */
    private final static int ACTION_ONE = 1;
    private final static int ACTION_TWO = 2;
    private final static int ACTION_THREE = 3;
    private final static int ACTION_FOUR = 4;
    private final static int ACTION_FIVE = 5;
    private final static int ACTION_SIX = 6;
    private static volatile ShpssInstall instance;
    /**
     * True while a retry chain is running. startRetry only opens a chain when this flips from
     * false to true, so a second failure of a first send cannot reset a running chain.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Attempts made in the current chain. It is reset only by startRetry and compared against
     * MAX_RETRY_COUNT in scheduleTask.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private final Runnable taskOne = () -> runTaskOne();
    private final Runnable taskTwo = () -> runTaskTwo();
    private final Runnable taskFour = () -> runTaskFour();
    private final Runnable taskFive = () -> runTaskFive();
    private final Runnable taskSix = () -> runTaskSix();
    private volatile String serverUrl;
    private volatile String authToken;
    /**
     * Last failure text, built as action, separator, error code, separator, message. scheduleTask
     * hands it to ConfigStore on each retry and when it gives up.
     */
    private String lastMessage;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int ONE_SECOND_MS = 1000;

    private ShpssInstall() {
    }

    public static ShpssInstall getInstance() {
        // With a handled hook, the hook's object is returned in place of the singleton.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, null, perfEntry, true, 2, new Class[]{}, ShpssInstall.class)) {
            return (ShpssInstall) ShPerfC.perf(new Object[]{}, null, perfEntry, true, 2, new Class[]{}, ShpssInstall.class);
        }

        // Double-checked locking; instance is volatile, so a thread that sees it non-null also
        // sees it fully built.
        if (instance == null) {
            synchronized (ShpssInstall.class) {
                if (instance == null) {
                    instance = new ShpssInstall();
                }
            }
        }
        return instance;
    }

    public Map<String, Object> getCustomData() {
        if (perfEntry != null) {
            Object[] perfArgs = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Map.class);
            if ((boolean) perfArgs[0]) {
                return (Map<String, Object>) perfArgs[1];
            }
        }

        // Holds two entries, the stored token and the payload built with success false. Either
        // value may be empty ("" for the token) or null (for the payload).
        Map<String, Object> data = new HashMap<>();
        data.put(StringDecoder.decrypt("1B1E181F23001F11", "vwvvvuvuu"), readStoredToken());
        data.put(StringDecoder.decrypt("1B1E181E22181E1018", "vwvwvwuuv"), handleCallbackDataPlaceholder(false));
        return data;
    }

    public void init(String url, String token) {
        if (ShPerfA.perf(new Object[]{url, token}, this, perfEntry, false, 3, new Class[]{String.class, String.class}, Void.TYPE).on) {
            return;
        }

        initInternal(url, token, false);
    }

    public void initInternal(String url, String token, boolean isPasskey) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{url, token, new Byte(isPasskey ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 4, new Class[]{String.class, String.class, boolean.class}, Void.TYPE)[0]) {
            return;
        }

        setServerUrl(url);
        setAuthToken(token);
        // The code sent depends on isPasskey. Only a status of 3 lets the flow go on, and the
        // first send is then delayed by 2000 ms, using taskTwo for the passkey path and taskOne
        // otherwise.
        ApiResult result = ConfigStore.execute(isPasskey ? 65502 : 65515, token);
        if (result.status == 3) {
            TaskScheduler.getInstance().scheduleDelayed(isPasskey ? taskTwo : taskOne, 2000L);
        }
    }

    public void report() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 5, new Class[]{}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{}, this, perfEntry, false, 5, new Class[]{}, Void.TYPE);
            return;
        }

        // A send is attempted only while the stored success count for action 3 is below 5. A
        // missing or unparsable count reads as 0, so reporting starts again after the store is
        // cleared.
        int count = readStoredCount(ACTION_THREE);
        if (count < 5) {
            sendRequest(handleCallbackDataPlaceholder(true), ACTION_THREE);
        }
    }

    public void handleCallbackData(Map<String, Object> data) {
        if (ShPerfA.perf(new Object[]{data}, this, perfEntry, false, 6, new Class[]{Map.class}, Void.TYPE).on) {
            return;
        }

        try {
            // The removed entry is taken out of the caller's own map before that map is handed to
            // AppsFlyer, so the caller's map is changed by this call.
            Object af = data.remove(StringDecoder.decrypt("131A1912", "wuwwuvwwv"));
            setAppsFlyerData(data);

            // Only when the removed value matches does the map's URL entry become the request
            // payload. The click entry picks ACTION_ONE when it equals the decoded string and
            // ACTION_TWO otherwise, including when it is missing.
            if (TextUtils.equals((String) af, StringDecoder.decrypt("47", "vvwuuuvwv"))) {
                Object isClick = data.get(StringDecoder.decrypt("1F181E03290515121B13", "vvwwvvvwu"));
                String url = (String) data.get(StringDecoder.decrypt("1A1E1B1C5B031A1C1319", "wwuuvwuwv"));
                sendRequest(url, !StringDecoder.decrypt("46", "wwuuwvwuu").equals(isClick) ? ACTION_TWO : ACTION_ONE);
            }
        } catch (Exception e) {
        }
    }

    private synchronized void setServerUrl(String url) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{url}, this, perfEntry, false, 7, new Class[]{String.class}, Void.TYPE)[0]) {
            return;
        }

        // A non-empty URL is lower-cased, and given a decoded prefix unless it already starts with
        // one of two decoded prefixes. Null becomes "" and an empty URL stays empty.
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            if (!url.startsWith(StringDecoder.decrypt("1F030305044C5A59", "wwwuwvuvw")) && !url.startsWith(StringDecoder.decrypt("1E0302064F585A", "vwvvuwuuv"))) {
                url = StringDecoder.decrypt("1E020205044D585A", "vvvuwwwuu") + url;
            }
        }
        serverUrl = url == null ? "" : url;
    }

    private synchronized void setAuthToken(String token) {
        authToken = token;
    }

    private void setAppsFlyerData(Map<String, Object> data) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{data}, this, perfEntry, false, 25, new Class[]{Map.class}, Void.TYPE)[0]) {
            return;
        }

        try {
            AppsFlyerLib.getInstance().setAdditionalData(data);
        } catch (Exception e) {
        }
    }

    private synchronized String getServerUrl() {
        return serverUrl;
    }

    private int readStoredCount(int action) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{action}, this, perfEntry, false, 20, new Class[]{int.class}, Integer.TYPE)) {
            return (int) ShPerfC.perf(new Object[]{action}, this, perfEntry, false, 20, new Class[]{int.class}, Integer.TYPE);
        }

        try {
            // The key is a decoded prefix plus the action number, for example the prefix followed
            // by 3 for report. Any parse failure returns 0.
            String value = PreferenceStore.getString(StringDecoder.decrypt("1A1F1B1F2713040719190510351A031903", "wvuvuvwwv") + action, StringDecoder.decrypt("45", "uvwwvvwvu"));
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private void incrementStoredCount(int action) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{action}, this, perfEntry, false, 19, new Class[]{int.class}, Void.TYPE)[0]) {
            return;
        }

        // The lookup key and the write key come from two separate encoded strings, each followed
        // by the action number. An empty or unparsable stored value counts as 0, so the first
        // success writes "1".
        String key = StringDecoder.decrypt("181E181E25100507191B04133418001803", "uwvwwuvwv") + action;
        String value = PreferenceStore.getString(key, "");
        int count = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                count = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        PreferenceStore.putString(StringDecoder.decrypt("1A1F191F241004061A1905123519001902", "wvwvvuwvu") + action, "" + (count + 1));
    }

    private String readStoredToken() {
        if (perfEntry != null) {
            Object[] perfArgs = ShPerfB.perf(new Object[0], this, perfEntry, false, 22, new Class[0], String.class);
            if ((boolean) perfArgs[0]) {
                return (String) perfArgs[1];
            }
        }

        ApiResult r = ConfigStore.query(65500);
        // The token counts only when the query returns status 1 with a non-empty value; every
        // other case returns "".
        if (r.status == 1 && !TextUtils.isEmpty(r.value)) {
            return r.value;
        }
        return "";
    }

    private String handleCallbackDataPlaceholder(boolean success) {
        AFz2aModel model = ShPerfA.perf(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 15, new Class[]{boolean.class}, String.class);
        if (model.on) {
            return (String) model.result;
        }

        int code;
        String privateDecrypt;
        byte[] arr;
        // Both branches send the same code and differ only in the argument string. The result is
        // null unless the status is 3 and the body is non-empty. A conversion failure is passed to
        // ErrorReporter and also yields null.
        if (success) {
            code = 65516;
            privateDecrypt = StringDecoder.decrypt("44", "uwwwvuwwv");
        } else {
            code = 65516;
            privateDecrypt = StringDecoder.decrypt("47", "wuuwuvwvw");
        }
        ApiResult result = ConfigStore.execute(code, privateDecrypt);
        if (result.status == 3) {
            arr = result.body;
            if (arr != null && arr.length != 0) {
                try {
                    return BytesToStringConverter.convert(arr);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return null;
    }

    private void sendRequest(String appsFlyerUid, int action) {
        if (ShPerfA.perf(new Object[]{appsFlyerUid, action}, this, perfEntry, false, 24, new Class[]{String.class, int.class}, Void.TYPE).on) {
            return;
        }

        // Only the first-send actions 1 and 2 pass their task to TaskScheduler.submit before the
        // request goes out. Retries and action 3 skip this step.
        if (action == ACTION_ONE) {
            TaskScheduler.getInstance().submit(taskOne);
        } else if (action == ACTION_TWO) {
            TaskScheduler.getInstance().submit(taskTwo);
        }

        HttpRequest request = new HttpRequest(appsFlyerUid);
        HttpClient.getInstance().request(getServerUrl(), request, new RequestCallback() {
            public static IAFz3z perfEntry;

            @Override
            public void onSuccess(HttpResponse response) {
                if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{response}, this, perfEntry, false, 1, new Class[]{HttpResponse.class}, Void.TYPE)[0]) {
                    return;
                }

                try {
                    // A zero in the decoded error field counts as success and also covers a
                    // missing field, because optInt defaults to 0. Otherwise a code and message
                    // are read from the body and sent down the failure path.
                    JSONObject json = new JSONObject(response.getBody());
                    int errorCode = json.optInt(StringDecoder.decrypt("15191310", "vvwuwvwww"));
                    if (errorCode == 0) {
                        processActionFor(ShpssInstall.this, action);
                    } else {
                        int code = json.optInt(StringDecoder.decrypt("151A1110", "vuuuvwwwv"));
                        String msg = json.optString(StringDecoder.decrypt("1A0511", "wvvwvwwvv"));
                        dispatchResult(ShpssInstall.this, action, code, msg);
                    }
                } catch (Exception e) {
                    // Unparsable bodies take the failure path with code -2 and a decoded prefix
                    // followed by the exception message.
                    dispatchResult(ShpssInstall.this, action, -2, StringDecoder.decrypt("251405061355271205051A190613553718120C553207041A074D56", "uuwuvuuwv") + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{code, msg}, this, perfEntry, false, 2, new Class[]{int.class, String.class}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{code, msg}, this, perfEntry, false, 2, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }

                // Transport errors use the same failure path as server-reported errors, with the
                // client's code and message.
                dispatchResult(ShpssInstall.this, action, code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Static bridge used by the anonymous callback, so that its own hook index is separate from
     * handleResult's.
     */
    public static void dispatchResult(ShpssInstall install, int action, int errorCode, String msg) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{install, action, errorCode, msg}, null, perfEntry, true, 16, new Class[]{ShpssInstall.class, int.class, int.class, String.class}, Void.TYPE)[0]) {
            return;
        }

        install.handleResult(action, errorCode, msg);
    }

    public static void processActionFor(ShpssInstall install, int action) {
        if (ShPerfA.perf(new Object[]{install, action}, null, perfEntry, true, 27, new Class[]{ShpssInstall.class, int.class}, Void.TYPE).on) {
            return;
        }

        install.processAction(action);
    }

    private void handleResult(int action, int errorCode, String msg) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{action, errorCode, msg}, this, perfEntry, false, 14, new Class[]{int.class, int.class, String.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{action, errorCode, msg}, this, perfEntry, false, 14, new Class[]{int.class, int.class, String.class}, Void.TYPE);
            return;
        }

        lastMessage = action + StringDecoder.decrypt("0B0A", "wvuuuvuww") + errorCode + StringDecoder.decrypt("0A0A", "vvuuuwvuw") + msg;
        // Retries (4 to 6) go straight to scheduleTask and so keep the chain's count. First sends
        // (1 to 3) go through startRetry, which starts a new chain only if none is pending.
        if (action == ACTION_FOUR || action == ACTION_FIVE || action == ACTION_SIX) {
            scheduleTask(action);
        } else {
            startRetry(action);
        }
    }

    private void startRetry(int action) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{action}, this, perfEntry, false, 17, new Class[]{int.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{action}, this, perfEntry, false, 17, new Class[]{int.class}, Void.TYPE);
            return;
        }

        if (!pending.getAndSet(true)) {
            retryCount.set(0);
            scheduleTask(action);
        }
    }

    // Retries once per second; past the limit, pending tasks are cancelled and the last message is stored.
    private void scheduleTask(int action) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{action}, this, perfEntry, false, 26, new Class[]{int.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{action}, this, perfEntry, false, 26, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Example: action 1 fails, and startRetry sets the count to 0. This call raises it to 1
        // and queues taskFour, which sends action 4. Each later failure of action 4 lands here
        // again with the count at 2, then 3, and so on. The failure that pushes the count to 11
        // takes the else branch instead.
        if (retryCount.incrementAndGet() <= MAX_RETRY_COUNT) {
            ConfigStore.execute(65514, lastMessage);
            if (action == ACTION_ONE || action == ACTION_FOUR) {
                TaskScheduler.getInstance().scheduleDelayed(taskFour, ONE_SECOND_MS);
            } else if (action == ACTION_TWO || action == ACTION_FIVE) {
                TaskScheduler.getInstance().scheduleDelayed(taskFive, ONE_SECOND_MS);
            } else if (action == ACTION_THREE || action == ACTION_SIX) {
                TaskScheduler.getInstance().scheduleDelayed(taskSix, ONE_SECOND_MS);
            }
        } else {
            // Passing false keeps lastMessage, so the same text can be handed to ConfigStore with
            // code 65503.
            cancelPendingTasks(false);
            ConfigStore.execute(65503, lastMessage);
        }
    }

    private void processAction(int action) {
        if (ShPerfA.perf(new Object[]{action}, this, perfEntry, false, 9, new Class[]{int.class}, Void.TYPE).on) {
            return;
        }

        // Any success, first send or retry, ends the chain and clears the stored message before
        // the success is counted.
        cancelPendingTasks(true);
        // Retry actions are counted under their first-send action, so success on action 6 raises
        // the same count that report checks for action 3.
        if (action == ACTION_ONE || action == ACTION_FOUR) {
            incrementStoredCount(ACTION_ONE);
        } else if (action == ACTION_TWO || action == ACTION_FIVE) {
            incrementStoredCount(ACTION_TWO);
        } else if (action == ACTION_THREE || action == ACTION_SIX) {
            incrementStoredCount(ACTION_THREE);
        }
    }

    private void cancelPendingTasks(boolean clearError) {
        if (ShPerfA.perf(new Object[]{new Byte(clearError ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 21, new Class[]{boolean.class}, Void.TYPE).on) {
            return;
        }

        // Only when a chain was pending does this clear the flag and pass all three retry tasks to
        // TaskScheduler.submit. Otherwise the scheduler is not touched.
        if (pending.getAndSet(false)) {
            TaskScheduler.getInstance().submit(taskFour);
            TaskScheduler.getInstance().submit(taskFive);
            TaskScheduler.getInstance().submit(taskSix);
        }
        // On success the message is emptied both here and in ConfigStore. On give-up (false) both
        // are left as they are.
        if (clearError) {
            lastMessage = "";
            ConfigStore.execute(65503, "");
        }
    }

    private void runTaskOne() {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{}, this, perfEntry, false, 13, new Class[]{}, Void.TYPE)[0]) {
            return;
        }

        // Each task rebuilds the payload at run time, so a null payload from ConfigStore is passed
        // on to HttpRequest as is.
        sendRequest(handleCallbackDataPlaceholder(true), ACTION_ONE);
    }

    private void runTaskTwo() {
        if (ShPerfA.perf(new Object[]{}, this, perfEntry, false, 12, new Class[]{}, Void.TYPE).on) {
            return;
        }

        sendRequest(handleCallbackDataPlaceholder(true), ACTION_TWO);
    }

    private void runTaskFour() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 8, new Class[]{}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{}, this, perfEntry, false, 8, new Class[]{}, Void.TYPE);
            return;
        }

        // Runs one second after a failure of action 1 or 4, and sends as action 4 so that a
        // further failure keeps the current retry count.
        sendRequest(handleCallbackDataPlaceholder(true), ACTION_FOUR);
    }

    private void runTaskFive() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 11, new Class[]{}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{}, this, perfEntry, false, 11, new Class[]{}, Void.TYPE);
            return;
        }

        sendRequest(handleCallbackDataPlaceholder(true), ACTION_FIVE);
    }

    private void runTaskSix() {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{}, this, perfEntry, false, 10, new Class[]{}, Void.TYPE)[0]) {
            return;
        }

        // Action 6 is the retry of report's action 3.
        sendRequest(handleCallbackDataPlaceholder(true), ACTION_SIX);
    }
}
