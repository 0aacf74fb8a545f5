package com.dalveren.addon.biometricauth2.proto

/**
 * The biometric-auth bridge's answer: the prompt's result code (0 when it succeeded).
 */
class BiometricAuthResponse(val code: Int)
