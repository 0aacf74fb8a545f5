/*
 * Holds one template record as an immutable Wire protobuf message of eight nullable fields, each
 * bound to a fixed wire tag. Instances come either from the public constructor or from a mutable
 * Builder. The Builder's build passes the builder to a private constructor, which copies every
 * builder field and then hands the builder to the Message base via setBuilder. Because the
 * message's fields are final, a change means seeding a Builder from an existing message, setting a
 * few fields and rebuilding. Equality and hashing compare all eight fields, and the hash is cached
 * after it is first computed.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FieldTemplate extends Message {

  /**
   * Fallback values for unset fields; neither constructor applies them, so a field that was never
   * set stays null.
   */
  public static final Long DEFAULT_ID = 0L;
  public static final String DEFAULT_NAME = "";
  public static final Integer DEFAULT_FIELD_TYPE = 0;
  public static final Boolean DEFAULT_IS_DEFAULT = false;
  public static final String DEFAULT_CREATOR = "";
  public static final String DEFAULT_FIELD_IDS = "";
  public static final Long DEFAULT_CTIME = 0L;
  public static final Long DEFAULT_MTIME = 0L;

  private static final long serialVersionUID = 0L;

  /**
   * 唯一id
   */
  @ProtoField(tag = 1, type = Message.Datatype.INT64)
  public final Long id;

  /**
   * 模板名
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String name;

  /**
   * 模板业务，参考FieldType
   */
  @ProtoField(tag = 3, type = Message.Datatype.INT32)
  public final Integer field_type;

  /**
   * 是否是默认模板
   */
  @ProtoField(tag = 4, type = Message.Datatype.BOOL)
  public final Boolean is_default;

  /**
   * 创建人
   */
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String creator;

  /**
   * 模板字段
   */
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String field_ids;

  /**
   * 创建时间
   */
  @ProtoField(tag = 7, type = Message.Datatype.INT64)
  public final Long ctime;

  /**
   * 修改时间
   */
  @ProtoField(tag = 8, type = Message.Datatype.INT64)
  public final Long mtime;

  /**
   * Stores each argument as given, null included, with no validation or defaults; the argument
   * order follows tag order 1 to 8.
   */
  public FieldTemplate(Long id, String name, Integer field_type, Boolean is_default, String creator, String field_ids, Long ctime, Long mtime) {
    this.id = id;
    this.name = name;
    this.field_type = field_type;
    this.is_default = is_default;
    this.creator = creator;
    this.field_ids = field_ids;
    this.ctime = ctime;
    this.mtime = mtime;
  }

  private FieldTemplate(Builder builder) {
    this(builder.id, builder.name, builder.field_type, builder.is_default, builder.creator, builder.field_ids, builder.ctime, builder.mtime);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof FieldTemplate)) return false;
    FieldTemplate o = (FieldTemplate) obj;
    // Compares field by field through the base class's equals helper, and all eight must match, so
    // a new field has to be added to this chain and to hashCode together.
    return equals(id, o.id)
        && equals(name, o.name)
        && equals(field_type, o.field_type)
        && equals(is_default, o.is_default)
        && equals(creator, o.creator)
        && equals(field_ids, o.field_ids)
        && equals(ctime, o.ctime)
        && equals(mtime, o.mtime);
  }

  @Override
  public int hashCode() {
    // Zero marks the cached value as not yet computed, so a message whose real hash is zero, for
    // example one with all fields null, recomputes on every call.
    int result = hashCode;
    if (result == 0) {
      // Folds the fields in tag order as result*37 + fieldHash, with int overflow wrapping and
      // null counting as 0; for example, id=1L and name="" give 1 and then 37.
      result = id != null ? id.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (field_type != null ? field_type.hashCode() : 0);
      result = result * 37 + (is_default != null ? is_default.hashCode() : 0);
      result = result * 37 + (creator != null ? creator.hashCode() : 0);
      result = result * 37 + (field_ids != null ? field_ids.hashCode() : 0);
      result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
      result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FieldTemplate> {

    public Long id;
    public String name;
    public Integer field_type;
    public Boolean is_default;
    public String creator;
    public String field_ids;
    public Long ctime;
    public Long mtime;

    public Builder() {
    }

    public Builder(FieldTemplate message) {
      super(message);
      // When message is null the copying is skipped, so every field stays null.
      if (message == null) return;
      this.id = message.id;
      this.name = message.name;
      this.field_type = message.field_type;
      this.is_default = message.is_default;
      this.creator = message.creator;
      this.field_ids = message.field_ids;
      this.ctime = message.ctime;
      this.mtime = message.mtime;
    }

    /**
     * 唯一id
     */
    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    /**
     * 模板名
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 模板业务，参考FieldType
     */
    public Builder field_type(Integer field_type) {
      this.field_type = field_type;
      return this;
    }

    /**
     * 是否是默认模板
     */
    public Builder is_default(Boolean is_default) {
      this.is_default = is_default;
      return this;
    }

    /**
     * 创建人
     */
    public Builder creator(String creator) {
      this.creator = creator;
      return this;
    }

    /**
     * 模板字段
     */
    public Builder field_ids(String field_ids) {
      this.field_ids = field_ids;
      return this;
    }

    /**
     * 创建时间
     */
    public Builder ctime(Long ctime) {
      this.ctime = ctime;
      return this;
    }

    /**
     * 修改时间
     */
    public Builder mtime(Long mtime) {
      this.mtime = mtime;
      return this;
    }

    @Override
    public FieldTemplate build() {
      // There is no required-field check, so a builder left empty builds a message with all fields
      // null.
      return new FieldTemplate(this);
    }
  }
}
