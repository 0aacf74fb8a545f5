package com.dalveren.sz.player.business;

/**
 * 播放器持有者
 * 持有播放器实例
 *
 * @param <T> 播放器类型
 */
public final class PlayerHolder<T extends BaseBusinessVideoPlayer<?>> {

    /**
     * Final reference to the owning player. The base class constructs it with itself.
     */
    public final T player;

    public PlayerHolder(T player) {
        this.player = player;
    }
}
