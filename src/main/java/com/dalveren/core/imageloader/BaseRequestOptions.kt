/*
 * Holds image-request settings in a self-typed fluent builder. Each setter stores a value and
 * returns the concrete subclass through self(), so call chains keep the subclass type. Nearly
 * every field uses null to mean "unset", which lets apply() merge another options object field by
 * field: its non-null values win and this object's values stay otherwise. The setters for each
 * id/drawable pair clear the other half, and extraInfo is replaced outright rather than merged.
 */
package com.dalveren.core.imageloader

import android.graphics.drawable.Drawable

import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.imageloader.transformation.BitmapTransformation

/**
 * Duration used by both crossFade overloads when no length is given.
 */
private const val DEFAULT_CROSS_FADE_DURATION_MS = 300L

/**
 * T must be the subclass itself, as in class X : BaseRequestOptions<X>, because self() casts this
 * to T without a check.
 */
abstract class BaseRequestOptions<T : BaseRequestOptions<T>> {
    var errorId: Int? = null
    var errorDrawable: Drawable? = null
    var fallbackId: Int? = null
    var fallbackDrawable: Drawable? = null
    var placeholderId: Int? = null
    var placeholderDrawable: Drawable? = null
    var overrideWidth: Int? = null
    var overrideHeight: Int? = null

    var optimalWidth: Int? = null
    var optimalHeight: Int? = null
    /**
     * Starts as false rather than null, so apply() copies it even from an options object that
     * never set it. For example, this=true merged with a fresh object gives false.
     */
    var skipOptimalSize: Boolean? = false

    var scaleType: ImageScaleType? = null
    var diskCacheStrategy: DiskCacheStrategy? = null
    var onlyRetrieveFromCache: Boolean? = null
    var skipMemoryCache: Boolean? = null
    var timeoutMs: Int? = null
    var decodeFormat: DecodeFormat? = null
    var transformations: ArrayList<BitmapTransformation>? = null
    var priority: Priority? = null
    var rotationDegrees: Int? = null

    var dontAnimate: Boolean? = null
    var crossFadeDurationMs: Long? = null
    var memoryCacheChoice: String? = null
    var diskCacheChoice: String? = null
    /**
     * Declared as val, so apply() refills this same instance instead of swapping it.
     */
    val extraInfo: ExtraInfo = ExtraInfo()

    var mmsInfo: MMSInfo? = null

    /**
     * ExtraKey's type parameter ties the value's type to its key at compile time.
     */
    fun <TypeOfValue : Any> addExtraInfo(key: ExtraKey<TypeOfValue>, value: TypeOfValue): T {
        extraInfo.put(key, value)
        return self()
    }

    /**
     * Merge rule for each nullable field: if this.errorId is 5 and the other's is null, 5 stays;
     * if the other's is 7, the result is 7. Because of this rule, apply() can leave both errorId
     * and errorDrawable set when each side had a different one.
     */
    fun apply(requestOptions: BaseRequestOptions<*>): T {
        this.errorId = requestOptions.errorId ?: this.errorId
        this.errorDrawable = requestOptions.errorDrawable ?: this.errorDrawable

        this.fallbackId = requestOptions.fallbackId ?: this.fallbackId
        this.fallbackDrawable = requestOptions.fallbackDrawable ?: this.fallbackDrawable

        this.placeholderId = requestOptions.placeholderId ?: this.placeholderId
        this.placeholderDrawable = requestOptions.placeholderDrawable ?: this.placeholderDrawable

        this.overrideWidth = requestOptions.overrideWidth ?: this.overrideWidth
        this.overrideHeight = requestOptions.overrideHeight ?: this.overrideHeight

        this.optimalWidth = requestOptions.optimalWidth ?: this.optimalWidth
        this.optimalHeight = requestOptions.optimalHeight ?: this.optimalHeight
        this.skipOptimalSize = requestOptions.skipOptimalSize ?: this.skipOptimalSize

        this.scaleType = requestOptions.scaleType ?: this.scaleType
        this.diskCacheStrategy = requestOptions.diskCacheStrategy ?: this.diskCacheStrategy
        this.onlyRetrieveFromCache =
                requestOptions.onlyRetrieveFromCache ?: this.onlyRetrieveFromCache
        this.skipMemoryCache = requestOptions.skipMemoryCache ?: this.skipMemoryCache
        this.timeoutMs = requestOptions.timeoutMs ?: this.timeoutMs
        this.decodeFormat = requestOptions.decodeFormat ?: this.decodeFormat
        // Assigns the other object's list reference rather than a copy, so a later transform() on
        // either object appends to the shared list.
        this.transformations = requestOptions.transformations ?: this.transformations
        this.priority = requestOptions.priority ?: this.priority
        this.rotationDegrees = requestOptions.rotationDegrees ?: this.rotationDegrees

        this.dontAnimate = requestOptions.dontAnimate ?: this.dontAnimate
        this.crossFadeDurationMs = requestOptions.crossFadeDurationMs ?: this.crossFadeDurationMs

        // The other object's entries replace this map entirely; an empty map on the other side
        // wipes this one's entries.
        val newExtraInfo = requestOptions.extraInfo
        this.extraInfo.clear()
        this.extraInfo.putAll(newExtraInfo)

        this.mmsInfo = requestOptions.mmsInfo ?: this.mmsInfo
        return self()
    }

    fun centerCrop(): T {
        scaleType = ImageScaleType.CENTER_CROP
        return self()
    }

    fun centerInside(): T {
        scaleType = ImageScaleType.CENTER_INSIDE
        return self()
    }

    /**
     * From Kotlin, a call with no arguments resolves to the parameterless overload below. Both
     * paths end at 300 ms.
     */
    fun crossFade(durationMs: Long = DEFAULT_CROSS_FADE_DURATION_MS): T {
        crossFadeDurationMs = durationMs
        return self()
    }

    fun crossFade(): T {
        return crossFade(DEFAULT_CROSS_FADE_DURATION_MS)
    }

    fun decodeFormat(format: DecodeFormat): T {
        decodeFormat = format
        return self()
    }

    fun diskCacheChoice(choice: String): T {
        diskCacheChoice = choice
        TODO()
    }

    fun diskCacheStrategy(strategy: DiskCacheStrategy): T {
        diskCacheStrategy = strategy
        return self()
    }

    fun dontAnimate(): T {
        dontAnimate = true
        return self()
    }

    /**
     * Setting the resource id drops any drawable, so the setters leave only the latest form of the
     * error image. fallback and placeholder follow the same rule.
     */
    fun error(id: Int): T {
        errorId = id
        errorDrawable = null
        return self()
    }

    fun error(drawable: Drawable): T {
        errorDrawable = drawable
        errorId = null
        return self()
    }

    fun fallback(id: Int): T {
        fallbackId = id
        fallbackDrawable = null
        return self()
    }

    fun fallback(drawable: Drawable): T {
        fallbackDrawable = drawable
        fallbackId = null
        return self()
    }

    fun fitCenter(): T {
        scaleType = ImageScaleType.FIT_CENTER
        return self()
    }

    fun memoryCacheChoice(choice: String): T {
        memoryCacheChoice = choice
        TODO()
    }

    fun onlyRetrieveFromCache(onlyRetrieve: Boolean): T {
        onlyRetrieveFromCache = onlyRetrieve
        return self()
    }

    fun optimalSize(width: Int, height: Int): T {
        optimalWidth = width
        optimalHeight = height
        return self()
    }

    fun override(width: Int, height: Int): T {
        overrideWidth = width
        overrideHeight = height
        return self()
    }

    fun placeholder(id: Int): T {
        placeholderId = id
        placeholderDrawable = null
        return self()
    }

    fun placeholder(drawable: Drawable): T {
        placeholderDrawable = drawable
        placeholderId = null
        return self()
    }

    fun priority(priority: Priority): T {
        this.priority = priority
        return self()
    }

    fun rotate(degrees: Int): T {
        rotationDegrees = degrees
        return self()
    }

    fun skipMemoryCache(skip: Boolean): T {
        skipMemoryCache = skip
        return self()
    }

    fun skipOptimalSize(skip: Boolean): T {
        skipOptimalSize = skip
        return self()
    }

    fun timeout(timeout: Int): T {
        timeoutMs = timeout
        return self()
    }

    /**
     * Creates the list on first use and then appends in argument order, so repeated calls add to
     * the list instead of replacing it. A call with no arguments still creates an empty, non-null
     * list, and apply() then copies that list over another object's list.
     */
    fun transform(vararg transformations: BitmapTransformation): T {
        if (this.transformations == null) {
            this.transformations = ArrayList()
        }
        this.transformations!!.addAll(transformations)
        return self()
    }

    /**
     * The cast is unchecked and erased at runtime, so a wrong T surfaces only where the caller
     * uses the returned value.
     */
    private fun self(): T {
        return this as T
    }
}
