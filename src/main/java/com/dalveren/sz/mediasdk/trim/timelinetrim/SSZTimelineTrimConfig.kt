package com.dalveren.sz.mediasdk.trim.timelinetrim

/**
 * showDeleteBtn defaults to false, so the delete button is opt-in.
 */
class SSZTimelineTrimConfig() {

    // 是否展示删除按钮 delete button
    var showDeleteBtn: Boolean = false
}
