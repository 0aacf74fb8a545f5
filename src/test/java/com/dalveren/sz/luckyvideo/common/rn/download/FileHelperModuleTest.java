/*
 * Checks FileHelperModule through ReactHost.call, which hands back the module's JSON answer as a
 * string. exists reports on a temporary file, and delete removes that file but leaves a directory
 * in place. A download request with an empty url answers error 0 and an empty local_path.
 */
package com.dalveren.sz.luckyvideo.common.rn.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileHelperModuleTest {

    @Test
    public void thePageAsksForAFileDeletesItAndNeverDeletesAFolder() throws Exception {
        FileHelperModule module = new ReactHost().nativeModule("FileHelperModule");
        File file = File.createTempFile("clip", ".mp4");
        File folder = new File(file.getParentFile(), "clips");
        // mkdirs returns false when the folder already exists, so isDirectory covers a folder left
        // from an earlier run.
        assertTrue(folder.mkdirs() || folder.isDirectory());

        assertEquals("{\"isExists\":true}", ReactHost.call(a -> module.exists(file.getPath(), a)));
        ReactHost.call(a -> module.delete(file.getPath(), a));
        assertEquals("{\"isExists\":false}", ReactHost.call(a -> module.exists(file.getPath(), a)));
        // Deleting the folder's path still gets an answer, but the directory stays in place.
        ReactHost.call(a -> module.delete(folder.getPath(), a));
        assertTrue(folder.isDirectory());
        assertEquals("{\"error\":0,\"local_path\":\"\"}", ReactHost.call(a -> module.download("{\"url\":\"\"}", a)));
    }
}
