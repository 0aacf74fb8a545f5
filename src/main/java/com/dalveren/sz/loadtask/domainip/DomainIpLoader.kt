package com.dalveren.sz.loadtask.domainip

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves the video domains' addresses ahead of playback. The domains come from the player
 * config's domain_ip_hosts (comma separated); none are resolved when it is empty.
 */
object DomainIpLoader {
    /** Each resolved domain's addresses. */
    val domainIps = ConcurrentHashMap<String, List<String>>()

    fun init() {
        val hosts = com.dalveren.sz.mmsplayercommon.util.PlayerConfigUtil.getString("domain_ip_hosts", "")
        hosts.split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { host ->
            runCatching { InetAddress.getAllByName(host).map { it.hostAddress.orEmpty() } }
                .onSuccess { domainIps[host] = it }
        }
    }
}
