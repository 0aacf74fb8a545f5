/*
 * Immutable Wire protobuf message with two optional string fields under tags 1 and 2, built
 * directly or through the nested Builder. equals and hashCode cover both fields, and the hash is
 * cached in the field inherited from Message.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ModelInfo extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VARIATION = "";
  public static final String DEFAULT_SPECIFICATION = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String variation;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String specification;

  public ModelInfo(String variation, String specification) {
    this.variation = variation;
    this.specification = specification;
  }

  private ModelInfo(Builder builder) {
    this(builder.variation, builder.specification);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ModelInfo)) return false;
    ModelInfo other = (ModelInfo) o;
    return equals(variation, other.variation)
        && equals(specification, other.specification);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Worked example: variation "a" and specification null give 97 from the first step, then
      // 97*37+0 = 3589, which is cached. With both fields null the result is 0, which is
      // recomputed on each call.
      result = variation != null ? variation.hashCode() : 0;
      result = result * 37 + (specification != null ? specification.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ModelInfo> {

    public String variation;
    public String specification;

    public Builder() {
    }

    /**
     * Starts from an existing message's two values, or leaves both null when given null, so that
     * one field can be changed before build().
     */
    public Builder(ModelInfo message) {
      super(message);
      if (message == null) return;
      this.variation = message.variation;
      this.specification = message.specification;
    }

    public Builder variation(String variation) {
      this.variation = variation;
      return this;
    }

    public Builder specification(String specification) {
      this.specification = specification;
      return this;
    }

    @Override
    public ModelInfo build() {
      return new ModelInfo(this);
    }
  }
}
