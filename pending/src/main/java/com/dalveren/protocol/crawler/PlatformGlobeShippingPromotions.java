/*
 * Immutable Wire protobuf message holding one repeated field, a list of ShippingPromotion messages
 * under tag 1. Instances come either straight from a list or from the nested Builder, whose
 * build() goes through the private constructor, so both paths pass the list through
 * immutableCopyOf. Equality and hashing depend only on that list, and the hash is cached in the
 * field inherited from Message.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PlatformGlobeShippingPromotions extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<ShippingPromotion> DEFAULT_PROMOTIONS = Collections.emptyList();

  @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = ShippingPromotion.class)
  public final List<ShippingPromotion> promotions;

  public PlatformGlobeShippingPromotions(List<ShippingPromotion> promotions) {
    this.promotions = immutableCopyOf(promotions);
  }

  private PlatformGlobeShippingPromotions(Builder builder) {
    this(builder.promotions);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PlatformGlobeShippingPromotions)) return false;
    return equals(promotions, ((PlatformGlobeShippingPromotions) o).promotions);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1, the same value List.hashCode gives an empty list, so an unset
      // list and an empty one share a hash; a list whose hash is 0 is recomputed on each call
      // because 0 marks the cache as empty.
      result = promotions != null ? promotions.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PlatformGlobeShippingPromotions> {

    public List<ShippingPromotion> promotions;

    public Builder() {
    }

    public Builder(PlatformGlobeShippingPromotions message) {
      super(message);
      if (message == null) return;
      this.promotions = copyOf(message.promotions);
    }

    public Builder promotions(List<ShippingPromotion> promotions) {
      // The setter passes the list through checkForNulls, a step that is skipped when code assigns
      // the public promotions field directly.
      this.promotions = checkForNulls(promotions);
      return this;
    }

    @Override
    public PlatformGlobeShippingPromotions build() {
      return new PlatformGlobeShippingPromotions(this);
    }
  }
}
