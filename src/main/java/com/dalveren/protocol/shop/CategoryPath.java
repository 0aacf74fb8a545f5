/*
 * Immutable Wire protobuf message holding a repeated int32 catid list, a source string and three
 * int32 confidence scores, under tags 1 to 5. Instances come either from the public constructor or
 * from Builder, whose chained setters fill public fields that build() passes through the private
 * constructor. Builder(CategoryPath) seeds a builder from an existing message so it can be edited
 * and rebuilt. equals and hashCode cover all five fields, and the hash is cached in the inherited
 * hashCode field.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CategoryPath extends Message {
    public static final List<Integer> DEFAULT_CATID = Collections.emptyList();
    public static final String DEFAULT_SOURCE = "";
    /**
     * DEFAULT_L1_CAT_CONFIDENCE_SCORE and DEFAULT_LEAF_CAT_CONFIDENCE_SCORE alias this value, so
     * all three defaults are the same Integer 0. Nothing in this class applies them, so a score
     * that is never set stays null in the message.
     */
    public static final Integer DEFAULT_CONFIDENCE_SCORE = 0;
    public static final Integer DEFAULT_L1_CAT_CONFIDENCE_SCORE = DEFAULT_CONFIDENCE_SCORE;
    public static final Integer DEFAULT_LEAF_CAT_CONFIDENCE_SCORE = DEFAULT_L1_CAT_CONFIDENCE_SCORE;
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, label = Message.Label.REPEATED, type = Message.Datatype.INT32)
    public final List<Integer> catid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String source;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer confidence_score;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer l1_cat_confidence_score;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer leaf_cat_confidence_score;

    public CategoryPath(List<Integer> catid, String source, Integer confidence_score, Integer l1_cat_confidence_score, Integer leaf_cat_confidence_score) {
        // catid goes through immutableCopyOf, while the four scalar fields are stored exactly as
        // given, nulls included.
        this.catid = immutableCopyOf(catid);
        this.source = source;
        this.confidence_score = confidence_score;
        this.l1_cat_confidence_score = l1_cat_confidence_score;
        this.leaf_cat_confidence_score = leaf_cat_confidence_score;
    }

    private CategoryPath(Builder builder) {
        this(builder.catid, builder.source, builder.confidence_score, builder.l1_cat_confidence_score, builder.leaf_cat_confidence_score);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof CategoryPath)) return false;
        CategoryPath o = (CategoryPath) obj;
        // All five fields must match. Because the class is final, the instanceof test keeps the
        // comparison symmetric.
        return equals(catid, o.catid) && equals(source, o.source) && equals(confidence_score, o.confidence_score) && equals(l1_cat_confidence_score, o.l1_cat_confidence_score) && equals(leaf_cat_confidence_score, o.leaf_cat_confidence_score);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a message whose hash
        // really comes out as 0 is recomputed on every call. A null catid counts as 1 and every
        // other null counts as 0, so with all fields null the result is 1*37^4 = 1874161. An empty
        // catid list also hashes to 1 under the List contract, so it gives the same value.
        int result = hashCode;
        if (result == 0) {
            result = (catid != null ? catid.hashCode() : 1);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (confidence_score != null ? confidence_score.hashCode() : 0);
            result = result * 37 + (l1_cat_confidence_score != null ? l1_cat_confidence_score.hashCode() : 0);
            result = result * 37 + (leaf_cat_confidence_score != null ? leaf_cat_confidence_score.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CategoryPath> {

        public List<Integer> catid;
        public String source;
        public Integer confidence_score;
        public Integer l1_cat_confidence_score;
        public Integer leaf_cat_confidence_score;

        public Builder() {
        }

        public Builder(CategoryPath message) {
            super(message);
            // A null message leaves every field null, the same as the no-argument builder.
            if (message == null) return;
            this.catid = copyOf(message.catid);
            this.source = message.source;
            this.confidence_score = message.confidence_score;
            this.l1_cat_confidence_score = message.l1_cat_confidence_score;
            this.leaf_cat_confidence_score = message.leaf_cat_confidence_score;
        }

        public Builder catid(List<Integer> catid) {
            // The list is passed through checkForNulls when set, unlike the scalar setters, which
            // accept any value including null.
            this.catid = checkForNulls(catid);
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder confidence_score(Integer confidence_score) {
            this.confidence_score = confidence_score;
            return this;
        }

        public Builder l1_cat_confidence_score(Integer l1_cat_confidence_score) {
            this.l1_cat_confidence_score = l1_cat_confidence_score;
            return this;
        }

        public Builder leaf_cat_confidence_score(Integer leaf_cat_confidence_score) {
            this.leaf_cat_confidence_score = leaf_cat_confidence_score;
            return this;
        }

        @Override
        public CategoryPath build() {
            // The built message takes the builder's field values as they are at this call, so
            // later setter calls reassign builder fields without reaching an already built
            // message.
            return new CategoryPath(this);
        }
    }
}
