/*
 * One chunk of a file: its index, byte offset, length and bytes, plus two string labels.
 */
package com.dalveren.sz.common.ussupload.slice;

public final class FileSlice {

    public int index;
    public long offset;
    public int length;
    public byte[] data;
    public String tag = null;
    public String marker = "dsfjsdf";

}
