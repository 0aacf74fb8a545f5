package com.dalveren.leego.renderv3.vaf.virtualview.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads compiled template files (".out"): a header ("ALIVV", three version shorts, the start and length of
 * the code, string, expression and extra sections, the page id and its dependencies), then the code section
 * (a count, then each template's name and code) and the string section (a count, then each string's id and
 * text). Big-endian throughout.
 */
public class BinaryLoader {
    private static final byte[] TAG = "ALIVV".getBytes(StandardCharsets.US_ASCII);

    private final UiCodeLoader uiCodeLoader = new UiCodeLoader();
    private final StringLoader stringLoader = new StringLoader();
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    public static byte[] loadBinFromFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] buf = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    return null;
                }
                off += n;
            }
            return buf;
        } catch (IOException e) {
            return null;
        }
    }

    /** Loads the templates and strings of a file's bytes; returns its page id, or -1 if it is no template file. */
    public int loadFromBuffer(byte[] buf) {
        try {
            ByteBuffer in = ByteBuffer.wrap(buf);
            for (byte b : TAG) {
                if (in.get() != b) {
                    return -1;
                }
            }
            in.getShort();
            in.getShort();
            in.getShort();
            int uiStart = in.getInt();
            in.getInt();
            int strStart = in.getInt();
            in.getInt();
            in.getInt();
            in.getInt();
            in.getInt();
            in.getInt();
            int pageId = in.getShort();

            in.position(uiStart);
            int count = in.getInt();
            for (int i = 0; i < count; i++) {
                String name = readString(in);
                byte[] code = new byte[in.getShort() & 0xFFFF];
                in.get(code);
                uiCodeLoader.put(name, code);
            }

            in.position(strStart);
            count = in.getInt();
            for (int i = 0; i < count; i++) {
                int id = in.getInt();
                stringLoader.put(id, readString(in));
            }
            stringLoader.setCurPage(pageId);
            return pageId;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String readString(ByteBuffer in) {
        byte[] bytes = new byte[in.getShort() & 0xFFFF];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public UiCodeLoader getUiCodeManager() {
        return uiCodeLoader;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public Object getLock(String name) {
        Object lock = locks.get(name);
        if (lock == null) {
            Object created = new Object();
            lock = locks.putIfAbsent(name, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }

    public void destroy() {
        uiCodeLoader.clear();
        stringLoader.clear();
        locks.clear();
    }
}
