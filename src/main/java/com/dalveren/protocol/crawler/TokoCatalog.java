/*
 * Immutable protobuf message for one catalog record: ids, a name, three price values, a product
 * count, byte-string blocks, URIs, a department id, a modification time and a type. The public
 * constructor writes each of the fifteen fields once, with no validation or defaulting, so unset
 * fields stay null. The nested Builder collects values through chained setters. Its build() goes
 * through the private constructor, which reuses the public one and then hands the builder to the
 * Wire base class. equals and hashCode cover all fifteen fields, and the hash is computed lazily
 * and cached.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Catalog information in toko.
 */
public final class TokoCatalog extends Message {

    /**
     * These defaults are only declared; the constructor never substitutes them, so a field that
     * was not supplied remains null on the message.
     */
    public static final Long     DEFAULT_CATALOGID           = 0L;
    public static final Long     DEFAULT_PRICE_MIN_MICROS    = 0L;
    public static final Long     DEFAULT_PRICE_MAX_MICROS    = 0L;
    public static final Long     DEFAULT_PRICE_MICROS        = 0L;
    public static final Integer  DEFAULT_COUNT_PRODUCT       = 0;
    /**
     * The byte fields all share ByteString.EMPTY as their default.
     */
    public static final ByteString      DEFAULT_DESCRIPTION         = ByteString.EMPTY;
    public static final String   DEFAULT_IMAGE_URI           = "";
    public static final String   DEFAULT_URI                 = "";
    public static final String   DEFAULT_DEPARTMENT_ID       = "";
    public static final ByteString      DEFAULT_SPECIFICATION       = ByteString.EMPTY;
    public static final ByteString      DEFAULT_NEWPOLT             = ByteString.EMPTY;
    public static final ByteString      DEFAULT_USEDPOLT            = ByteString.EMPTY;
    public static final Long     DEFAULT_MTIME               = 0L;
    public static final Integer  DEFAULT_TYPE                = 0;
    public static final String   DEFAULT_NAME                = "";

	
	private static final long serialVersionUID = 0L;
	/**
	 * Tags run 1 to 10 and then 12 to 16, leaving 11 unused; the tags, not the declaration order,
	 * define the wire encoding, so renumbering one breaks reading data written with the old
	 * number.
	 */
	@ProtoField(tag = 1, type = Datatype.INT64)
    public final Long catalogid;
	@ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;
	@ProtoField(tag = 3, type = Datatype.INT64)
    public final Long price_min_micros;
	@ProtoField(tag = 4, type = Datatype.INT64)
    public final Long price_max_micros;
	@ProtoField(tag = 5, type = Datatype.INT64)
    public final Long price_micros;
	@ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer count_product;
	@ProtoField(tag = 7, type = Datatype.BYTES)
    public final ByteString description;
	@ProtoField(tag = 8, type = Datatype.STRING)
    public final String image_uri;
	@ProtoField(tag = 9, type = Datatype.STRING)
    public final String uri;
	@ProtoField(tag = 10, type = Datatype.STRING)
    public final String department_id;
	@ProtoField(tag = 12, type = Datatype.BYTES)
    public final ByteString specification;
	@ProtoField(tag = 13, type = Datatype.BYTES)
    public final ByteString newpolt;
	@ProtoField(tag = 14, type = Datatype.BYTES)
    public final ByteString usedpolt;
	@ProtoField(tag = 15, type = Datatype.INT64)
    public final Long mtime;
	@ProtoField(tag = 16, type = Datatype.INT32)
    public final Integer type;


    /**
     * Arguments follow tag order and are stored as given, null included, with no range check; for
     * example, a price_min_micros larger than price_max_micros is accepted.
     */
    public TokoCatalog(Long catalogid, String name, Long price_min_micros, Long price_max_micros, Long price_micros, Integer count_product, ByteString description,
    		String image_uri, String uri, String department_id, ByteString specification,  ByteString newpolt, ByteString usedpolt, Long mtime, Integer type) {
       this.catalogid = catalogid;
       this.name = name;
       this.price_min_micros = price_min_micros;
       this.price_max_micros = price_max_micros;
       this.price_micros = price_micros;
       this.count_product = count_product;
       this.description = description;
       this.image_uri = image_uri;
       this.uri = uri;
       this.department_id = department_id;
       this.specification = specification;
       this.newpolt = newpolt;
       this.usedpolt = usedpolt;
       this.mtime = mtime;
       this.type = type;
    }

    
	private TokoCatalog(Builder builder) {
        // The argument order must match the public constructor exactly; several neighbours share a
        // type (three price Longs, three ByteStrings), so a swap would still compile and silently
        // put values in the wrong field.
        this(builder.catalogid, builder.name, builder.price_min_micros, builder.price_max_micros, builder.price_micros,
             builder.count_product, builder.description, builder.image_uri, builder.uri, builder.department_id,
             builder.specification, builder.newpolt, builder.usedpolt, builder.mtime, builder.type);
        // Runs only after every field is assigned, handing the builder to the Wire base class.
        setBuilder(builder);
	}
	
	
    @Override
    public boolean equals(Object obj) {
       if (obj == this) return true;
       if (!(obj instanceof TokoCatalog)) return false;
       TokoCatalog other = (TokoCatalog) obj;
       // Two catalogs are equal only when all fifteen fields match, with null matching null; the
       // class is final, so no subclass can pass the instanceof test.
       return equals(catalogid, other.catalogid) && equals(name, other.name) && equals(price_min_micros, other.price_min_micros) && equals(price_max_micros, other.price_max_micros) && equals(price_micros, other.price_micros) && equals(count_product, other.count_product)
              && equals(description, other.description) && equals(image_uri, other.image_uri) && equals(uri, other.uri) && equals(department_id, other.department_id) && equals(specification, other.specification) && equals(newpolt, other.newpolt) && equals(usedpolt, other.usedpolt) && equals(mtime, other.mtime) && equals(type, other.type);
    }

    @Override
    public int hashCode() {
       // Uses the base class cache field, where 0 means not computed; a record whose hash comes
       // out as 0, such as one with every field null, is recomputed on every call.
       int result = hashCode;
       if (result == 0) {
          // Each later step multiplies the running value by 37 and adds the next field's hash,
          // with null counting as 0; with only type set to 5 the result is 5, and with only mtime
          // set to 1 it is 37, because only the last multiplication applies.
          result = catalogid != null ? catalogid.hashCode() : 0;
          result = result * 37 + (name != null ? name.hashCode() : 0);
          result = result * 37 + (price_min_micros != null ? price_min_micros.hashCode() : 0);
          result = result * 37 + (price_max_micros != null ? price_max_micros.hashCode() : 0);
          result = result * 37 + (price_micros != null ? price_micros.hashCode() : 0);
          result = result * 37 + (count_product != null ? count_product.hashCode() : 0);
          result = result * 37 + (description != null ? description.hashCode() : 0);
          result = result * 37 + (image_uri != null ? image_uri.hashCode() : 0);
          result = result * 37 + (uri != null ? uri.hashCode() : 0);
          result = result * 37 + (department_id != null ? department_id.hashCode() : 0);
          result = result * 37 + (specification != null ? specification.hashCode() : 0);
          result = result * 37 + (newpolt != null ? newpolt.hashCode() : 0);
          result = result * 37 + (usedpolt != null ? usedpolt.hashCode() : 0);
          result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
          result = result * 37 + (type != null ? type.hashCode() : 0);
          hashCode = result;
       }
       return result;
    }

	
	/**
	 * Mutable, unsynchronised holder for assembling a TokoCatalog; its public fields can be set
	 * directly or through the chained setters.
	 */
	public static final class Builder extends Message.Builder<TokoCatalog> {

		public Long catalogid;
		public String name;
		public Long price_min_micros;
		public Long price_max_micros;
		public Long price_micros;
		public Integer count_product;
		public ByteString description;
		public String image_uri;
		public String uri;
		public String department_id;
		public ByteString specification;
		public ByteString newpolt;
		public ByteString usedpolt;
		public Long mtime;
		public Integer type;

		
	    public Builder() {
	    	super();
	    }
	    
	    
	    /**
	     * Copies each field reference from an existing message so it can be edited and rebuilt;
	     * the String and ByteString values are shared, which is harmless because both types are
	     * immutable.
	     */
	    public Builder(TokoCatalog tokoCatalog) {
	    	super(tokoCatalog);
	    	// A null message gives a builder with every field null.
	    	if (tokoCatalog == null)
	    		return;
	    	this.catalogid = tokoCatalog.catalogid;
	    	this.name = tokoCatalog.name;
	    	this.price_min_micros = tokoCatalog.price_min_micros;
	    	this.price_max_micros = tokoCatalog.price_max_micros;
	    	this.price_micros = tokoCatalog.price_micros;
	    	this.count_product = tokoCatalog.count_product;
	    	this.description = tokoCatalog.description;
	    	this.image_uri = tokoCatalog.image_uri;
	    	this.uri = tokoCatalog.uri;
	    	this.department_id = tokoCatalog.department_id;
	    	this.specification = tokoCatalog.specification;
	    	this.newpolt = tokoCatalog.newpolt;
	    	this.usedpolt = tokoCatalog.usedpolt;
	    	this.mtime = tokoCatalog.mtime;
	    	this.type = tokoCatalog.type;
	    }
	    
		/**
		 * The setters store values unchecked, null included, and return this for chaining.
		 */
		public Builder catalogid(Long catalogid) {
			this.catalogid = catalogid;
			return this;
		}
	    
		public Builder name(String name) {
			this.name = name;
			return this;
		}
		
		public Builder price_min_micros(Long price_min_micros) {
			this.price_min_micros = price_min_micros;
			return this;
		}
		
		public Builder price_max_micros(Long price_max_micros) {
			this.price_max_micros = price_max_micros;
			return this;
		}


		public Builder price_micros(Long price_micros) {
			this.price_micros = price_micros;
			return this;
		}		


		public Builder count_product(Integer count_product) {
			this.count_product = count_product;
			return this;
		}		
		
		public Builder description(ByteString description) {
			this.description = description;
			return this;
		}		
		

		public Builder image_uri(String image_uri) {
			this.image_uri = image_uri;
			return this;
		}		
		

		public Builder uri(String uri) {
			this.uri = uri;
			return this;
		}		
		

		public Builder department_id(String department_id) {
			this.department_id = department_id;
			return this;
		}		
		

		public Builder specification(ByteString specification) {
			this.specification = specification;
			return this;
		}		
		


		public Builder newpolt(ByteString newpolt) {
			this.newpolt = newpolt;
			return this;
		}		
		

		public Builder usedpolt(ByteString usedpolt) {
			this.usedpolt = usedpolt;
			return this;
		}		
		

		public Builder mtime(Long mtime) {
			this.mtime = mtime;
			return this;
		}		


		public Builder type(Integer type) {
			this.type = type;
			return this;
		}		

				
		
		@Override
	    public TokoCatalog build() {
	    	return new TokoCatalog(this);
	    }
	}	
}
