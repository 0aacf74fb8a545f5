/*
 * Runs image scale, crop, fill, compress and check requests through one lazily created
 * ImageEngine, which holds the config, the run state, the strategy registry and the sulfuras()
 * engine. crop and fill each run their own engine operation, then pass the result through doScale
 * to meet the min and max bounds, and then either return the bitmap or, when a targetPath is set,
 * hand it to the engine's compressImage. compress first loads or takes the source, scales it
 * through doScale, and then encodes it, saving the bytes when a targetPath is set. Every operation
 * needs init with a non-null config to have moved the engine state from 0 to 1, and release moves
 * it to 2. Bitmaps passed in the request are left to the caller, while bitmaps loaded or created
 * here are recycled here once they are replaced.
 */
package com.dalveren.sz.mediasdk.image.mms

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.image.ImageCheckRequest
import com.dalveren.sz.mediasdk.image.ImageCheckResponse
import com.dalveren.sz.mediasdk.image.ImageEngine
import com.dalveren.sz.mediasdk.image.ImageOutRequest
import com.dalveren.sz.mediasdk.image.ImageProcessRequest
import com.dalveren.sz.mediasdk.image.ImageProcessResponse
import com.dalveren.sz.mediasdk.image.ImageResponseFactory
import com.dalveren.sz.mediasdk.image.bean.ImageConfig
import com.dalveren.sz.mediasdk.image.bean.ImageInfo
import com.dalveren.sz.mediasdk.image.bean.ImageInfoResult
import com.dalveren.sz.mediasdk.image.constanst.ImageType
import com.dalveren.sz.mediasdk.image.utils.BitmapUtils
import com.dalveren.sz.mediasdk.image.utils.ImageFileSaver
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.sz.shopee.sspsulfuras.SSPSulfurasCompressInfo
import com.sz.shopee.sspsulfuras.SSPSulfurasCropInfo
import com.sz.shopee.sspsulfuras.SSPSulfurasFillInfo
import com.sz.shopee.sspsulfuras.SSPSulfurasImageResult
import com.sz.shopee.sspsulfuras.SSPSulfurasScaleInfo

@Keep
class MmsImageProcessor {

    /**
     * Created on first use and shared by every operation of this instance. Config and state live
     * on this engine, so each MmsImageProcessor instance needs its own init call before its
     * operations succeed.
     */
    private val mProcessor: ImageEngine by lazy { ImageEngine() }

    /**
     * 计算宽和高
     *
     * @return 返回是否操作成功，失败代表缩放范围无效
     */
    private fun calculateScaleSize(bitmap: Bitmap, outRequest: ImageOutRequest?, outSize: IntArray): Boolean {
        // Fills outSize with [width, height] and returns true when those sizes fit the bounds.
        // With no out request it returns false and leaves outSize untouched, and doScale reports
        // that as -9999.
        if (outRequest == null) {
            return false
        }
        // 初始填充为原始宽和高
        outSize[0] = bitmap.width
        outSize[1] = bitmap.height

        // 如果设置了最大宽和高，原始宽和高超出时需要进行等比缩小，以比例较大的一边为基准
        var maxW: Float
        var maxH: Float
        // Each ratio is the current side divided by its limit. A side with no limit gets 1f, so it
        // can never be the side that triggers a shrink or the side picked as the base.
        if (outRequest.maxWidth > 0 || outRequest.maxHeight > 0) {
            maxW = if (outRequest.maxWidth > 0) {
                outSize[0].toFloat() / outRequest.maxWidth
            } else {
                1f
            }
            maxH = if (outRequest.maxHeight > 0) {
                outSize[1].toFloat() / outRequest.maxHeight
            } else {
                1f
            }
            // Only a ratio above 1 means a side is over its limit. The side with the larger ratio
            // becomes exactly its limit, and the other side is scaled by the same factor. For
            // example, 4000x3000 with max 1000x1000 gives ratios 4 and 3, so the result is 1000 by
            // 1000*3000/4000 = 750.
            if (maxW > 1 || maxH > 1) {
                // 宽的比例大于高的比例，则表示原始图片的宽比起规定的宽，差距较大
                if (maxW > maxH) {
                    val width = outSize[0]
                    outSize[0] = outRequest.maxWidth
                    // Multiplying before dividing keeps the integer result close to the true
                    // ratio. The division truncates, so the derived side can come out one pixel
                    // short.
                    outSize[1] = outRequest.maxWidth * outSize[1] / width
                } else {
                    val height = outSize[1]
                    outSize[1] = outRequest.maxHeight
                    outSize[0] = outRequest.maxHeight * outSize[0] / height
                }
            }
        }
        // 如果设置了最小宽和高，不足时需要进行等比放大，以比例较小的一边为基准
        if (outRequest.minWidth > 0 || outRequest.minHeight > 0) {
            maxW = if (outRequest.minWidth > 0) {
                outSize[0].toFloat() / outRequest.minWidth
            } else {
                1f
            }
            maxH = if (outRequest.minHeight > 0) {
                outSize[1].toFloat() / outRequest.minHeight
            } else {
                1f
            }
            // Only a ratio below 1 means a side is under its minimum, and the side with the
            // smaller ratio is grown to its minimum. For example, 200x100 with min 400x400 gives
            // ratios 0.5 and 0.25, so the height becomes 400 and the width becomes 400*200/100 =
            // 800.
            if (maxW < 1 || maxH < 1) {
                // 宽的比例小于高的比例，则表示原始图片的宽比起规定的宽，差距较大
                if (maxW < maxH) {
                    val width = outSize[0]
                    outSize[0] = outRequest.minWidth
                    outSize[1] = outRequest.minWidth * outSize[1] / width
                } else {
                    val height = outSize[1]
                    outSize[1] = outRequest.minHeight
                    outSize[0] = outRequest.minHeight * outSize[0] / height
                }
            }
        }

        // 如果超过限制了，直接返回吧
        if (outRequest.maxWidth > 0 && outSize[0] > outRequest.maxWidth) {
            Logger2.i(TAG, "calculateScaleSize failed. bitmapSize:{" + bitmap.width + ", " + bitmap.height + "}, " + "maxSize:{" + outRequest.maxWidth + ", " + outRequest.maxHeight + "}, minSize:{" + outRequest.minWidth + ", " + outRequest.minHeight + "}")
            return false
        }
        if (outRequest.maxHeight > 0 && outSize[1] > outRequest.maxHeight) {
            Logger2.i(TAG, "calculateScaleSize failed. bitmapSize:{" + bitmap.width + ", " + bitmap.height + "}, " + "maxSize:{" + outRequest.maxWidth + ", " + outRequest.maxHeight + "}, minSize:{" + outRequest.minWidth + ", " + outRequest.minHeight + "}")
            return false
        }
        return true
    }

    /**
     * Returns the input bitmap itself, with code 0, when no resize is needed. Otherwise it returns
     * a new bitmap from scaleBitmap. Callers compare the returned bitmap to their input by
     * reference to decide whether to recycle the input, so this identity return is part of the
     * contract.
     */
    private fun doScale(businessId: String?, bitmap: Bitmap, request: ImageProcessRequest): ImageProcessResponse {
        val outSize = IntArray(2)
        if (!calculateScaleSize(bitmap, request.imageOutRequest, outSize)) {
            Logger2.i(TAG, "doScale calculateScaleSize failed")
            return ImageResponseFactory.create(-9999, "the scale range is invalid!")
        }
        // 如果不需要缩放，则直接返回原始的bitmap
        if (outSize[0] == bitmap.width && outSize[1] == bitmap.height) {
            return ImageProcessResponse(null, bitmap, ImageInfo(width = bitmap.width, height = bitmap.height), 0, "")
        }
        // calculateScaleSize returns false for a null out request, so imageOutRequest is non-null
        // here. The rebuilt request carries the computed size as targetWidth and targetHeight for
        // the strategy below.
        val scaleRequest = request.imageOutRequest?.newBuilder()?.targetWidth(outSize[0])?.targetHeight(outSize[1])?.build()
        val newRequest = request.newBuilder().bitmap(bitmap).imageOutRequest(scaleRequest).build()

        val runConfig = mProcessor.config
        // State 1 is the running state that init sets, and only once a non-null config has been
        // stored.
        if (runConfig == null || mProcessor.state != 1) {
            Logger2.i("SSZMediaImageProcessor", "scale config is null, businessId:$businessId")
            return ImageResponseFactory.create(-9998, "config not yet init!")
        }

        // checkParams returns null when the request passes. Any non-null response is returned to
        // the caller unchanged.
        val checkRes: ImageProcessResponse? = mProcessor.checkParams(newRequest)
        if (checkRes != null) {
            Logger2.i("SSZMediaImageProcessor", "scale checkParams failed! businessId:$businessId, code:${checkRes.code}, msg:${checkRes.msg}")
            return checkRes
        }

        // Any non-zero code from loading the source is passed through with its message. A null
        // message becomes an empty string.
        val imageInfoResult: ImageInfoResult = mProcessor.getImageInfoByRequest(businessId, newRequest)
        if (imageInfoResult.code != 0) {
            Logger2.i("SSZMediaImageProcessor", "scale getImageInfo failed!, businessId:$businessId, code:${imageInfoResult.code}, msg:${imageInfoResult.err}")
            return ImageResponseFactory.create(imageInfoResult.code, imageInfoResult.err
                    ?: "")
        }
        // The return inside run exits doScale itself, not just the block.
        val source: Bitmap = imageInfoResult.bitmap ?: run {
            Logger2.i("SSZMediaImageProcessor", "scale source is null, businessId:$businessId")
            return ImageResponseFactory.create(-9997, "bitmap source is invalid!")
        }

        try {
            val configRequest = newRequest.imageOutRequest
            configRequest ?: return ImageResponseFactory.create(-9999, "out request is invalid!")
            val registry = mProcessor.strategyRegistry()
            // The strategy is chosen by the config's fromType, falling back to the registry
            // default when no strategy is registered for that key.
            val scaleStrategy = registry.scaleStrategies[runConfig.fromType]
                    ?: registry.defaultStrategy()
            val comScaleSize = IntArray(2)
            // The strategy writes the final [width, height] into comScaleSize, as logged below,
            // and returns 0 on success. Its size comes from configRequest, so it may differ from
            // the size calculateScaleSize produced.
            val calRet = scaleStrategy.scale(businessId, comScaleSize, source, configRequest)
            if (calRet != 0) {
                Logger2.i("SSZMediaImageProcessor", "scale scaleSize is invalid! businessId:$businessId")
                return ImageResponseFactory.create(-9999, "scale size is invalid!")
            }
            Logger2.i("SSZMediaImageProcessor", "scale startScale size:{" + comScaleSize[0] + ", " + comScaleSize[1] + "}, bitmapSize:{" + source.width + ", " + source.height + "}")

            val sulfuras = mProcessor.sulfuras()
            val scaleInfo = SSPSulfurasScaleInfo()
            scaleInfo.imageData = source
            scaleInfo.destWidth = comScaleSize[0]
            scaleInfo.destHeight = comScaleSize[1]
            // A null result and a non-zero errorType are treated the same way, and both stop here
            // before any bitmap is read.
            val scaleResult: SSPSulfurasImageResult? = sulfuras.scaleBitmap(scaleInfo)
            if (scaleResult == null || scaleResult.errorType != 0) {
                Logger2.i("SSZMediaImageProcessor", "scale failed. businessId:$businessId, code:${scaleResult?.errorType}, msg:${scaleResult?.errorMessage}")
                return ImageResponseFactory.create(androidx.core.graphics.drawable.b.u(scaleResult?.errorType), scaleResult?.errorMessage
                        ?: "")
            }

            // Success also requires a bitmap in the result's scaleInfo. Without one the call
            // reports -10000.
            val resultBmp: Bitmap? = scaleResult.scaleInfo?.imageData
            if (resultBmp == null) {
                Logger2.i("SSZMediaImageProcessor", "scale resultBmp is null! businessId:$businessId")
                return ImageResponseFactory.create(-10000, "scale data is empty!")
            }

            Logger2.i("SSZMediaImageProcessor", "scale done. businessId:$businessId")
            return ImageProcessResponse(null, resultBmp, ImageInfo(width = resultBmp.width, height = resultBmp.height), 0, "")
        } finally {
            // Because this call sits in finally, it runs on every return path out of the try,
            // after the result bitmap has already been taken.
            androidx.cardview.a.f(source, newRequest)
        }
    }

    /**
     * Picks the output type in a fixed order: a valid non-zero configured type, then 2 for bitmap
     * input or an empty resPath, then the type of the file at resPath. It falls back to 2 when the
     * file info cannot be read.
     */
    private fun getTargetImageType(businessId: String?, request: ImageProcessRequest, inInfo: ImageInfo? = null): Long {
        // 先检查配置的输出格式，合法且不为0则直接使用
        val inType = request.imageOutRequest?.imageType ?: 0L
        // A configured type of 0 counts as not set, even if validType accepts it, so the code
        // moves on to the input-based rules.
        if (ImageType.validType(inType) && 0L != inType) {
            return inType
        }
        // 配置的不合法，则根据传入进行设置，bitmap传入时使用默认格式
        if (request.bitmap != null) {
            return 2L
        }
        val resPath = request.resPath
        if (resPath.isNullOrEmpty()) {
            return 2L
        }
        // path格式则使用请求的path对应的格式作为输出格式
        var info = inInfo
        // compress passes the info it already loaded, which avoids reading the file twice. crop
        // and fill pass nothing, so for path input the file is read again here, with saveCache
        // false.
        if (info == null) {
            val infoResult: ImageInfoResult = getImageInfo(businessId, resPath, false)
            info = if (infoResult.code == 0) {
                infoResult.imageInfo
            } else {
                null
            }
        }
        return info?.imageType ?: 2L
    }

    /**
     * 先按照输出要求进行缩放，再进行压缩，设置了targetPath时会把压缩结果保存到该路径
     */
    fun compress(businessId: String, request: ImageProcessRequest?): ImageProcessResponse {
        // A request without an out request fails at once with -9999, before any bitmap is loaded.
        val outRequest = request?.imageOutRequest ?: return ImageResponseFactory.create(-9999, "crop request is null!")
        var originBitmap: Bitmap?
        var originInfo: ImageInfo?
        if (request.bitmap != null) {
            // A bitmap from the request belongs to the caller and is never recycled in this
            // method.
            originBitmap = request.bitmap
            originInfo = ImageInfo(width = originBitmap!!.width, height = originBitmap.height)
        } else {
            // Uses the default saveCache of true. A bitmap loaded here is owned by this method and
            // is recycled below once it has been replaced.
            val result = getImageInfo(businessId, request.resPath)
            if (result.code != 0) {
                return ImageResponseFactory.create(result.code, result.err
                        ?: "")
            }
            originBitmap = result.bitmap
            originInfo = result.imageInfo
        }

        // 判断取得的bitmap是否有效，有效后才给后面过程使用
        if (originBitmap == null || !BitmapUtils.isValid(originBitmap)) {
            Logger2.i(TAG, "compress but bitmap is invalid!")
            return ImageResponseFactory.create(-9997, "source bitmap is invalid!")
        }

        // doScale applies the request's min and max bounds. A failure response is returned
        // unchanged, and originBitmap is not recycled on that path.
        val scaleResponse = doScale(businessId, originBitmap, request)
        if (scaleResponse.code != 0) {
            Logger2.i(TAG, "scale before compress, but failed! businessId:$businessId, code:${scaleResponse.code}, msg:${scaleResponse.msg}")
            return scaleResponse
        }
        val scaleBitmap = scaleResponse.bitmap
        // Recycles the loaded bitmap only when scaling produced a different one. If scaling
        // returned the same instance, that instance becomes outputBitmap and is recycled at the
        // end instead.
        if (scaleBitmap != originBitmap && originBitmap != request.bitmap) {
            // 原始bitmap是在这里加载生成的，需要在这里回收；request中传进来的bitmap由外部负责回收
            originBitmap.recycle()
        }
        if (scaleBitmap == null || !BitmapUtils.isValid(scaleBitmap)) {
            Logger2.i(TAG, "scale before compress, but outputBitmap is invalid! businessId:$businessId")
            return ImageResponseFactory.create(-10000, "output bitmap is invalid!")
        }
        val outputBitmap = scaleBitmap
        // originInfo lets a path request reuse the already loaded file info. For bitmap input,
        // getTargetImageType returns 2 before it would use that info.
        val imageType: Long = getTargetImageType(businessId, request, originInfo)

        // The rebuilt request carries the scaled bitmap and the resolved image type, and all of
        // the compress steps below use it instead of the original request.
        val newRequest = request.newBuilder().bitmap(outputBitmap).imageOutRequest(outRequest.newBuilder().imageType(imageType).build()).build()

        // Every branch below assigns response exactly once before the end of the method, which is
        // what makes the final !! hold.
        var response: ImageProcessResponse? = null

        val runConfig = mProcessor.config
        if (runConfig == null || mProcessor.state != 1) {
            Logger2.i("SSZMediaImageProcessor", "compress config is null, businessId:$businessId")
            response = ImageResponseFactory.create(-9998, "config not yet init!")
        } else {
            val checkRes = mProcessor.checkParams(newRequest)
            if (checkRes != null) {
                Logger2.i("SSZMediaImageProcessor", "compress checkParams failed! businessId:$businessId, code:${checkRes.code}, msg:${checkRes.msg}")
                response = checkRes
            } else {
                val imageInfoResult: ImageInfoResult = mProcessor.getImageInfoByRequest(businessId, newRequest)
                if (imageInfoResult.code != 0) {
                    Logger2.i("SSZMediaImageProcessor", "compress getImageInfo failed!, businessId:$businessId, code:${imageInfoResult.code}, msg:${imageInfoResult.err}")
                    response = ImageResponseFactory.create(imageInfoResult.code, imageInfoResult.err
                            ?: "")
                } else {
                    val source: Bitmap? = imageInfoResult.bitmap
                    if (source == null) {
                        Logger2.i("SSZMediaImageProcessor", "compress source is null, businessId:$businessId")
                        response = ImageResponseFactory.create(-9997, "bitmap source is invalid!")
                    } else {
                        try {
                            val configRequest = newRequest.imageOutRequest
                            val targetPath = configRequest?.targetPath
                            if (configRequest == null) {
                                Logger2.i("SSZMediaImageProcessor", "compress config is null, businessId:$businessId")
                                response = ImageResponseFactory.create(-9999, "out request is invalid!")
                            } else {
                                val registry = mProcessor.strategyRegistry()
                                val compressStrategy = registry.compressStrategies[runConfig.fromType]
                                        ?: registry.defaultStrategy()
                                // The strategy decides the actual output type from the source info
                                // and the out request. That type may differ from the one set on
                                // the request.
                                val realOutType = compressStrategy.resolveImageType(imageInfoResult.imageInfo, configRequest)
                                val sulfuras = mProcessor.sulfuras()
                                val startInfo = SSPSulfurasCompressInfo()
                                startInfo.imageData = source
                                // Maps the Long type to the engine's Int field: 2L becomes 2, 1L
                                // becomes 1, and any other value becomes 0.
                                startInfo.imageType = if (realOutType == 2L) 2 else if (realOutType == 1L) 1 else 0
                                val quality = configRequest.quality
                                // Quality outside 1..100 is replaced by 100. For example, 0 and
                                // 150 both become 100, while 85 is kept as 85.
                                startInfo.quality = if (quality <= 0 || quality > 100) 100 else quality
                                val fileSize = configRequest.fileSize
                                // A fileSize of zero or less means no size limit, so
                                // Long.MAX_VALUE is sent instead.
                                startInfo.fileSize = if (fileSize <= 0L) Long.MAX_VALUE else fileSize
                                startInfo.mode = 1
                                Logger2.i("SSZMediaImageProcessor", "compress startCompress imageType:${startInfo.imageType}, quality:${startInfo.quality}, maxFileSize:${startInfo.fileSize}")
                                val compressResult: SSPSulfurasImageResult? = sulfuras.compressBitmap(startInfo)
                                if (compressResult == null || compressResult.errorType != 0) {
                                    Logger2.i("SSZMediaImageProcessor", "compress process failed! businessId:$businessId, code:${compressResult?.errorType}, msg:${compressResult?.errorMessage}")
                                    response = ImageResponseFactory.create(androidx.core.graphics.drawable.b.u(compressResult?.errorType), compressResult?.errorMessage
                                            ?: "")
                                } else {
                                    // A successful compress still needs data in compressInfo.
                                    // Without it the result is -10000.
                                    val resultData: ByteArray? = compressResult.compressInfo?.compressData
                                    if (resultData == null) {
                                        Logger2.i("SSZMediaImageProcessor", "")
                                        response = ImageResponseFactory.create(-10000, "compress data is empty!")
                                    } else {
                                        var resultBmp: Bitmap? = null
                                        // The bytes are decoded back into a bitmap only when
                                        // isNeedDecode is set. Otherwise resultBmp stays null and
                                        // the response carries only the path and the info.
                                        if (configRequest.isNeedDecode) {
                                            try {
                                                val dataLen = resultData.size
                                                // An empty byte array is not decoded, so resultBmp
                                                // stays null without any error.
                                                if (dataLen > 0) {
                                                    resultBmp = BitmapFactory.decodeByteArray(
                                                            resultData, 0, dataLen)
                                                }
                                            } catch (ex: OutOfMemoryError) {
                                                // Setting response here skips saving the file,
                                                // because both the save step and the success step
                                                // run only while response is still null.
                                                Logger2.i("SSZMediaImageProcessor", "compress getResultBmp oom! businessId:$businessId")
                                                response = ImageResponseFactory.create(-10000, "bitmap is out of memory!")
                                            }
                                        }

                                        if (response == null) {
                                            // When a targetPath is set, the bytes are written
                                            // there and the info is read back from the saved file
                                            // with saveCache false. A failed save gives -9991 and
                                            // a null info.
                                            val resultInfo: ImageInfo? = if (!targetPath.isNullOrEmpty()) {
                                                if (!ImageFileSaver.saveToFile(resultData, targetPath)) {
                                                    Logger2.i("SSZMediaImageProcessor", "compress saveToFile failed! businessId:$businessId")
                                                    response = ImageResponseFactory.create(-9991, "target path is invalid!")
                                                    null
                                                } else {
                                                    mProcessor.getImageInfoByPath(businessId, targetPath, false).imageInfo
                                                }
                                            } else {
                                                // 没有保存路径时根据解码出的bitmap构建信息，避免外部拿到null
                                                ImageInfo(width = resultBmp?.width ?: 0, height = resultBmp?.height ?: 0)
                                            }
                                            if (response == null) {
                                                // outQuality is set only when the output type is 2
                                                // and info exists. The engine's reported quality is
                                                // used, with 100 when none is reported.
                                                if (realOutType == 2L && resultInfo != null) {
                                                    resultInfo.outQuality = compressResult.compressInfo?.quality
                                                            ?: 100
                                                }
                                                // targetPath may be null or empty here, in which
                                                // case the result lives only in resultBmp and
                                                // resultInfo.
                                                response = ImageProcessResponse(targetPath, resultBmp, resultInfo, 0, "")
                                                Logger2.i("SSZMediaImageProcessor", "compress done. targetPath:$targetPath, businessId:$businessId")
                                            }
                                        }
                                    }
                                }
                            }
                        } finally {
                            // Runs on every exit from the try block, whether the compress
                            // succeeded or failed.
                            androidx.cardview.a.f(source, newRequest)
                        }
                    }
                }
            }
        }
        // Recycles outputBitmap when it is not the caller's bitmap. That covers a bitmap scaled
        // here and a loaded bitmap that needed no scaling. It runs on success and on failure after
        // the scale step.
        if (outputBitmap != request.bitmap) {
            // 不相等表示是这里创建的bitmap，需要回收；request中传进来的bitmap由外部负责回收
            outputBitmap.recycle()
        }
        // This is safe because every branch above assigns response.
        return response!!
    }

    /**
     * Crops through the strategy's rect and cropBitmap, then scales the crop to the min and max
     * bounds. If a targetPath is set, it then compresses and saves the result through the engine's
     * compressImage. Error responses from any stage are returned as they are.
     */
    fun crop(businessId: String?, request: ImageProcessRequest?): ImageProcessResponse {
        val outRequest = request?.imageOutRequest
                ?: return ImageResponseFactory.create(-9999, "crop request is null!")

        var response: ImageProcessResponse?
        val runConfig = mProcessor.config
        if (runConfig == null || mProcessor.state != 1) {
            Logger2.i("SSZMediaImageProcessor", "crop config is null, businessId:$businessId")
            response = ImageResponseFactory.create(-9998, "config not yet init!")
        } else {
            // The original request is checked and loaded here. A non-null check result stays in
            // response and skips the crop.
            response = mProcessor.checkParams(request)
            if (response != null) {
                Logger2.i("SSZMediaImageProcessor", "crop checkParams failed! businessId:$businessId, code:${response.code}, msg:${response.msg}")
            } else {
                val imageInfoResult: ImageInfoResult = mProcessor.getImageInfoByRequest(businessId, request)
                if (imageInfoResult.code != 0) {
                    Logger2.i("SSZMediaImageProcessor", "crop getImageInfo failed!, businessId:$businessId, code:${imageInfoResult.code}, msg:${imageInfoResult.err}")
                    response = ImageResponseFactory.create(imageInfoResult.code, imageInfoResult.err
                            ?: "")
                } else {
                    val source: Bitmap? = imageInfoResult.bitmap
                    if (source == null) {
                        Logger2.i("SSZMediaImageProcessor", "crop source is null, businessId:$businessId")
                        response = ImageResponseFactory.create(-9997, "bitmap source is invalid!")
                    } else {
                        try {
                            val configRequest = request.imageOutRequest
                            if (configRequest == null) {
                                response = ImageResponseFactory.create(-9999, "out request is invalid!")
                            } else {
                                val registry = mProcessor.strategyRegistry()
                                val cropStrategy = registry.cropStrategies[runConfig.fromType]
                                        ?: registry.defaultStrategy()
                                // The strategy fills this array as [width, height, x, y], which is
                                // the order it is copied into cropInfo below.
                                val comCropSize = IntArray(4)
                                // A non-zero return from the strategy means no usable rect could
                                // be computed, and it is reported as -9999.
                                val ret = cropStrategy.getCropRect(businessId, comCropSize, source, configRequest)
                                if (ret != 0) {
                                    Logger2.i("SSZMediaImageProcessor", "crop getCropRect failed! businessId:$businessId, ret:$ret")
                                    response = ImageResponseFactory.create(-9999, "crop rect is invalid!")
                                } else {
                                    Logger2.i("SSZMediaImageProcessor", "crop startCrop size:{" + comCropSize[0] + ", " + comCropSize[1] + "}, " +
                                            "position:{" + comCropSize[2] + ", " + comCropSize[3] + "}, bitmapSize:{" + source.width + ", " + source.height + "}")

                                    val sulfuras = mProcessor.sulfuras()
                                    val cropInfo = SSPSulfurasCropInfo()
                                    cropInfo.imageData = source
                                    cropInfo.cropWidth = comCropSize[0]
                                    cropInfo.cropHeight = comCropSize[1]
                                    cropInfo.cropX = comCropSize[2]
                                    cropInfo.cropY = comCropSize[3]
                                    val cropResult: SSPSulfurasImageResult? = sulfuras.cropBitmap(cropInfo)
                                    // A null result is treated the same as a non-zero errorType.
                                    if (cropResult == null || cropResult.errorType != 0) {
                                        Logger2.i("SSZMediaImageProcessor", "crop process failed! businessId:$businessId, code:${cropResult?.errorType}, msg:${cropResult?.errorMessage}")
                                        response = ImageResponseFactory.create(androidx.core.graphics.drawable.b.u(cropResult?.errorType), cropResult?.errorMessage
                                                ?: "")
                                    } else {
                                        val resultBmp: Bitmap? = cropResult.cropInfo?.imageData
                                        if (resultBmp == null) {
                                            Logger2.i("SSZMediaImageProcessor", "crop resultBmp is null! businessId:$businessId")
                                            response = ImageResponseFactory.create(-10000, "crop data is empty!")
                                        } else {
                                            Logger2.i("SSZMediaImageProcessor", "crop done. businessId:$businessId")
                                            response = ImageProcessResponse(null, resultBmp, ImageInfo(width = resultBmp.width, height = resultBmp.height), 0, "")
                                        }
                                    }
                                }
                            }
                        } finally {
                            // Runs on every exit from the try block, including the branches that
                            // set an error response.
                            androidx.cardview.a.f(source, request)
                        }
                    }
                }
            }
        }

        // response is non-null here because every branch above assigns it. The !! also lets the
        // compiler smart-cast it for the lines below.
        if (response!!.code != 0) {
            Logger2.i(TAG, "crop, but failed! businessId:$businessId, code:${response.code}, msg:${response.msg}")
            return response
        }
        var cropBitmap = response.bitmap
        if (cropBitmap == null || !BitmapUtils.isValid(cropBitmap)) {
            Logger2.i(TAG, "crop, but outputBitmap is invalid! businessId:$businessId")
            return ImageResponseFactory.create(-10000, "output bitmap is invalid!")
        }

        // The crop output goes through the same bounds check and resize as compress, using the
        // request's min, max and target fields.
        response = doScale(businessId, cropBitmap, request)
        // 如果经过处理bitmap变掉了，则表示新建了一个bitmap，需要回收替换掉的bitmap
        if (response.bitmap != cropBitmap) {
            cropBitmap.recycle()
        }
        if (response.code != 0) {
            Logger2.i(TAG, "scale after crop, but failed! businessId:$businessId, code:${response.code}, msg:${response.msg}")
            return response
        }
        cropBitmap = response.bitmap
        if (cropBitmap == null || !BitmapUtils.isValid(cropBitmap)) {
            Logger2.i(TAG, "scale after crop, but outputBitmap is invalid! businessId:$businessId")
            return ImageResponseFactory.create(-10000, "scale after crop, but bitmap is invalid!")
        }

        // With no targetPath, the scaled bitmap is returned in the response and the caller owns it
        // from then on.
        if (outRequest.targetPath.isNullOrEmpty()) {
            Logger2.i(TAG, "fill outRequest is empty, return bitmap result")
            return response
        } else {
            // No info is passed here. For path input, the source file is read again to take its
            // type when no valid type is configured.
            val targetType = getTargetImageType(businessId, request)
            // The compress request carries the scaled crop as its bitmap and the resolved type.
            // cropBitmap is recycled as soon as compressImage returns, so only what that call
            // returns reaches the caller.
            val compressResponse = mProcessor.compressImage(businessId, request.newBuilder().bitmap(cropBitmap).imageOutRequest(outRequest.newBuilder().imageType(targetType).build()).build())
            cropBitmap.recycle()
            return compressResponse
        }
    }

    /**
     * Follows the same stages as crop: a fill rect from the strategy, fillBitmap, doScale to the
     * bounds, then either return the bitmap or compress to targetPath. A failure at any stage
     * returns that stage's response.
     */
    fun fill(businessId: String?, request: ImageProcessRequest?): ImageProcessResponse {
        val outRequest = request?.imageOutRequest
                ?: return ImageResponseFactory.create(-9999, "crop request is null!")

        var response: ImageProcessResponse?
        val runConfig = mProcessor.config
        if (runConfig == null || mProcessor.state != 1) {
            Logger2.i("SSZMediaImageProcessor", "getImageInfo config is null, businessId:$businessId")
            response = ImageResponseFactory.create(-9998, "config not yet init!")
        } else {
            // A non-null check result stays in response and skips the fill, and it is returned
            // after the null check below.
            response = mProcessor.checkParams(request)
            if (response != null) {
                Logger2.i("SSZMediaImageProcessor", "fill checkParams failed! businessId:$businessId, code:${response.code}, msg:${response.msg}")
            } else {
                val imageInfoResult: ImageInfoResult = mProcessor.getImageInfoByRequest(businessId, request)
                if (imageInfoResult.code != 0) {
                    Logger2.i("SSZMediaImageProcessor", "fill getImageInfo failed!, businessId:$businessId, code:${imageInfoResult.code}, msg:${imageInfoResult.err}")
                    response = ImageResponseFactory.create(imageInfoResult.code, imageInfoResult.err
                            ?: "")
                } else {
                    val source: Bitmap? = imageInfoResult.bitmap
                    if (source == null) {
                        Logger2.i("SSZMediaImageProcessor", "fill source is null, businessId:$businessId")
                        response = ImageResponseFactory.create(-9997, "bitmap source is invalid!")
                    } else {
                        try {
                            val configRequest = request.imageOutRequest
                            if (configRequest == null) {
                                response = ImageResponseFactory.create(-9999, "out request is invalid!")
                            } else {
                                val registry = mProcessor.strategyRegistry()
                                val fillStrategy = registry.fillStrategies[runConfig.fromType]
                                        ?: registry.defaultStrategy()
                                // The strategy fills this array as [width, height, x, y], the
                                // order used for fillInfo below. The fill color comes straight
                                // from configRequest.color.
                                val comFillSize = IntArray(4)
                                val ret = fillStrategy.getFillRect(businessId, comFillSize, source, configRequest)
                                if (ret != 0) {
                                    Logger2.i("SSZMediaImageProcessor", "fill getFillRect failed! businessId:$businessId, ret:$ret")
                                    response = ImageResponseFactory.create(-9999, "fill rect is invalid!")
                                } else {
                                    Logger2.i("SSZMediaImageProcessor", "fill startFill size:{" + comFillSize[0] + ", " + comFillSize[1] + "}, " +
                                            "position:{" + comFillSize[2] + ", " + comFillSize[3] + "}, color:${configRequest.color}" +
                                            ", bitmapSize:{" + source.width + ", " + source.height + "}")

                                    val sulfuras = mProcessor.sulfuras()
                                    val fillInfo = SSPSulfurasFillInfo()
                                    fillInfo.imageData = source
                                    fillInfo.fillColor = configRequest.color
                                    fillInfo.fillWidth = comFillSize[0]
                                    fillInfo.fillHeight = comFillSize[1]
                                    fillInfo.fillX = comFillSize[2]
                                    fillInfo.fillY = comFillSize[3]
                                    val fillResult: SSPSulfurasImageResult? = sulfuras.fillBitmap(fillInfo)
                                    // A null result is treated the same as a non-zero errorType.
                                    if (fillResult == null || fillResult.errorType != 0) {
                                        androidx.cardview.a.f(source, request)
                                        Logger2.i("SSZMediaImageProcessor", "fill process failed! businessId:$businessId, code:${fillResult?.errorType}, msg:${fillResult?.errorMessage}")
                                        response = ImageResponseFactory.create(androidx.core.graphics.drawable.b.u(fillResult?.errorType), fillResult?.errorMessage
                                                ?: "")
                                    } else {
                                        val resultBmp: Bitmap? = fillResult.fillInfo?.imageData
                                        if (resultBmp == null) {
                                            Logger2.i("SSZMediaImageProcessor", "fill resultBmp is null! businessId:$businessId")
                                            response = ImageResponseFactory.create(-10000, "fill data is empty!")
                                        } else {
                                            Logger2.i("SSZMediaImageProcessor", "fill done. businessId:$businessId")
                                            response = ImageProcessResponse(null, resultBmp, ImageInfo(width = resultBmp.width, height = resultBmp.height), 0, "")
                                        }
                                    }
                                }
                            }
                        } finally {
                            // Runs on every exit from the try block, success or failure.
                            androidx.cardview.a.f(source, request)
                        }
                    }
                }
            }
        }

        // response is non-null here because every branch above assigns it.
        if (response!!.code != 0) {
            Logger2.i(TAG, "fill, but failed! businessId:$businessId, code:${response.code}, msg:${response.msg}")
            return response
        }
        var fillBitmap = response.bitmap
        if (fillBitmap == null || !BitmapUtils.isValid(fillBitmap)) {
            Logger2.i(TAG, "fill, but outputBitmap is invalid! businessId:$businessId")
            return ImageResponseFactory.create(-10000, "output bitmap is invalid!")
        }
        // The same bounds check and resize is applied to the filled bitmap. The old bitmap is
        // recycled below only when a new one was produced.
        response = doScale(businessId, fillBitmap, request)
        // 经过了缩放，如果缩放前后bitmap不一致，则表示新建了bitmap，需要回收旧的fillBitmap
        if (response.bitmap != fillBitmap) {
            fillBitmap.recycle()
        }
        if (response.code != 0) {
            Logger2.i(TAG, "scale after fill, but failed! businessId:$businessId, code:${response.code}, msg:${response.msg}")
            return response
        }

        fillBitmap = response.bitmap
        if (fillBitmap == null || !BitmapUtils.isValid(fillBitmap)) {
            Logger2.i(TAG, "scale after fill, but outputBitmap is invalid! businessId:$businessId")
            return ImageResponseFactory.create(-10000, "output bitmap is invalid!")
        }
        // With no targetPath, the bitmap is returned and the caller owns it.
        if (outRequest.targetPath.isNullOrEmpty()) {
            Logger2.i(TAG, "fill outRequest is empty, return bitmap result")
            return response
        } else {
            val targetType = getTargetImageType(businessId, request)
            // The filled and scaled bitmap is compressed with the resolved type and then recycled,
            // so only compressImage's result reaches the caller.
            val compressResponse = mProcessor.compressImage(businessId, request.newBuilder().bitmap(fillBitmap).imageOutRequest(outRequest.newBuilder().imageType(targetType).build()).build())
            fillBitmap.recycle()
            return compressResponse
        }
    }

    /**
     * Validates the size ranges and the path, reads the file info without caching it, and passes
     * that info to the check strategy chosen by fromType. The strategy's response is returned
     * unchanged.
     */
    fun imageCheck(businessId: String?, path: String?, request: ImageCheckRequest?): ImageCheckResponse {
        // Unlike the processing methods, a missing request returns an ImageCheckResponse, not an
        // ImageProcessResponse.
        if (request == null) {
            return ImageCheckResponse(-9999, "image check request is null!")
        }
        val engineConfig = mProcessor.config
        if (engineConfig == null || mProcessor.state != 1) {
            Logger2.i("SSZMediaImageProcessor", "imageCheck config is null, businessId:$businessId")
            return ImageCheckResponse(-9998, "config not yet init!")
        }
        // The checks run in order: width range, then height range, then path. A range is only
        // checked when both of its ends are positive. For example, minWidth 800 with maxWidth 600
        // fails, while minWidth 800 with maxWidth 0 passes.
        val errorResponse: ImageCheckResponse? = when {
            request.maxWidth > 0 && request.minWidth > 0 && request.minWidth > request.maxWidth -> {
                ImageCheckResponse(-9999, "size range width error!")
            }
            request.maxHeight > 0 && request.minHeight > 0 && request.minHeight > request.maxHeight -> {
                ImageCheckResponse(-9999, "size range height error!")
            }
            path.isNullOrEmpty() -> {
                ImageCheckResponse(-9997, "bitmap source is invalid!")
            }
            else -> null
        }

        errorResponse?.let {
            Logger2.i("SSZMediaImageProcessor", "imageCheck checkParams error businessId:$businessId, code:${errorResponse.code}, msg:${errorResponse.err}")
            return it
        }

        val imageInfoResult: ImageInfoResult = mProcessor.getImageInfoByPath(businessId, path, false)
        val imageInfo = imageInfoResult.imageInfo
        // Any failure to read the info, or a missing info, is reported as -9997, whatever the
        // underlying code was. Only the underlying message is kept.
        if (imageInfoResult.code != 0 || imageInfo == null) {
            Logger2.i("SSZMediaImageProcessor", "imageCheck getImageInfo error businessId:$businessId, code:${imageInfoResult.code}, msg:${imageInfoResult.err}")
            return ImageCheckResponse(-9997, imageInfoResult.err
                    ?: "")
        }

        val registry = mProcessor.strategyRegistry()
        val imageCheckStrategy = registry.checkStrategies[engineConfig.fromType]
                ?: registry.defaultStrategy()

        // The strategy alone decides whether the image meets the request's bounds.
        val resultResponse = imageCheckStrategy.check(imageInfo, request)
        Logger2.i("SSZMediaImageProcessor", "imageCheck done. code:${resultResponse.code}, err:${resultResponse.err}, businessId:$businessId")
        return resultResponse

    }

    /**
     * 初始化，只有在初始状态下调用才生效
     * @param config 当前配置，直到release才会被清除
     */
    fun init(config: ImageConfig?) {
        // Logs the current state and whether a config was given, before any state change.
        Logger2.i("SSZMediaImageProcessor", "init state:${mProcessor.state}, config is null:${config == null}")
        // 状态0为初始状态，1为运行状态
        if (mProcessor.state == 0) {
            // 传进来的配置可能为空，则不能初始化通过
            mProcessor.config = config
            // With a null config the state stays 0 and the stored config is null, so a later init
            // with a real config can still succeed. The sulfuras engine is started before the
            // state becomes 1, so no operation sees the running state before that engine is ready.
            config?.let {
                mProcessor.sulfuras().init()
                mProcessor.state = 1
                Logger2.i("SSZMediaImageProcessor", "init done state:${mProcessor.state}")
            }
        }
    }

    fun release() {
        // 只有运行状态下才需要释放，释放后状态为2
        if (mProcessor.state == 1) {
            // After release the state is 2. Because init only acts at state 0, this instance
            // cannot be initialized again, and each later operation returns -9998.
            mProcessor.config = null
            mProcessor.sulfuras().release()
            mProcessor.state = 2
        }
    }

    /**
     * This calls the engine directly and does not check the engine state or config. compress
     * relies on the default saveCache of true, while the other internal lookups pass false.
     */
    fun getImageInfo(businessId: String?, path: String?, saveCache: Boolean = true): ImageInfoResult {
        return mProcessor.getImageInfoByPath(businessId, path, saveCache)
    }

    companion object {

        /**
         * This tag is used for logs about this class's own stages. The engine-facing steps log
         * under a separate literal tag.
         */
        private const val TAG = "MmsImageProcessor"

    }
}
