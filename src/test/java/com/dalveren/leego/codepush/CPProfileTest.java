/*
 * Writes a code-push profile.json straight into the bundle unzip directory for a given version
 * code, parses it through CPProfileUtilsKt, and checks task filtering, task ids, and how the
 * immediate and safe-mode groups run. Each task's job is replaced by one that records the task id
 * and marks the task executed and successful. The ran list therefore shows which jobs ran, in
 * order.
 */
package com.dalveren.leego.codepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.packagemanager.DREAssetsConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A code-push bundle's profile.json is read from the installed bundle, its tasks are checked,
 * de-duplicated and grouped by trigger, and a group runs its tasks' jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class CPProfileTest {

    @Test
    public void profileGroupsValidTasksAndRunsTheImmediateOnesOnce() throws Exception {
        // Task a appears twice, c has an invalidateCondition naming app version 1.0, d has no
        // triggerCondition, and b is the only safeMode task.
        DREAsset asset = install(3, "{\"version\":2,\"id\":\"p\",\"tasks\":["
                + "{\"id\":\"a\",\"type\":\"dre\",\"triggerCondition\":{\"type\":\"immediate\"},\"replicable\":false},"
                + "{\"id\":\"a\",\"type\":\"dre\",\"triggerCondition\":{\"type\":\"immediate\"},\"replicable\":false},"
                + "{\"id\":\"b\",\"type\":\"dre\",\"triggerCondition\":{\"type\":\"safeMode\"},\"synchronous\":false},"
                + "{\"id\":\"c\",\"type\":\"dre\",\"triggerCondition\":{\"type\":\"immediate\"},"
                + "\"invalidateCondition\":{\"appVersion\":[\"1.0\"]}},"
                + "{\"id\":\"d\",\"type\":\"dre\"}]}");
        CPProfile profile = CPProfileUtilsKt.parseProfile(asset);

        List<String> ran = new ArrayList<>();
        profile.parseTasks(task -> task.setTaskJobImpl((scene, ids, handler, p, t, result) -> {
            ran.add(t.getId());
            t.setHasExecute(true);
            t.setCompletedSuccess(true);
        }), "0.71", "1.0", "3");
        // Three tasks are kept, yet only a and b appear among the ids; c and d are absent.
        assertEquals(3, profile.getTasks().size());
        assertEquals(Arrays.asList("a", "b"), profile.getTaskIds());

        List<Boolean> results = new ArrayList<>();
        // The first immediate run returns true and runs only a; c, though marked immediate, does
        // not run.
        assertTrue(profile.executeInternalImmediateTasksWithCallBack(2, null, results::add));
        assertEquals(Arrays.asList("a"), ran);
        // A task that may not run again leaves nothing to run: the group reports false at once.
        assertFalse(profile.executeInternalImmediateTasksWithCallBack(2, null, results::add));
        // So far only the second call has reported through the callback, and it reported false.
        assertEquals(Arrays.asList(false), results);
        assertEquals(Arrays.asList("a"), ran);

        // The safe-mode group runs b, the only task whose triggerCondition is safeMode.
        assertTrue(profile.executeSafeTasksWithCallBack(2, null, results::add));
        assertEquals(Arrays.asList("a", "b"), ran);

        // A profile of another protocol version is not loaded.
        assertNull(CPProfileUtilsKt.parseProfile(install(4, "{\"version\":1,\"tasks\":[]}")));
    }

    /**
     * Writes only profile.json under bundleUnzipPath()/codePush/<versionCode>. The returned asset
     * names that module and version, which is how parseProfile finds the file.
     */
    private static DREAsset install(int versionCode, String profile) throws Exception {
        DREAsset asset = new DREAsset();
        asset.setModuleName("codePush");
        asset.setVersionCode(versionCode);
        // Each version code gets its own directory, so the second install does not overwrite the
        // first profile.
        File dir = new File(DREAssetsConstants.INSTANCE.bundleUnzipPath() + "/codePush/" + versionCode);
        dir.mkdirs();
        Files.write(new File(dir, "profile.json").toPath(), profile.getBytes(StandardCharsets.UTF_8));
        return asset;
    }
}
