/*
 * A callback that a container implements, run after calculation finishes.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

interface IDREParentRestraintContainer {
    /**
     * 计算完成之后调用
     */
    fun afterCalculate()
}
