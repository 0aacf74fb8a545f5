/*
 * Handle-based variant of the muxer. Each instance owns a native context, created on the first
 * open and passed as a long handle to private native methods that the public overrides wrap. Open
 * creates the context if none exists, and the write, status and query calls use it. Close then
 * shuts down the native side, destroys the context and resets the handle to 0, so a later open
 * makes a fresh one. Its own private listener and network-figure objects stand apart from the base
 * class's fields of the same names.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.SoLoadFixHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class SZRtmpFlvMuxerV2 extends SZRtmpFlvMuxer {
    private static final String TAG = "SZRtmpFlvMuxerV2";
    static {
        INVOKESTATIC_com_dalveren_sz_yasea_szlibrtmp_SZRtmpFlvMuxerV2_com_dalveren_app_asm_fix_loadlibrary_SoLoaderFixer_loadLibrary("srt");
        INVOKESTATIC_com_dalveren_sz_yasea_szlibrtmp_SZRtmpFlvMuxerV2_com_dalveren_app_asm_fix_loadlibrary_SoLoaderFixer_loadLibrary("sszrtmp");
    }

    // Falls back to SoLoadFixHelper when loading fails and its fix is enabled; otherwise rethrows.
    @SuppressLint("LogNotTimber")
    public static void INVOKESTATIC_com_dalveren_sz_yasea_szlibrtmp_SZRtmpFlvMuxerV2_com_dalveren_app_asm_fix_loadlibrary_SoLoaderFixer_loadLibrary(String libName) {
        // As in the base class, any Throwable is caught and is rethrown unchanged when the
        // fallback is disabled.
        try {
            System.loadLibrary(libName);
        } catch (Throwable th) {
            if (SoLoadFixHelper.isFixEnabled()) {
                SoLoadFixHelper.loadLibrary(libName);
            } else {
                throw th;
            }
        }
    }

    /**
     * Relays use this class's own rtmpListener, which the constructor sets to the same listener as
     * the base copy.
     */
    @Override
    public void onConnected(){
        if(rtmpListener!=null){
            rtmpListener.onConnected();
        }
    }
    @Override
    public void onHandShaked(){
        if(rtmpListener!=null){
            rtmpListener.onHandShaked();
        }
    }

    @Override
    public void onStreamOpened(){
        if(rtmpListener!=null){
            rtmpListener.onStreamOpened();
        }
    }


    /**
     * These private fields hide the base class's fields of the same names. Every override below
     * reads and writes only these copies.
     */
    private int mSocketType;
    private final IRtmpListener rtmpListener;
    private NetworkStatistic mNetworkStatistics = new NetworkStatistic();
    private NetStatus mNetStatus = new NetStatus();
    public int loss_rate;
    public int avg_rtt;
    public int max_rtt;

    private SrtNetworkStatistic srtNetworkStatistic = new SrtNetworkStatistic();

    private NetSocketInfo mNetSocketInfo = new NetSocketInfo();

    /**
     * Native context handle, where 0 means none. Open creates it on demand, close destroys it and
     * resets it to 0, and each wrapper passes the current value, which is 0 before the first open
     * and after close.
     */
    private long mNativeContext;

    /**
     * Same mapping as the base class's private copy: each non-static, non-final declared field
     * takes the int parsed from the entry named after it, or 0 when absent, so "7" becomes 7.
     */
    private static <T> T mapToObj(
            HashMap<Object, Object> map, Class<T> clazz
    ) throws IllegalAccessException, InstantiationException {
        if (map == null) {
            return null;
        }
        T obj = clazz.newInstance();
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            int modifiers = field.getModifiers();
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                continue;
            }
            field.setAccessible(true);
            String key = field.getName();
            Object value = map.get(key);
            if (value != null) {
                field.set(obj, Integer.valueOf((String) value));
            } else {
                field.set(obj, 0);
            }

        }
        return obj;
    }

    /**
     * super(listener) stores the listener in the base class too; this class keeps its own
     * reference for its relays.
     */
    public SZRtmpFlvMuxerV2(IRtmpListener listener) {
        super(listener);
        rtmpListener = listener;
    }


    @Override
    public void onBytesTransferred(int size) {
        if(rtmpListener!=null){
            rtmpListener.onBytesTransferred(size);
        }
    }

    /**
     * Passes the current handle but neither destroys the context nor clears mNativeContext, so
     * close is still needed to release it.
     */
    @Override
    public int stop(){
        return stop(mNativeContext);
    }

    private native int stop(long handle);

    /**
     * Closes before destroying because destroy ends the context that close uses. It then zeroes
     * the handle so that the next open creates a fresh context. A second close passes 0 to both
     * native calls, and only close's result is returned.
     */
    @Override
    public int close(){
        int result = close(mNativeContext);
        destroy(mNativeContext);
        mNativeContext = 0;
        return result;
    }

    /**
     * Writes this class's NetworkStatistic, the one that getNetworkStatistics here returns.
     */
    @Override
    public void updateNetStatistics(int avg_rtt, int max_rtt, int realtime_loss_rate,
                                    int total_loss_rate, int total_avg_rtt, int remote_total_recv_pkts, int remote_total_expect_recv_pkts) {
        mNetworkStatistics.setAvg_rtt(avg_rtt);
        mNetworkStatistics.setMax_rtt(max_rtt);
        mNetworkStatistics.setRealtimeLossRate(realtime_loss_rate);
        mNetworkStatistics.setTotal_avg_rtt(total_avg_rtt);
        mNetworkStatistics.setTotalLossRate(total_loss_rate);
        mNetworkStatistics.setRemoteTotalRecvPkts(remote_total_recv_pkts);
        mNetworkStatistics.setRemoteTotalExpectRecvPkts(remote_total_expect_recv_pkts);
    }

    @Override
    public int checkRtmpNetworkWell(){
        return checkRtmpNetworkWell(mNativeContext);
    }
    private native int checkRtmpNetworkWell(long handle);

    @Override
    public void updateNetStatus(int currentRtt, int status, long pacingRate) {
        mNetStatus.setCurrentRtt(currentRtt);
        mNetStatus.setStatus(status);
        mNetStatus.setPacingRate(pacingRate);

    }

    @Override
    public void updateSocketInfo(int rttMs,long mtuSize,long packetCounter){
        mNetSocketInfo.setRtt(rttMs);
        mNetSocketInfo.setSendBandwidth(mtuSize);
        mNetSocketInfo.setInFlightSize(packetCounter);
    }

    /**
     * A null map or a mapping failure leaves the current SrtNetworkStatistic in place. Success
     * replaces the object, so earlier references from getSrtNetworkStatistic keep the old values.
     */
    @Override
    public void updateNetStatus(HashMap hashMap){
        if (hashMap != null){
            try {
                this.srtNetworkStatistic = mapToObj(hashMap , SrtNetworkStatistic.class);
            } catch (Throwable th) {
                th.toString();
            }
        }

    }
    @Override
    public void updateNetworkStatistics(int targetBandwidth){
        updateNetworkStatistics(mNativeContext,targetBandwidth);
    }

    private native void updateNetworkStatistics(long handle,int targetBandwidth);

    @Override
    public void updateNetworkStatus(){
        updateNetworkStatus(mNativeContext);
    }

    private native void updateNetworkStatus(long handle);




    /**
     * create supplies the value that open stores in mNativeContext, and destroy receives that
     * value in close.
     */
    private native long create();
    private native void destroy(long handle);
    private native int open(long handle, String url,int type, int timeout);

    @Override
    public void initAudioFormat(int sampleRate, int sampleSizeInBits){
        initAudioFormat(mNativeContext,sampleRate,sampleSizeInBits);
    }

    private native void initAudioFormat(long handle, int sampleRate, int sampleSizeInBits);


    @Override
    public boolean isConnected(){
        return isConnected(mNativeContext);
    }

    private native boolean isConnected(long handle);




    private native int connect(long handle, String url);
    private native int close(long handle);

    private native int writeVideo(long handle,byte[] data, int offset, int length , long dts, long absTs, int flvTagType);
    private native int writeVideoWithSei(long handle,byte[] data, int offset, int length,  long dts, long absTs,byte[] hevcSeiData, int hevcSeiDataOffset, int hevcSeiDataLen,int flvTagType);
    private native int writeAudio(long handle,byte[] data, int offset, int length,  long dts);


    private native String getServerIp(long handle);
    /**
     * Uses the handle from a prior open; create runs only in open, so calling this first passes 0.
     */
    @Override
    public int openStream(int timeout,int flagLive){
        return openStream(mNativeContext,timeout,flagLive);
    }

    private native int openStream(long handle,int timeout,int flagLive);
    private native int read(long handle, byte[] data, int offset, int length);

    private native int openWithType(long handle,String url,int port,int timeout,int socketType,String streamName);
    @Override
    public void requestSrtNetInfo(){
        requestSrtNetInfo(mNativeContext);
    }

    private native void requestSrtNetInfo(long handle);

    private native boolean updateSrtNetworkStatus(long handle);
    private native int writeSei(long handle,byte[] data, int offset, int length,  long dts);


    @Override
    public NetworkStatistic getNetworkStatistics() {
        return mNetworkStatistics;
    }

    @Override
    public NetStatus getNetStatus() {
        return mNetStatus;
    }

    @Override
    public int getSocketType() {
        return mSocketType;
    }

    @Override
    public SrtNetworkStatistic getSrtNetworkStatistic(){
        return srtNetworkStatistic;
    }

    @Override
    public NetSocketInfo getNetSocketInfo (){
        return mNetSocketInfo;
    }

    @Override
    public int open(String url,int port,int timeout,int socketType,String streamName){
        // Creates a context only when none exists, so opening again without close reuses the same
        // native context.
        if(mNativeContext == 0){
            mNativeContext = create();
        }
        // Recorded before the native call, so getSocketType reports it even if opening fails.
        mSocketType = socketType;
        return openWithType(mNativeContext,url,port,timeout,socketType,streamName);
    }

    /**
     * The write wrappers prepend the handle, forward their arguments unchanged and return the
     * native result as it is.
     */
    @Override
    public int writeVideo(byte[] buffer, int offset, int size, long dts, long absTs, int naluType) {
        return writeVideo(this.mNativeContext, buffer, offset, size, dts, absTs, naluType);
    }

    /**
     * Sends the frame slice and a separate slice of seiBuffer in one native call.
     */
    @Override
    public int writeVideoWithSei(byte[] buffer, int offset, int size, long dts, long absTs, byte[] seiBuffer, int seiOffset, int seiSize, int naluType) {
        return writeVideoWithSei(this.mNativeContext, buffer, offset, size, dts, absTs, seiBuffer, seiOffset, seiSize, naluType);
    }

    @Override
    public int writeAudio(byte[] buffer, int offset, int size, long dts) {
        return writeAudio(this.mNativeContext, buffer, offset, size, dts);
    }

    @Override
    public int writeSei(byte[] buffer, int offset, int size, long dts) {
        return writeSei(this.mNativeContext, buffer, offset, size, dts);
    }

    /**
     * Returns only the native result and does not itself touch srtNetworkStatistic, which changes
     * only through updateNetStatus(HashMap).
     */
    @Override
    public boolean updateSrtNetworkStatus() {
        return updateSrtNetworkStatus(mNativeContext);
    }

    @Override
    public String getServerIp() {
        return getServerIp(mNativeContext);
    }
}
