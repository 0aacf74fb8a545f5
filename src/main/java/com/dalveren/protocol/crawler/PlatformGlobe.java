/*
 * Immutable Wire protobuf message pairing an INT64 id and an integer platform with a string key,
 * string content and an INT64 mtime, under tags 1 to 5. Values enter through the public
 * constructor or through the nested Builder, whose build() passes its fields by position to the
 * private constructor. equals and hashCode use all five fields, and the hash is cached in the
 * field inherited from Message.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PlatformGlobe extends Message {

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ID = 0L;
  public static final Integer DEFAULT_PLATFORM = 0;
  public static final String DEFAULT_GLOBE_KEY = "";
  public static final String DEFAULT_CONTENT = "";
  public static final Long DEFAULT_MTIME = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.INT64)
  public final Long id;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public final Integer platform;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String globe_key;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String content;

  @ProtoField(tag = 5, type = Message.Datatype.INT64)
  public final Long mtime;

  /**
   * Stores the arguments unchanged, nulls included. The private constructor relies on this
   * parameter order, and globe_key and content are both String, so swapping them would compile but
   * put the data in the wrong fields.
   */
  public PlatformGlobe(Long id, Integer platform, String globe_key, String content, Long mtime) {
    this.id = id;
    this.platform = platform;
    this.globe_key = globe_key;
    this.content = content;
    this.mtime = mtime;
  }

  private PlatformGlobe(Builder builder) {
    this(builder.id, builder.platform, builder.globe_key, builder.content, builder.mtime);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PlatformGlobe)) return false;
    PlatformGlobe other = (PlatformGlobe) o;
    return equals(id, other.id)
        && equals(platform, other.platform)
        && equals(globe_key, other.globe_key)
        && equals(content, other.content)
        && equals(mtime, other.mtime);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: id 1L hashes to 1, and platform 2 gives 1*37+2 = 39. Null globe_key, content and
      // mtime then each multiply by 37 and add 0, giving 1443, 53391 and finally 1975467, which is
      // cached.
      result = id != null ? id.hashCode() : 0;
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (globe_key != null ? globe_key.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PlatformGlobe> {

    public Long id;
    public Integer platform;
    public String globe_key;
    public String content;
    public Long mtime;

    public Builder() {
    }

    /**
     * Copies all five fields from the given message, or leaves them null when the message is null,
     * so a stored record can be edited and rebuilt.
     */
    public Builder(PlatformGlobe message) {
      super(message);
      if (message == null) return;
      this.id = message.id;
      this.platform = message.platform;
      this.globe_key = message.globe_key;
      this.content = message.content;
      this.mtime = message.mtime;
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder platform(Integer platform) {
      this.platform = platform;
      return this;
    }

    public Builder globe_key(String globe_key) {
      this.globe_key = globe_key;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder mtime(Long mtime) {
      this.mtime = mtime;
      return this;
    }

    @Override
    public PlatformGlobe build() {
      return new PlatformGlobe(this);
    }
  }
}
