/*
 * Immutable Wire protobuf message wrapping one repeated field, a list of ProductAuditRecord
 * messages under tag 1. It is built from a list or through the nested Builder, and equality and
 * hashing depend only on that list.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProductAudit extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<ProductAuditRecord> DEFAULT_RECORDS = Collections.emptyList();

  @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = ProductAuditRecord.class)
  public final List<ProductAuditRecord> records;

  public ProductAudit(List<ProductAuditRecord> records) {
    this.records = immutableCopyOf(records);
  }

  private ProductAudit(Builder builder) {
    this(builder.records);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProductAudit)) return false;
    return equals(records, ((ProductAudit) o).records);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1, the same as List.hashCode of an empty list, so both cases share a
      // hash. A list hash of 0 is recomputed on each call because 0 marks the cache as empty.
      result = records != null ? records.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ProductAudit> {

    public List<ProductAuditRecord> records;

    public Builder() {
    }

    /**
     * With a null message the records field stays null; otherwise it starts from copyOf of the
     * message's list.
     */
    public Builder(ProductAudit message) {
      super(message);
      if (message == null) return;
      this.records = copyOf(message.records);
    }

    public Builder records(List<ProductAuditRecord> records) {
      this.records = checkForNulls(records);
      return this;
    }

    @Override
    public ProductAudit build() {
      return new ProductAudit(this);
    }
  }
}
