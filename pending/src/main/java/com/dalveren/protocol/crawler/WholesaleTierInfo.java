/*
 * Immutable protobuf message with one repeated field: a list of WholesaleTier entries under tag 1.
 * It is built either directly from a list or through the nested Builder, whose build() goes
 * through the private constructor. That constructor reuses the public one and then hands the
 * builder to the Wire base class. Equality and the cached hash depend only on the list.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wholesale tier information.
 */
public final class WholesaleTierInfo extends Message {

    /**
     * Shared empty default from Collections.emptyList(), which rejects any add or remove.
     */
    public static final List<WholesaleTier> DEFAULT_WHOLESALE_TIER_LIST = 
    		Collections.emptyList();
	private static final long serialVersionUID = 0L;
	@ProtoField(label = Label.REPEATED, messageType = WholesaleTier.class, tag = 1)
    public final List<WholesaleTier> wholesale_tier_list;


    public WholesaleTierInfo(List<WholesaleTier> wholesale_tier_list) {
       this.wholesale_tier_list = immutableCopyOf(wholesale_tier_list);
    }

    private WholesaleTierInfo(Builder builder) {
        this(builder.wholesale_tier_list);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
       if (obj == this) return true;
       if (!(obj instanceof WholesaleTierInfo)) return false;
       WholesaleTierInfo other = (WholesaleTierInfo) obj;
       return equals(wholesale_tier_list, other.wholesale_tier_list);
    }

    @Override
    public int hashCode() {
    	// hashCode is a cache field from the base class where 0 means not yet computed; a null
    	// list hashes to 1 here rather than 0.
    	int result = hashCode;
        if (result == 0) {
            result = wholesale_tier_list != null ? wholesale_tier_list.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<WholesaleTierInfo> {

		public List<WholesaleTier> wholesale_tier_list;

        public Builder() {
        	super();
        }

        public Builder(WholesaleTierInfo wholesaleTierInfo) {
        	super(wholesaleTierInfo);
        	// A null source leaves the builder with a null list instead of throwing.
        	if (wholesaleTierInfo == null)
        		return;
        	this.wholesale_tier_list = copyOf(wholesaleTierInfo.wholesale_tier_list);
        }
        
        public Builder wholesale_tier_list(List<WholesaleTier> wholesale_tier_list) {
            this.wholesale_tier_list = checkForNulls(wholesale_tier_list);
            return this;
        }
        
        @Override
        public WholesaleTierInfo build() {
        	return new WholesaleTierInfo(this);
        }

    }
}
