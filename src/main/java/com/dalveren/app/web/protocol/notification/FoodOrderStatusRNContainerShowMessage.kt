package com.dalveren.app.web.protocol.notification

/** A page's request to show the home page's food-order bar, at its size in dp. */
class FoodOrderStatusRNContainerShowMessage(val dimensions: Dimension?)
