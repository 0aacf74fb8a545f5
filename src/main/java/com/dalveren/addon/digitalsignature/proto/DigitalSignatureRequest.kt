package com.dalveren.addon.digitalsignature.proto

/** The fingerprint a page gets, as the bridge answers it. */
class DigitalSignatureRequest(val data: String?)
