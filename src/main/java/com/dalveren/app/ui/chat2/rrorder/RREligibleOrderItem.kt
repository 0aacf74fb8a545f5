package com.dalveren.app.ui.chat2.rrorder

/**
 * One order of the buyer that a return or refund can be asked for, as the eligible-orders screen lists it.
 */
data class RREligibleOrderItem(val orderId: Long, val orderSn: String)
