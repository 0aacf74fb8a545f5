/*
 * Decodes the QR codes in an image on a new thread for each call and resolves the promise with
 * their texts. open turns the url into a stream by its scheme, and decode makes a bitmap and runs
 * ZXing's multi-code reader over it. Any failure, from an empty url to an unreadable image, ends
 * in an empty list, so the resolver gets a list either way.
 */
package com.dalveren.react.sdk.bridge.modules.app.qrcode

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdk.bridge.protocol.QRCodeExtractorResponse
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import java.io.File
import java.io.InputStream
import java.net.URL
import kotlin.concurrent.thread

/**
 * Reads the QR codes in the image at a request's url (http, a content or file uri, or a path) off
 * the main thread, and answers their texts; an image that can't be read, or holds none, answers
 * an empty list.
 */
class QRCodeExtractorHelper(private val context: Context) {

    fun extract(request: QRCodeExtractorRequest?, resolver: PromiseResolver2<QRCodeExtractorResponse>) {
        thread(name = "qr-extract") {
            val codes = try {
                // A null request, or a null or empty url, gives an empty list without opening
                // anything.
                request?.url?.takeIf { it.isNotEmpty() }?.let { decode(open(it)) } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            resolver.resolve(QRCodeExtractorResponse(codes))
        }
    }

    private fun open(url: String): InputStream {
        val uri = Uri.parse(url)
        // A bare path such as /sdcard/a.png parses with a null scheme and falls through to the
        // file branch.
        return when (uri.scheme) {
            "http", "https" -> URL(url).openStream()
            "content", "file", "android.resource" -> context.contentResolver.openInputStream(uri)!!
            else -> File(url).inputStream()
        }
    }

    private fun decode(input: InputStream): List<String> {
        // decodeStream gives null for data that is not an image, and use closes the stream in
        // either case.
        val bitmap = input.use { BitmapFactory.decodeStream(it) } ?: return emptyList()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return try {
            // TRY_HARDER spends more time to find codes in harder images. ZXing throws
            // NotFoundException when the image holds no code, and that becomes an empty list.
            QRCodeMultiReader().decodeMultiple(image, mapOf(DecodeHintType.TRY_HARDER to true)).map { it.text }
        } catch (e: NotFoundException) {
            emptyList()
        }
    }
}
