package com.dalveren.app.ui.floatingbubble

/**
 * Moves a bubble while it is dragged and, when it is let go, lays it against the nearer side edge.
 */
class BubbleDragCallback private constructor(
    private val moveBy: (Int, Int) -> Unit,
    private val snapToEdge: () -> Unit
) {
    constructor(bubble: FloatBubbleView) : this(bubble::moveBy, bubble::snapToEdge)

    constructor(bubble: SystemFloatBubbleView) : this(bubble::moveBy, bubble::snapToEdge)

    fun onDrag(dx: Int, dy: Int) = moveBy(dx, dy)

    fun onDragEnd() = snapToEdge()
}
