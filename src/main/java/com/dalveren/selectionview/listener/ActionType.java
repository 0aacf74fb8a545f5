/*
 * Kinds of user action on a SelectionItem, each carrying a fixed int code.
 */
package com.dalveren.selectionview.listener;

/**
 * 该枚举用于标识用户对SelectionItem的操作类型
 *
 */
public enum ActionType {
    /**
     * SCALE:用户对SelectionItem进行了缩放操作
     * MOVE:用户对SelectionItem进行了移动操作
     * SWITCH:用户对SelectionItem进行了切换选中动作
     */
    SCALE(0),
    MOVE(1),
    SWITCH(2);

    /**
     * getValue reads this field rather than ordinal(), although both are 0, 1 and 2 here.
     */
    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }


}
