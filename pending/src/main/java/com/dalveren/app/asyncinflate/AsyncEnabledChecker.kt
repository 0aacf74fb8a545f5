/*
 * True only when the loaded config's flag is true and its layout set has entries.
 */
package com.dalveren.app.asyncinflate

object AsyncEnabledChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return AsyncInflateUtils.asyncInflateData.enableAsync == true &&
                AsyncInflateUtils.asyncInflateData.asyncLayoutSet.isNullOrEmpty().not()
    }
}
