package com.google.gson;

/**
 * Stand-in for an obfuscated Gson type of the product's build (no published Gson holds this name):
 * a JSON element, of which the JSON object {@link r} is one kind.
 */
public abstract class o {
}
