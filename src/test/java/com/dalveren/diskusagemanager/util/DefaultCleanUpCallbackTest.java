/*
 * Checks DefaultCleanUpCallback on a temporary directory tree. Cleanup deletes each listed
 * directory with its contents and skips a missing one, and it leaves the single path alone when a
 * list is given. getDirectories falls back from the list to the single path, then to an empty
 * list.
 */
package com.dalveren.diskusagemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DefaultCleanUpCallbackTest {

    @Test
    public void cleanupDeletesListedDirectoriesAndSkipsMissingOnes() throws Exception {
        File root = Files.createTempDirectory("dum").toFile();
        File a = new File(root, "a/b");
        assertTrue(a.mkdirs());
        assertTrue(new File(a, "f.bin").createNewFile());
        File single = new File(root, "single");
        assertTrue(single.mkdirs());

        DefaultCleanUpCallback callback = new DefaultCleanUpCallback("feature", single.getPath(),
                Arrays.asList(new File(root, "missing").getPath(), new File(root, "a").getPath()));
        callback.cleanup(CleanUpReason.LowStorage);

        // "a" holds a nested directory and a file, so the deletion has to remove contents too.
        assertFalse(new File(root, "a").exists());
        // The list wins over the single path, which stays.
        assertTrue(single.exists());
        assertEquals("feature", callback.getName());
        assertFalse(callback.shouldCleanActively());
    }

    @Test
    public void directoriesFallBackToSinglePathThenEmpty() {
        assertEquals(Collections.singletonList("/x"),
                new DefaultCleanUpCallback("f", "/x", null).getDirectories());
        // With both the path and the list null, the result is an empty list, not null.
        assertTrue(new DefaultCleanUpCallback("f", null, null).getDirectories().isEmpty());
    }
}
