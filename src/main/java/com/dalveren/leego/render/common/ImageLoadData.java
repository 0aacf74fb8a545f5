/*
 * Carries the outcome of one image load: an error code and message, plus a Data record with size,
 * loaded type, type string and total load time, which in turn holds a NetWorkInfo with a cache
 * type. Construction chains eagerly, so a fresh object already has a non-null
 * getData().getNetwork(); only setData or setNetwork with null breaks that. Each member is a
 * public field with a plain getter and setter, so no value is checked on either path.
 */
package com.dalveren.leego.render.common;

import com.appsflyer.internal.interfaces.IAFz3z;

public class ImageLoadData {
    public static IAFz3z perfEntry;

    /**
     * Non-static inner class: each NetWorkInfo is bound to an enclosing ImageLoadData instance, so
     * code outside needs outer.new NetWorkInfo().
     */
    public class NetWorkInfo{
        public static IAFz3z perfEntry;
        public int cacheType;

        public int getCacheType() {
            return cacheType;
        }

        public void setCacheType(int cacheType) {
            this.cacheType = cacheType;
        }
    }

    public class Data {
        public static IAFz3z perfEntry;
        public NetWorkInfo network = new NetWorkInfo();
        public long sizeKb;

        public int loadedType;
        public String type;

        public long totalLoadTimeMs;

        public int getLoadedType() {
            return loadedType;
        }

        public NetWorkInfo getNetwork() {
            return network;
        }

        public long getSizeKb() {
            return sizeKb;
        }

        public long getTotalLoadTimeMs() {
            return totalLoadTimeMs;
        }

        public String getType() {
            return type;
        }

        public void setLoadedType(int loadedType) {
            this.loadedType = loadedType;
        }

        public void setNetwork(NetWorkInfo network) {
            this.network = network;
        }

        public void setSizeKb(long sizeKb) {
            this.sizeKb = sizeKb;
        }

        public void setTotalLoadTimeMs(long totalLoadTimeMs) {
            this.totalLoadTimeMs = totalLoadTimeMs;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public Data data = new Data();
    public int errorCode;
    public String errorMsg;

    public Data getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
