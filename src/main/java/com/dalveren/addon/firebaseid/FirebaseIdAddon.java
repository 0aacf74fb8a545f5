package com.dalveren.addon.firebaseid;

/**
 * The Firebase id add-on.
 */
public class FirebaseIdAddon {
}
