/*
 * Java face of a native streaming library. Class initialization loads the srt and sszrtmp
 * libraries, and the native methods then open a connection, write the FLV header and audio, video
 * and SEI data, and query or refresh network state. The update methods copy figures into
 * NetworkStatistic, NetStatus and NetSocketInfo objects, which the getters hand out live, or they
 * replace the SrtNetworkStatistic outright. The on* methods relay progress and transferred bytes
 * to the IRtmpListener given at construction.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.dalveren.app.asm.fix.loadlibrary.SoLoadFixHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

@Keep
public class SZRtmpFlvMuxer {
    private static final String TAG = "SZRtmpFlvMuxer";
    static {
        INVOKESTATIC_com_dalveren_sz_yasea_szlibrtmp_SZRtmpFlvMuxer_com_dalveren_app_asm_fix_loadlibrary_SoLoaderFixer_loadLibrary("srt");
        INVOKESTATIC_com_dalveren_sz_yasea_szlibrtmp_SZRtmpFlvMuxer_com_dalveren_app_asm_fix_loadlibrary_SoLoaderFixer_loadLibrary("sszrtmp");
    }

    // Falls back to SoLoadFixHelper when loading fails and its fix is enabled; otherwise rethrows.
    @SuppressLint("LogNotTimber")
    public static void INVOKESTATIC_com_dalveren_sz_yasea_szlibrtmp_SZRtmpFlvMuxer_com_dalveren_app_asm_fix_loadlibrary_SoLoaderFixer_loadLibrary(String libName) {
        // Catches any Throwable, not only UnsatisfiedLinkError. Rethrowing it needs no throws
        // clause because the try body can only throw unchecked exceptions.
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
     * Each on* relay does nothing when the muxer was built with a null listener.
     */
    public void onConnected(){
        if(rtmpListener!=null){
            rtmpListener.onConnected();
        }
    }
    public void onHandShaked(){
        if(rtmpListener!=null){
            rtmpListener.onHandShaked();
        }
    }

    public void onStreamOpened(){
        if(rtmpListener!=null){
            rtmpListener.onStreamOpened();
        }
    }


    /**
     * Stays 0 until the five-argument open records the caller's socket type.
     */
    private int mSocketType;
    private final IRtmpListener rtmpListener;
    /**
     * These three objects are created once and mutated in place by the update methods, so a
     * reference obtained from a getter stays current.
     */
    private NetworkStatistic mNetworkStatistics = new NetworkStatistic();
    private NetStatus mNetStatus = new NetStatus();
    public int loss_rate;
    public int avg_rtt;
    public int max_rtt;

    /**
     * Unlike the objects above, this one is swapped for a new instance by
     * updateNetStatus(HashMap), so a reference taken earlier from getSrtNetworkStatistic keeps the
     * old values.
     */
    private SrtNetworkStatistic srtNetworkStatistic = new SrtNetworkStatistic();

    private NetSocketInfo mNetSocketInfo = new NetSocketInfo();

    /**
     * Builds a clazz instance from string values keyed by field name, using only fields declared
     * on clazz itself, not inherited ones. Example: for int fields count and rate and a map
     * holding count -> "42", the result has count = 42 and rate = 0.
     */
    private static <T> T mapToObj(
            HashMap<Object, Object> map, Class<T> clazz
    ) throws IllegalAccessException, InstantiationException {
        if (map == null) {
            return null;
        }
        // Needs an accessible no-argument constructor; otherwise the reflection exception
        // propagates to the caller.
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
                // Each present value must be a String holding a decimal int. Anything else throws
                // ClassCastException or NumberFormatException, which ends the mapping.
                field.set(obj, Integer.valueOf((String) value));
            } else {
                // A missing key sets 0, overriding any constructor default.
                field.set(obj, 0);
            }

        }
        return obj;
    }

    public SZRtmpFlvMuxer(IRtmpListener listener) {
        rtmpListener = listener;
    }


    public void onBytesTransferred(int size) {
        if(rtmpListener!=null){
            rtmpListener.onBytesTransferred(size);
        }
    }

    public native int stop();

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

    public native int checkRtmpNetworkWell();

    public void updateNetStatus(int currentRtt, int status, long pacingRate) {
        mNetStatus.setCurrentRtt(currentRtt);
        mNetStatus.setStatus(status);
        mNetStatus.setPacingRate(pacingRate);

    }

    /**
     * Stores rttMs as rtt, mtuSize as send bandwidth and packetCounter as in-flight size on the
     * shared NetSocketInfo.
     */
    public void updateSocketInfo(int rttMs,long mtuSize,long packetCounter){
        mNetSocketInfo.setRtt(rttMs);
        mNetSocketInfo.setSendBandwidth(mtuSize);
        mNetSocketInfo.setInFlightSize(packetCounter);
    }

    /**
     * A null map leaves the statistic as it is. So does any exception from mapping, because the
     * new object is assigned only after mapToObj returns.
     */
    public void updateNetStatus(HashMap hashMap){
        if (hashMap != null){
            try {
                this.srtNetworkStatistic = mapToObj(hashMap , SrtNetworkStatistic.class);
            } catch (Throwable th) {
                th.toString();
            }
        }

    }
    public native void updateNetworkStatistics(int targetBandwidth);

    public native void updateNetworkStatus();






    public native int open(String url,int type, int timeout );

    public native void initAudioFormat(int sampleRate, int sampleSizeInBits);

    public native boolean isConnected();


    public native int connect(String url);
    public native int close();

    public native void write_flv_header(boolean has_audio, boolean has_video);
    public native int writeVideo(byte[] data, int offset, int length , long dts, long absTs, int flvTagType);
    public native int writeVideoWithSei(byte[] data, int offset, int length,  long dts, long absTs,byte[] hevcSeiData, int hevcSeiDataOffset, int hevcSeiDataLen,int flvTagType);
    public native int writeAudio(byte[] data, int offset, int length,  long dts);
    public native void file_open(String url);
    public native void file_close();
    public native int read(byte []data,int offset, int lenght);
    public native String getServerIp();
    public native int openStream(int timeout,int flagLive);
    public native int openWithType(String url,int port,int timeout,int socketType,String streamName);
    public native void requestSrtNetInfo();
    public native boolean updateSrtNetworkStatus();
    public native int writeSei(byte[] data, int offset, int length,  long dts);

    public NetworkStatistic getNetworkStatistics() {
        return mNetworkStatistics;
    }

    public NetStatus getNetStatus() {
        return mNetStatus;
    }

    public int getSocketType() {
        return mSocketType;
    }
    public SrtNetworkStatistic getSrtNetworkStatistic(){
        return srtNetworkStatistic;
    }

    public NetSocketInfo getNetSocketInfo (){
        return mNetSocketInfo;
    }

    /**
     * Records the socket type before the native call, so getSocketType reports it even when
     * opening fails.
     */
    public int open(String url,int port,int timeout,int socketType,String streamName){
        mSocketType = socketType;
        return openWithType(url,port,timeout,socketType,streamName);
    }
}
