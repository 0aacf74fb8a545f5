/*
 * Stand-in for com.facebook.g, a name that no published Facebook library holds (an R8 lambda class
 * of the product's build). Its one caller takes k as the maker of a new lock for a tag.
 */
package com.facebook;

import java.util.function.Function;

public final class g {

    public static final Function<String, Object> k = tag -> new Object();

    private g() {
    }
}
