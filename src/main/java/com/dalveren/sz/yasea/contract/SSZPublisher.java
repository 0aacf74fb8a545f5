package com.dalveren.sz.yasea.contract;

/** A live publisher as its encoder sees it: frames are encoded only while it can push. */
public interface SSZPublisher {
    boolean canPush();
}
