/*
 * Extends the offer popup message with a flag for hiding the action button, set by either
 * constructor after the base class has filled in the offer fields.
 */
package com.dalveren.plugins.chatinterface.offer.model

import com.appsflyer.internal.interfaces.IAFz3z

class SAOfferPopupMessage : OfferPopupMessage {
    var hideActionBtn: Boolean = false

    /**
     * Builds a message whose base fields all keep their defaults: empty strings, zeros and a null
     * offer.
     */
    constructor(hideActionBtn: Boolean) : super() {
        this.hideActionBtn = hideActionBtn
    }

    constructor(
        data: OfferPopupData,
        imageUrlGenerator: (imageId: String) -> String,
        hideActionBtn: Boolean,
    ) : super(data, imageUrlGenerator) {
        this.hideActionBtn = hideActionBtn
    }

    /**
     * This is a separate slot from the base companion's perfEntry, and the inherited setters read
     * OfferPopupMessage.perfEntry, not this one.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
