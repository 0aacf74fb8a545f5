package com.dalveren.sz.yasea.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/** The CPU's model: the "Hardware" (or "model name") line of /proc/cpuinfo, else the board's hardware name. */
public class CPUFeatures {
    public static String getCPUModel() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return Build.HARDWARE;
    }
}
