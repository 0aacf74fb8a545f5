// Stand-in: an obfuscated static slot beside the emoji library (no class of this name in
// androidx.emoji); read by the media SDK's external disk-usage callback, unset here.
package androidx.emoji.text;

public class p {
    public static Object a;
}
