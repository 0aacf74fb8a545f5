/*
 * Stand-in for com.litesuits.orm.db.annotation.h, an R8 name of a LiteOrm column constraint that no published
 * library holds; it marks a field and carries no value.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface h {
}
