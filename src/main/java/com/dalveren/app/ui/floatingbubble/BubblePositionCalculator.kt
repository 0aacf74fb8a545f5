package com.dalveren.app.ui.floatingbubble

/**
 * Where a new bubble first stands: near the right edge, a third of the way down the screen.
 */
object BubblePositionCalculator {
    fun calculate(screenWidth: Int, screenHeight: Int): Pair<Int, Int> =
        Pair(screenWidth * 4 / 5, screenHeight / 3)
}
