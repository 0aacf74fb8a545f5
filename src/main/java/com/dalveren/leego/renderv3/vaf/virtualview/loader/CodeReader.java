/*
 * Walks one template's code with a cursor that starts at zero; each read moves it past the bytes
 * it took, so reads must follow the order the code was written in.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.loader;

/** Reads one template's code, big-endian, from its start. */
public class CodeReader {
    private final byte[] code;
    private int pos;

    public CodeReader(byte[] code) {
        this.code = code;
    }

    public byte readByte() {
        return code[pos++];
    }

    public short readShort() {
        // Masking with 0xFF stops a negative byte from spreading its sign; bytes 0x01, 0xFF give
        // 511.
        short value = (short) (((code[pos] & 0xFF) << 8) | (code[pos + 1] & 0xFF));
        pos += 2;
        return value;
    }

    public int readInt() {
        int value = ((code[pos] & 0xFF) << 24) | ((code[pos + 1] & 0xFF) << 16) | ((code[pos + 2] & 0xFF) << 8)
                | (code[pos + 3] & 0xFF);
        pos += 4;
        return value;
    }
}
