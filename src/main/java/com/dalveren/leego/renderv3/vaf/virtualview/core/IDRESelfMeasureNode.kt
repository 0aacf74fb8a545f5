/*
 * Declares one operation that returns a DREViewBase copy of a leaf node.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

interface IDRESelfMeasureNode {
    /**
     * 拷贝叶子节点
     */
    fun cloneLeafNode(): DREViewBase
}
