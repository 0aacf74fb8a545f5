/*
 * Immutable protobuf message linking a catalog id to an item id, with its own id, a status, a rank
 * and a type; all six fields are optional and stored as given. The nested Builder collects the
 * values, and build() passes them through the private constructor. That constructor reuses the
 * public one and then hands the builder to the Wire base class. equals compares all six fields,
 * and hashCode caches a 37-based combination of them.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TokoCatalogItemMapping extends Message {

    /**
     * Defaults are declared but never applied by either constructor, so unset fields remain null.
     */
    public static final Long     DEFAULT_ID                  = 0L;
    public static final Long     DEFAULT_CATALOGID           = 0L;
    public static final Long     DEFAULT_ITEMID              = 0L;
    public static final Integer  DEFAULT_STATUS              = 0;
    public static final Long     DEFAULT_RANK                = 0L;
    public static final Integer  DEFAULT_TYPE                = 0;

	private static final long serialVersionUID = 0L;
	@ProtoField(tag = 1, type = Datatype.INT64)
    public final Long id;
	@ProtoField(tag = 2, type = Datatype.INT64)
    public final Long catalogid;
	@ProtoField(tag = 3, type = Datatype.INT64)
    public final Long itemid;
	@ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer status;
	@ProtoField(tag = 5, type = Datatype.INT64)
    public final Long rank;
	@ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer type;


    public TokoCatalogItemMapping(Long id, Long catalogid, Long itemid, Integer status, Long rank, Integer type) {
       this.id = id;
       this.catalogid = catalogid;
       this.itemid = itemid;
       this.status = status;
       this.rank = rank;
       this.type = type;
    }

    private TokoCatalogItemMapping(Builder builder) {
        // Argument order must follow the public constructor; id, catalogid, itemid and rank are
        // all Long, so a swap still compiles.
        this(builder.id, builder.catalogid, builder.itemid, builder.status, builder.rank, builder.type);
        setBuilder(builder);
	}

    @Override
    public boolean equals(Object obj) {
       if (obj == this) return true;
       if (!(obj instanceof TokoCatalogItemMapping)) return false;
       TokoCatalogItemMapping other = (TokoCatalogItemMapping) obj;
       return equals(id, other.id) && equals(catalogid, other.catalogid) && equals(itemid, other.itemid) && equals(status, other.status) && equals(rank, other.rank) && equals(type, other.type);
    }

    @Override
    public int hashCode() {
       int result = hashCode;
       if (result == 0) {
          // Fields are folded in tag order by multiplying by 37 and adding, with nulls as 0; with
          // id 1 and everything else null there are five multiplications, giving 37^5 = 69343957.
          result = id != null ? id.hashCode() : 0;
          result = result * 37 + (catalogid != null ? catalogid.hashCode() : 0);
          result = result * 37 + (itemid != null ? itemid.hashCode() : 0);
          result = result * 37 + (status != null ? status.hashCode() : 0);
          result = result * 37 + (rank != null ? rank.hashCode() : 0);
          result = result * 37 + (type != null ? type.hashCode() : 0);
          // A result of 0, as when every field is null, looks the same as "not cached", so it is
          // recomputed on each call.
          hashCode = result;
       }
       return result;
    }	
	
	
	public static final class Builder extends Message.Builder<TokoCatalogItemMapping> {

		public Long id;
		public Long catalogid;
		public Long itemid;
		public Integer status;
		public Long rank;
		public Integer type;

		
	    public Builder() {
	    	super();
	    }
	    
	    
	    /**
	     * Copies all six field values from an existing mapping; a null argument leaves them all
	     * null.
	     */
	    public Builder(TokoCatalogItemMapping tokoCatalogItemMapping) {
	    	super(tokoCatalogItemMapping);
	    	if (tokoCatalogItemMapping == null)
	    		return;
	    	this.id = tokoCatalogItemMapping.id;
	    	this.catalogid = tokoCatalogItemMapping.catalogid;
	    	this.itemid = tokoCatalogItemMapping.itemid;
	    	this.status = tokoCatalogItemMapping.status;
	    	this.rank = tokoCatalogItemMapping.rank;
	    	this.type = tokoCatalogItemMapping.type;
	    }
	    

		public Builder id(Long id) {
			this.id = id;
			return this;
		}		
		

		public Builder catalogid(Long catalogid) {
			this.catalogid = catalogid;
			return this;
		}		
		

		public Builder itemid(Long itemid) {
			this.itemid = itemid;
			return this;
		}		
		

		public Builder status(Integer status) {
			this.status = status;
			return this;
		}		
		

		public Builder rank(Long rank) {
			this.rank = rank;
			return this;
		}		
		

		public Builder type(Integer type) {
			this.type = type;
			return this;
		}		
		
		/**
		 * Each call builds a new message from the current builder values, so one builder can
		 * produce several mappings in turn.
		 */
		@Override
	    public TokoCatalogItemMapping build() {
	    	return new TokoCatalogItemMapping(this);
	    }		


	}	
}
