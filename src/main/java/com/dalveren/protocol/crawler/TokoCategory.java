/*
 * Immutable protobuf message for a category, holding a string id, name, url and parent plus an
 * integer status and a long modification time. The public constructor stores the six values as
 * given, without defaulting, so unset fields are null. The nested Builder gathers values, and
 * build() goes through the private constructor, which reuses the public one and then hands the
 * builder to the Wire base class. equals compares all six fields, and hashCode caches their
 * 37-based combination.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Category in toko.
 */
public final class TokoCategory extends Message {

	/**
	 * String defaults are empty and numeric ones zero; no constructor applies them.
	 */
	public static final String   DEFAULT_CATEGORY_ID          = "";
	public static final String   DEFAULT_NAME                 = "";
	public static final String   DEFAULT_URL                  = "";
	public static final String   DEFAULT_PARENT               = "";
    public static final Integer  DEFAULT_STATUS               = 0;
    public static final Long     DEFAULT_MTIME                = 0L;

	private static final long serialVersionUID = 0L;
	@ProtoField(tag = 1, type = Datatype.STRING)
    public final String category_id;
	@ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;
	@ProtoField(tag = 3, type = Datatype.STRING)
    public final String url;
	@ProtoField(tag = 4, type = Datatype.STRING)
    public final String parent;
	@ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer status;
	@ProtoField(tag = 6, type = Datatype.INT64)
    public final Long mtime;


    public TokoCategory(String category_id, String name, String url, String parent, Integer status, Long mtime) {
        this.category_id = category_id;
        this.name = name;
        this.url = url;
        this.parent = parent;
        this.status = status;
        this.mtime = mtime;
    }

    private TokoCategory(Builder builder) {
        // Four String arguments come first, so the order must match the public constructor
        // exactly, or values land in the wrong field without any compile error.
        this(builder.category_id, builder.name, builder.url, builder.parent, builder.status, builder.mtime);
        setBuilder(builder);
	}
    
    
    @Override
    public boolean equals(Object obj) {
       if (obj == this) return true;
       if (!(obj instanceof TokoCategory)) return false;
       TokoCategory other = (TokoCategory) obj;
       // Equal only when all six fields match, with null matching null.
       return equals(category_id, other.category_id) && equals(name, other.name) && equals(url, other.url) && equals(parent, other.parent)  && equals(status, other.status) && equals(mtime, other.mtime);
    }

    @Override
    public int hashCode() {
       int result = hashCode;
       if (result == 0) {
          // Worked example: with only mtime set to 1 the result is 1, because mtime is folded in
          // last with no further multiplication; with only parent set, its string hash is
          // multiplied by 37 twice.
          result = category_id != null ? category_id.hashCode() : 0;
          result = result * 37 + (name != null ? name.hashCode() : 0);
          result = result * 37 + (url != null ? url.hashCode() : 0);
          result = result * 37 + (parent != null ? parent.hashCode() : 0);
          result = result * 37 + (status != null ? status.hashCode() : 0);
          result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
          // Stored in the base class cache field; a computed 0 is not distinguished from "unset"
          // and is recalculated on the next call.
          hashCode = result;
       }
       return result;
    }
	
	
    public static final class Builder extends Message.Builder<TokoCategory> {
    	public String category_id;
    	public String name;
    	public String url;
    	public String parent;
    	public Integer status;
    	public Long mtime;

    	public Builder() {
    		super();
	    }
	    
	    
	    /**
	     * Copies all six fields; a null source yields a builder with every field null.
	     */
	    public Builder(TokoCategory tokoCategory) {
	    	super(tokoCategory);
	    	if (tokoCategory == null)
	    		return;
	    	this.category_id = tokoCategory.category_id;
	    	this.name = tokoCategory.name;
	    	this.url = tokoCategory.url;
	    	this.parent = tokoCategory.parent;
	    	this.status = tokoCategory.status;
	    	this.mtime = tokoCategory.mtime;
	    }
	    
		public Builder category_id(String category_id) {
			this.category_id = category_id;
			return this;
		}
	    
		public Builder name(String name) {
			this.name = name;
			return this;
		}
		
		public Builder url(String url) {
			this.url = url;
			return this;
		}
		
		public Builder parent(String parent) {
			this.parent = parent;
			return this;
		}
		

		public Builder status(Integer status) {
			this.status = status;
			return this;
		}

		public Builder mtime(Long mtime) {
			this.mtime = mtime;
			return this;
		}		
		

	    /**
	     * Creates a new message from the builder's current values on each call.
	     */
	    public TokoCategory build() {
	    	return new TokoCategory(this);
	    }
    }
}
