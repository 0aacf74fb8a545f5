/*
 * Stand-in for an obfuscated class (no published library holds it): the error handler an edit page
 * hands its business player; the player engine that would report errors to it is outside code.
 */
package com.dalveren.chat.sdk.ui.util;

public class a {
}
