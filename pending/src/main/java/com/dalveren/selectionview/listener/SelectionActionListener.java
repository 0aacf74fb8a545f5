package com.dalveren.selectionview.listener;

import com.dalveren.selectionview.SelectionItem;

import org.jetbrains.annotations.NotNull;

/**
 * 用于对用户操作进行监听
 */
public interface SelectionActionListener {
    /**
     * 用户触发SelectionItem的操作
     * <p>
     * 该回调表示用户对SelectionItem进行了操作，操作类型请查看：{@link ActionType}
     *
     * @param selectionItem : 用户对哪个选项进行了操作
     * @param type          ：用户触发的操作类型
     */
    void onSelectionAction(@NotNull SelectionItem selectionItem, @NotNull ActionType type);
}
