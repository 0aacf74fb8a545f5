/*
 * Buffers report maps in one process-wide instance and forwards them to JavaScript in batches.
 * Callers add maps with addReportData. commit flushes the buffer only when it holds more than
 * NUMBER_ITEMS_COMMIT entries or when forced. Each flushed map is wrapped under a "report" key and
 * emitted as a "reportData" event through the emitter that AthenaDataReportEmitter registers. Two
 * lookup helpers translate business names and report type names, falling back to the given name or
 * to 0.
 */
package com.dalveren.sz.athena.datareportmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AthenaDataReportManager {
    private List<WritableMap> reportDataArray = new ArrayList<>();
    /**
     * Because the test is strictly greater than, an unforced commit flushes only at 11 or more
     * buffered items.
     */
    private static final int NUMBER_ITEMS_COMMIT = 10;
    private Map<String, String> businessName = new HashMap<String, String>();
    private Map<String, Integer> reportDataType;
    private AthenaDataReportEmitter eventEmitter;

    private static AthenaDataReportManager sharedInstance;

    private AthenaDataReportManager() {
        super();

        businessName.put("image_seach", "IMAGE_SEARCH");

        reportDataType = new HashMap<>();
        reportDataType.put("device", 0x2);
        reportDataType.put("model_request", 0x4);
        reportDataType.put("model_download", 0x8);
        reportDataType.put("algo", 0x10);
    }

    /**
     * Creates the instance lazily; synchronized so that concurrent first callers all get the same
     * object.
     */
    public static synchronized AthenaDataReportManager getInstance() {
        if(sharedInstance == null){
            sharedInstance = new AthenaDataReportManager();
        }
        return sharedInstance;
    }

    public synchronized void commit(boolean force) {
        if(reportDataArray.size() > NUMBER_ITEMS_COMMIT || force){
            for(WritableMap report : reportDataArray) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putMap("report", report);
                if(eventEmitter != null) {
                    eventEmitter.emitEventWithName("reportData", writableMap);
                }
            }
            reportDataArray.clear();
        }
    }

    public String getBusinessName(String name){
        return businessName.containsKey(name) ? businessName.get(name) : name;
    }

    /**
     * Unknown or null names give 0; each known type is a distinct single-bit value from 0x2 to
     * 0x10.
     */
    public int getReportDataType(String reportDataTypeName){
        Integer type = reportDataType.get(reportDataTypeName);
        return type != null ? type : 0;
    }

    public synchronized void addReportData(WritableMap info){
        reportDataArray.add(info);
    }

    public void setEmitter(AthenaDataReportEmitter emitter) {
        eventEmitter = emitter;
    }
}
