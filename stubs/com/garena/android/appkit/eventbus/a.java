// Stand-in for the Garena appkit's event bus under its obfuscated name (no registry serves it): an event
// that carries no data.
package com.garena.android.appkit.eventbus;

public class a extends EventData {
}
