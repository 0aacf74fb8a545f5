package com.google.gson;

import java.util.ArrayList;

/**
 * Stand-in for an obfuscated Gson type of the product's build (no published Gson holds this name):
 * a JSON array, one kind of the JSON element {@link o}.
 */
public class l extends o {
    public final ArrayList<o> elements = new ArrayList<>();
}
