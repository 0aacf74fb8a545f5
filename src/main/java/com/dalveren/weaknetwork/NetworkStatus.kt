/*
 * Four connection states, from good to weak, offline or unknown.
 */
package com.dalveren.weaknetwork

enum class NetworkStatus {
    GOOD,
    WEAK,
    OFFLINE,
    UNKNOWN,
}
