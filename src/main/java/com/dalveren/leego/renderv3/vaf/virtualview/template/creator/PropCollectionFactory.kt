/*
 * Gives callers that depend only on IPropertyCollectionFactory a new, empty PropertyCollection on
 * every call.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.render.common.IPropertyCollection
import com.dalveren.leego.render.common.IPropertyCollectionFactory

class PropCollectionFactory : IPropertyCollectionFactory {
    override fun createPropCollection(): IPropertyCollection {
        return PropertyCollection()
    }
}
