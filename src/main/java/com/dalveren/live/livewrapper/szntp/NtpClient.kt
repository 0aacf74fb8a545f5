/*
 * Time sync against an SNTP server. `start` skips work when a sync has succeeded, unless forced,
 * and when no host is set; otherwise it runs `query` on a new thread. `query` sends one 48-byte
 * request stamped with the device's send time, waits up to three seconds for the reply, and works
 * out the offset from four times. Only then does it set `synced`. The helpers convert between
 * milliseconds since 1970 and the packet's 64-bit timestamps, which count from 1900.
 */
package com.dalveren.live.livewrapper.szntp

import android.content.Context
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * An SNTP client: it asks the time server that the setting `live.ntp.host` names (`host` or
 * `host:port`, port 123 by default) once on a background thread and keeps the offset of the
 * server's clock from this device's. No setting: nothing is asked and the offset stays 0.
 */
class NtpClient private constructor() {
    /**
     * Written by the query thread and read by any thread; it is written before `synced`, so a
     * reader that sees `synced` true also sees this offset.
     */
    @Volatile
    var offsetMillis: Long = 0L
        private set

    @Volatile
    var synced = false
        private set

    fun start(context: Context, force: Boolean) {
        if (synced && !force) return
        val setting = System.getProperty(HOST_SETTING)?.takeIf { it.isNotBlank() } ?: return
        Thread({ query(setting) }, "live-ntp").start()
    }

    private fun query(setting: String) {
        try {
            val host = setting.substringBefore(':')
            // With no colon the default is used, so "ntp" gives port 123 and "ntp:124" gives port
            // 124.
            val port = setting.substringAfter(':', "123").toInt()
            DatagramSocket().use { socket ->
                socket.soTimeout = TIMEOUT_MS
                val buffer = ByteArray(48)
                buffer[0] = 0x1B // version 3, client mode
                val sent = System.currentTimeMillis()
                writeTime(buffer, 40, sent)
                socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(host), port))
                // The reply lands in the same buffer, so offsets 32 and 40 then hold the server's
                // receive and transmit times.
                val reply = DatagramPacket(buffer, buffer.size)
                socket.receive(reply)
                val received = System.currentTimeMillis()
                val serverReceive = readTime(buffer, 32)
                val serverTransmit = readTime(buffer, 40)
                // With sent 1000, server receive 1600, server transmit 1610 and received 1200:
                // ((600) + (410)) / 2 = 505 ms ahead. Averaging the two legs cancels equal network
                // delays each way. A timeout or any other failure skips this, so the old offset
                // stays.
                offsetMillis = ((serverReceive - sent) + (serverTransmit - received)) / 2
                synced = true
            }
        } catch (ignore: Exception) {
        }
    }

    companion object {
        const val HOST_SETTING = "live.ntp.host"
        private const val TIMEOUT_MS = 3000
        private const val OFFSET_1900_TO_1970 = 2208988800L

        private val instance = NtpClient()

        @JvmStatic
        fun getInstance(): NtpClient = instance

        private fun readTime(buffer: ByteArray, offset: Int): Long {
            val seconds = read32(buffer, offset)
            val fraction = read32(buffer, offset + 4)
            // The fraction is a share of 2^32 per second, so 0x80000000 gives 500 ms.
            return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
        }

        private fun writeTime(buffer: ByteArray, offset: Int, millis: Long) {
            val seconds = millis / 1000 + OFFSET_1900_TO_1970
            // Writing is the reverse of reading: 500 ms gives 0x80000000. The bytes go out most
            // significant first.
            val fraction = (millis % 1000) * 0x100000000L / 1000
            for (i in 0..3) {
                buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
                buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
            }
        }

        private fun read32(buffer: ByteArray, offset: Int): Long {
            var value = 0L
            // The mask with 0xFF stops bytes of 0x80 and above from sign-extending into the
            // result.
            for (i in 0..3) value = (value shl 8) or (buffer[offset + i].toLong() and 0xFF)
            return value
        }
    }
}
