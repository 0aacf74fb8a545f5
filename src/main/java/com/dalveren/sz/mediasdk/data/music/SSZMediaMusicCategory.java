package com.dalveren.sz.mediasdk.data.music;

import java.io.Serializable;

/**
 * A category of the music library: its id, which the category's music list asks for, and its name,
 * which the list shows as its title.
 */
public class SSZMediaMusicCategory implements Serializable {
    private final int id;
    private final String name;

    public SSZMediaMusicCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
