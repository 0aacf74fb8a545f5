package androidx.biometric;

/**
 * Stand-in for an obfuscated class that no published library holds ({@code androidx.biometric.b0}):
 * an instance is the media utilities' provider that the media SDK's start hands to MediaUtilsConfig.
 */
public final class b0 {
}
