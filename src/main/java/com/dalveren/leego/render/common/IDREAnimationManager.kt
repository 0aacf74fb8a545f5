package com.dalveren.leego.render.common

/**
 * An engine's animation bookkeeping: which node stands under each animation id (bxId).
 */
interface IDREAnimationManager {

    fun collectBxId2VV(bxId: String?, dreViewBase: VNodeBase)

    fun removeBxId2VV(vafContext: BaseVafContext, bxId: String?)

    /**
     * Forgets every node of the page.
     */
    fun clear(pageId: Long)

    /**
     * Asks the animation module to bind the animations waiting for the node named.
     */
    fun makeUpBindAnimation(name: String?)
}
