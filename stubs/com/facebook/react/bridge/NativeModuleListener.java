// Stands in for the React Native fork's listener of native-module creation; nothing here calls it.
package com.facebook.react.bridge;

public interface NativeModuleListener {
}
