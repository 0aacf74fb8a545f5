package com.dalveren.sz.yasea.contract;

/** A live publisher as its encoder sees it: frames are encoded only while it can push. */
public interface SSZPublisher {
    boolean canPush();

    /** The publisher's controls and the channel's connection events. */
    interface SSZPushMonitor {
        void onConnected();

        void onDisconnected();

        void onDestory();

        void pausePusher();

        void resumePusher();

        boolean pausePusher(int imgId);

        boolean resumePusher(int imgId);

        void setPushAudioConfig(SSZAudioConfig audioConfig);

        void setPushVideoConfig(SSZVideoConfig videoConfig);

        void updatePushVideoConfig(SSZVideoConfig videoConfig);

        boolean isPushing();

        void startSource();

        void stopSource();

        int startPusher(String pushUrl);

        void stopPusher();

        boolean playSound(String url);
    }
}
