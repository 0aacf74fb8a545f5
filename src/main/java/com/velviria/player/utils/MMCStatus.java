/*
 * Samples device and process health on a background HandlerThread and caches the results for other
 * threads to read: CPU usage, CPU temperature, machine and app memory usage, and received network
 * bytes. init stores the ActivityManager and then creates the thread and handler under handlerLock
 * and posts updateRunnable. The runnable reposts itself every 5 seconds and calls
 * updateAllStatics, which writes the volatile fields that the plain getters return. deinit removes
 * pending callbacks and quits the thread, and a later init starts a new one. CPU usage is a delta
 * between samples, so updateCpuUsage keeps its previous totals in static fields.
 */
package com.velviria.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import com.velviria.player.MMCCore;
import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.shopeexlog.config.LogConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

public class MMCStatus {

    /**
     * Sentinel that updateCpuTemperature returns when neither thermal file yields text or the text
     * does not parse.
     */
    public static final double TEMP_NOT_SET = -1.0;

    public static final long GB = 1024 * 1024 * 1024;

    /**
     * Written only under handlerLock but read without it by updateRunnable, hence volatile.
     */
    private volatile static HandlerThread mStatusThread = null;
    private static Handler mStatusHandler;

    private volatile static ActivityManager activityManager;

    /**
     * Guards the thread and handler as a pair so that init, initThread and deinit cannot
     * interleave their creation and teardown.
     */
    private static final Object handlerLock = new Object();

    // Applies the thread fix when it is enabled, then starts the thread.
    public static void startThread(HandlerThread handlerThread) {
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(handlerThread);
            }
        } catch (Throwable e) {
            ApmManager.getInstance().reportError(e);
        }

        handlerThread.start();
    }

    public static void deinit() {
        synchronized (handlerLock) {
            if (mStatusHandler != null) {
                // Clearing callbacks first stops updateRunnable from reposting itself onto a
                // looper that is about to quit.
                mStatusHandler.removeCallbacksAndMessages(null);
                mStatusHandler = null;
            }
            if (mStatusThread != null) {
                // On API 23 and up, quitSafely lets messages that are already due finish; quit
                // drops every pending message.
                if (Build.VERSION.SDK_INT >= 23) {
                    mStatusThread.quitSafely();
                } else {
                    mStatusThread.quit();
                }
                mStatusThread = null;
            }
        }
    }

    public static int getNetworkType() {
        Context context = MMCCore.getInstance().getContext();
        // Without a context the network type is reported as 0.
        if (context == null) {
            return 0;
        } else {
            return com.dalveren.sz.sztrackingkit.util.NetworkUtil.getNetworkState(context);
        }
    }

    public static long getTotalMemory() {
        // Before init there is no ActivityManager, so the total is 0 bytes.
        if (activityManager == null) {
            return 0;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static void init(Context context) {
        // The application context keeps the service reference from holding the caller. It is set
        // before initHandler so that the first posted sample can already read memory.
        activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        initHandler();
    }

    private static void initHandler() {
        synchronized (handlerLock) {
            try {
                if (mStatusThread == null) {
                    mStatusThread = new HandlerThread(TAG);
                    startThread(mStatusThread);
                }
                if (mStatusThread != null) {
                    if (mStatusHandler == null) {
                        // getLooper waits until the new thread's looper exists, and the first
                        // sample is posted at once rather than after 5 seconds.
                        mStatusHandler = new Handler(mStatusThread.getLooper());
                        mStatusHandler.post(updateRunnable);
                    }
                }
            } catch (Throwable th) {
                LogConfig.debug(TAG, "initHandler error " + th.toString());
            }
        }
    }

    /**
     * Starts only the thread; with no handler nothing is sampled until initHandler runs.
     */
    public static synchronized void initThread() {
        LogConfig.debug(TAG, "initThread");
        synchronized (handlerLock) {
            if (mStatusThread == null) {
                mStatusThread = new HandlerThread(TAG);
                startThread(mStatusThread);
            }
        }
    }

    // Reads the process' user and system CPU time from /proc/<pid>/stat, in milliseconds.
    private static long readAppProc() {
        int pid = android.os.Process.myPid();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000)) {
            String line = reader.readLine();
            // In /proc/<pid>/stat, fields 13 and 14 are user and system time in clock ticks, so
            // their sum times mJiffyMillis gives milliseconds.
            String[] stats = line.split("\\s+");
            if (stats != null && stats.length > 13 && !TextUtils.isEmpty(stats[13])) {
                long utime = Long.parseLong(stats[13]);
                long stime = Long.parseLong(stats[14]);
                long cutime = Long.parseLong(stats[15]);
                long cstime = Long.parseLong(stats[16]);
                return (utime + stime) * mJiffyMillis;
            }
        } catch (IOException e) {
            printStackTrace(e);
        }

        return 0;
    }

    /**
     * Previous-sample totals that updateCpuUsage subtracts from; totalCpuTime of 0 marks that no
     * baseline exists yet.
     */
    private static long totalCpuTime = 0;
    private static long totalAppTime = 0;
    private static long totalSystemCpuTime = 0;
    private static long totalSystemTempCpuTime = 0;
    private static long mJiffyMillis;
    private static int mJiffyEnlarge;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Milliseconds per clock tick; a tick rate of 100 per second gives 10.
            mJiffyMillis = 1000 / Os.sysconf(OsConstants._SC_CLK_TCK);
            // Divisor for the wall-clock denominator, because process CPU time can grow by up to
            // one second per core each second.
            mJiffyEnlarge = Runtime.getRuntime().availableProcessors();
        } else {
            mJiffyEnlarge = 1;
            mJiffyMillis = 100;
        }
    }

    private static long readCpus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000)) {
                String load = reader.readLine();
                // The first line of /proc/stat is the aggregate "cpu" line, so stats[0] is the
                // label and stats[1..7] are tick counts summed over all cores, which is why
                // mJiffyEnlarge stays 1 here.
                String[] stats = load.split("\\s+");
                if (stats != null && stats.length >= 8) {
                    long user = Long.parseLong(stats[1]);
                    long nice = Long.parseLong(stats[2]);
                    long system = Long.parseLong(stats[3]);
                    long idle = Long.parseLong(stats[4]);
                    long iowait = Long.parseLong(stats[5]);
                    long irq = Long.parseLong(stats[6]);
                    long softirq = Long.parseLong(stats[7]);
                    // Side effect that updateCpuUsage reads as the current system-mode time in
                    // milliseconds.
                    totalSystemTempCpuTime = mJiffyMillis * system;
                    long totalTime = user + nice + system + idle + iowait + irq + softirq;
                    return totalTime * mJiffyMillis;
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        }
        // On API 26 and up, and when parsing fails, elapsed wall time serves as the CPU-time
        // denominator.
        return SystemClock.elapsedRealtime();
    }

    public static float updateCpuUsage() {
        long cpuTime = readCpus();
        long appTime = readAppProc();
        // The first call, or one where the process read failed, only records a baseline and
        // reports 0.
        if (appTime == 0 || totalCpuTime == 0) {
            totalAppTime = appTime;
            totalCpuTime = cpuTime;
            return 0;
        } else {
            // With 800 ms of process CPU over 5000 ms of wall time on 4 cores, 800 / 20000 * 100
            // truncates to 4. The int cast turns anything under 1 percent into 0.
            int uu = (int) ((float) (appTime - totalAppTime) / ((cpuTime - totalCpuTime) * mJiffyEnlarge) * 100);
            int uu1 = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below API 26 this is the system-mode share of all CPU ticks, in percent; for
                // example, 1000 of 10000 ticks gives 10.
                uu1 = (int) ((float) (totalSystemTempCpuTime - totalSystemCpuTime) / ((cpuTime - totalCpuTime) * mJiffyEnlarge) * 100);
            }
            totalAppTime = appTime;
            totalCpuTime = cpuTime;
            totalSystemCpuTime = totalSystemTempCpuTime;
            // With no system share this is uu / 100, so 4 becomes 0.04; otherwise it is the ratio
            // of process share to system share, so 10 and 20 give 0.5.
            return uu * 1.0f / (uu1 == 0 ? 100 : uu1);
        }
    }

    public static double updateMachineMemoryUsage() {
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long memFree = memoryInfo.availMem;
            long memTotal = memoryInfo.totalMem;
            if (memTotal > 0) {
                // For example, 4 GB total and 1 GB available gives 75.0 percent.
                return ((memTotal - memFree) * 100.0) / memTotal;
            }
        }
        return 0;
    }

    public static double updateAppMemoryUsage() {
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Total PSS is in kilobytes, so total bytes are divided by 1000 to compare; 204800 KB
            // against 4,000,000 gives 5.12 percent.
            long memTotal = memoryInfo.totalMem / 1000;
            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memoryInfos.length > 0) {
                int pss = memoryInfos[0].getTotalPss();
                if (memTotal > 0) {
                    return (pss * 100.0) / memTotal;
                }
            }
        }
        return 0;
    }

    public static long updateAppTotalRxBytes() {
        long receiveBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        // TrafficStats reports UNSUPPORTED when the counter is unavailable; that maps to 0.
        return receiveBytes == TrafficStats.UNSUPPORTED ? 0 : receiveBytes;
    }

    public static long updateDeviceTotalRxBytes() {
        long receiveBytes = TrafficStats.getTotalRxBytes();
        return receiveBytes == TrafficStats.UNSUPPORTED ? 0 : receiveBytes;
    }

    public static double updateCpuTemperature() {
        // An empty or null read from the first thermal path falls back to the second.
        String load = readOneLine(CPU_TEMP_FILE_1);
        if (TextUtils.isEmpty(load)) {
            load = readOneLine(CPU_TEMP_FILE_2);
            if (TextUtils.isEmpty(load)) {
                return TEMP_NOT_SET;
            }
        }
        double doubleDegree = TEMP_NOT_SET;
        try {
            doubleDegree = Double.parseDouble(load);
        } catch (NumberFormatException ignored) {
        }
        int intTemp = (int) (doubleDegree / 1000.0);

        // A reading of "45000" gives 45.0. A reading of "45" divides to 0.045, whose int part is
        // 0, so the raw 45.0 is kept. A parse failure stays at -1.0, which is TEMP_NOT_SET.
        return intTemp != 0 ? (doubleDegree / 1000.0) : doubleDegree;
    }

    /**
     * Paths that once threw FileNotFoundException; later reads return "" without opening them.
     */
    private static final HashSet<String> UNREADABLE_FILE = new HashSet<>();

    private static String readOneLine(String fname) {
        if (UNREADABLE_FILE.contains(fname)) {
            return "";
        }

        BufferedReader br = null;
        String line = "";
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(fname)), 1000);
            line = br.readLine();
        } catch (IOException e) {
            // The path is recorded and logged only the first time it fails, so each later 5-second
            // sample stays quiet.
            if (e instanceof FileNotFoundException) {
                if (!UNREADABLE_FILE.contains(fname)) {
                    UNREADABLE_FILE.add(fname);
                    LogConfig.info(TAG, "java.io.FileNotFoundException: " + fname + ": open failed: EACCES (Permission denied)");
                }
            } else {
                printStackTrace(e);
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    printStackTrace(e);
                }
            }
        }

        // This is "" on any error, and null if the file is empty.
        return line;
    }

    private static final String TAG = "MMCStatus";
    private static final String CPU_TEMP_FILE_1 = "/sys/class/thermal/thermal_zone0/temp";
    private static final String CPU_TEMP_FILE_2 = "/sys/devices/virtual/thermal/thermal_zone0/temp";

    private static final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            long start = SystemClock.currentThreadTimeMillis();
            if (Looper.getMainLooper() == Looper.myLooper()) {
                TraceLogger.begin("run", "com/velviria/player/utils/MMCStatus$1", "runnable");
            }
            try {
                if (mStatusThread != null && mStatusThread.isAlive()) {
                    // Removing any pending copy before reposting keeps a single 5-second chain,
                    // even if the runnable was posted twice.
                    mStatusHandler.removeCallbacks(this);
                    // The reposting happens before the update, so a throwing sample does not stop
                    // later ones.
                    mStatusHandler.postDelayed(updateRunnable, 5 * 1000);
                    updateAllStatics();
                }
            } catch (Throwable th) {
                LogConfig.error(TAG, "update statics error=" + th);
            }
            if (Looper.getMainLooper() == Looper.myLooper()) {
                TraceLogger.end("run", "com/velviria/player/utils/MMCStatus$1", "runnable");
            }
            com.dalveren.luban.module.cpu.business.CpuAsmEntry.asmRunnableEntry(start, "java/lang/Object-com/velviria/player/utils/MMCStatus$1");
        }
    };

    public static void printStackTrace(IOException exception) {
    }

    public static void printStackTrace(Exception e) {
    }

    /**
     * Runs on the status thread. updateCpuUsage must be the only caller of readCpus and
     * readAppProc, because it advances their stored baselines.
     */
    private static void updateAllStatics() {
        mAppMemoryUsage = updateAppMemoryUsage();
        mAppTotalRxBytes = updateAppTotalRxBytes();
        mDeviceTotalRxBytes = updateDeviceTotalRxBytes();
        mCpuTemperature = updateCpuTemperature();
        mCpuUsage = updateCpuUsage();
        mMachineMemoryUsage = updateMachineMemoryUsage();
    }

    /**
     * Latest cached samples, volatile so getters on other threads see each write; they read 0
     * until the first update runs.
     */
    private volatile static double mMachineMemoryUsage;
    private volatile static double mAppMemoryUsage;
    private volatile static long mAppTotalRxBytes;
    private volatile static long mDeviceTotalRxBytes;
    private volatile static double mCpuTemperature;
    private volatile static float mCpuUsage;

    public static double getAppMemoryUsage() {
        return mAppMemoryUsage;
    }

    public static long getAppTotalRxBytes() {
        return mAppTotalRxBytes;
    }

    public static double getCpuTemperature() {
        return mCpuTemperature;
    }

    public static float getCpuUsage() {
        return mCpuUsage;
    }

    public static long getDeviceTotalRxBytes() {
        return mDeviceTotalRxBytes;
    }

    public static double getMachineMemoryUsage() {
        return mMachineMemoryUsage;
    }

}
