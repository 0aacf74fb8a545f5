/*
 * Sets up the routing channels at startup. init gets the ChannelRegistry singleton and registers
 * three named Channels, each with its handlers, under keys 1 (React-Native), 3 (Web) and 0
 * (Native). The native channel is also kept in a static field, so registerNativeHandler can add
 * handlers to it later, and because that is the same object given to the registry, those handlers
 * belong to the registered channel. All state is static, and init must run before
 * registerNativeHandler, which would otherwise hit a null channel.
 */
package com.dalveren.app.application;

import com.dalveren.app.routing.handler.NativeHandler1;
import com.dalveren.app.routing.handler.NativeHandler10;
import com.dalveren.app.routing.handler.NativeHandler11;
import com.dalveren.app.routing.handler.NativeHandler12;
import com.dalveren.app.routing.handler.NativeHandler13;
import com.dalveren.app.routing.handler.NativeHandler20;
import com.dalveren.app.routing.handler.NativeHandler24;
import com.dalveren.app.routing.handler.NativeHandler25;
import com.dalveren.app.routing.handler.NativeHandler26;
import com.dalveren.app.routing.handler.NativeHandler27;
import com.dalveren.app.routing.handler.NativeHandler28;
import com.dalveren.app.routing.handler.NativeHandler29;
import com.dalveren.app.routing.handler.NativeHandler3;
import com.dalveren.app.routing.handler.NativeHandler30;
import com.dalveren.app.routing.handler.NativeHandler33;
import com.dalveren.app.routing.handler.NativeHandler34;
import com.dalveren.app.routing.handler.NativeHandler35;
import com.dalveren.app.routing.handler.NativeHandler38;
import com.dalveren.app.routing.handler.NativeHandler39;
import com.dalveren.app.routing.handler.NativeHandler4;
import com.dalveren.app.routing.handler.NativeHandler41;
import com.dalveren.app.routing.handler.NativeHandler42;
import com.dalveren.app.routing.handler.NativeHandler43;
import com.dalveren.app.routing.handler.NativeHandler5;
import com.dalveren.app.routing.handler.NativeHandler6;
import com.dalveren.app.routing.handler.NativeHandler7;
import com.dalveren.app.routing.handler.NativeHandler8;
import com.dalveren.app.routing.handler.ReactNativeHandler;
import com.dalveren.app.routing.handler.WebHandler;
import com.dalveren.navigation.channel.Channel;
import com.dalveren.navigation.channel.ChannelHandler;
import com.dalveren.navigation.channel.ChannelRegistry;

public class ChannelRegistrar {

  /**
   * Set by init and used by the three register methods, which must not run before it.
   */
  private static ChannelRegistry registry;

  /**
   * Null until registerNativeChannel has run; registerNativeHandler depends on it.
   */
  private static Channel nativeChannel;

  /**
   * The registry is fetched first because every register method uses it. Calling init again builds
   * new Channel objects, registers them under the same keys and points nativeChannel at the new
   * native channel; what the registry does with a repeated key is up to ChannelRegistry.
   */
  public static void init() {
    registry = ChannelRegistry.getInstance();

    registerReactNativeChannel();
    registerWebChannel();
    registerNativeChannel();
  }

  private static void registerReactNativeChannel() {
    Channel communicationChannel = new Channel("React-Native");
    communicationChannel.addHandler(new ReactNativeHandler());
    // Key 1 carries only the React Native handler.
    registry.register(1, communicationChannel);
  }

  private static void registerWebChannel() {
    Channel communicationChannel = new Channel("Web");
    communicationChannel.addHandler(new WebHandler());
    // Key 3 carries only the web handler.
    registry.register(3, communicationChannel);
  }

  private static void registerNativeChannel() {
    Channel communicationChannel = new Channel("Native");
    // The native channel gets its startup handlers in this fixed sequence, drawn from several
    // handler packages; handlers added after startup go through registerNativeHandler instead.
    communicationChannel.addHandler(new NativeHandler1());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.basic.NativeHandler2());
    communicationChannel.addHandler(new NativeHandler3());
    communicationChannel.addHandler(new NativeHandler4());
    communicationChannel.addHandler(new NativeHandler5());
    communicationChannel.addHandler(new NativeHandler6());
    communicationChannel.addHandler(new NativeHandler7());
    communicationChannel.addHandler(new NativeHandler8());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler9());
    communicationChannel.addHandler(new NativeHandler10());
    communicationChannel.addHandler(new NativeHandler11());
    communicationChannel.addHandler(new NativeHandler12());
    communicationChannel.addHandler(new NativeHandler13());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler14());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.extra.NativeHandler15());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.extra.NativeHandler16());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.basic.NativeHandler17());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.basic.NativeHandler18());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.NativeHandler19());
    communicationChannel.addHandler(new NativeHandler20());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler21());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler22());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler23());
    communicationChannel.addHandler(new NativeHandler24());
    communicationChannel.addHandler(new NativeHandler25());
    communicationChannel.addHandler(new NativeHandler26());
    communicationChannel.addHandler(new NativeHandler27());
    communicationChannel.addHandler(new NativeHandler28());
    communicationChannel.addHandler(new NativeHandler29());
    communicationChannel.addHandler(new NativeHandler30());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler31());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler32());
    communicationChannel.addHandler(new NativeHandler33());
    communicationChannel.addHandler(new NativeHandler34());
    communicationChannel.addHandler(new NativeHandler35());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler36());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.basic.NativeHandler37());
    communicationChannel.addHandler(new NativeHandler38());
    communicationChannel.addHandler(new NativeHandler39());
    communicationChannel.addHandler(new com.dalveren.app.routing.handler.feature.NativeHandler40());
    communicationChannel.addHandler(new NativeHandler41());
    communicationChannel.addHandler(new NativeHandler42());
    communicationChannel.addHandler(new NativeHandler43());
    // Stored before registering, so the field and the registry refer to the same Channel.
    nativeChannel = communicationChannel;
    registry.register(0, communicationChannel);
  }

  public static void registerNativeHandler(ChannelHandler messageHandler) {
    // Appends to the channel already held by the registry, so no re-registration is needed; throws
    // NullPointerException if init has not run yet.
    nativeChannel.addHandler(messageHandler);
  }

}
