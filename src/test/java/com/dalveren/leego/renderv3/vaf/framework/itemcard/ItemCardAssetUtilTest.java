package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;

/**
 * An item card's config must name its entry; each event's actions are read from the config, items without a
 * type or name skipped; the card is available once its unzip lock is written.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemCardAssetUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsEntryAndEventsAndMarksAvailable() throws Exception {
        File dir = folder.newFolder("card");
        ItemCardAsset asset = new ItemCardAsset("card", "2", "1", false, new LinkedHashMap<>(), null, null);
        asset.setAssetModulePath(dir.getPath());
        assertFalse(ItemCardAssetUtilKt.parseConfig(asset));

        Files.write(new File(dir, "config.json").toPath(), ("{\"entry\":\"main\",\"event\":{\"click\":["
                + "{\"actionType\":\"tap\",\"actionName\":\"open\"},{\"actionType\":\"long\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(ItemCardAssetUtilKt.parseConfig(asset));
        assertEquals("main", asset.getEntry());
        assertEquals("{click={tap=open}}", String.valueOf(asset.getEventManifest()));

        assertFalse(ItemCardAssetUtilKt.isAvailable(asset));
        assertTrue(ItemCardAssetUtilKt.setAvailable(asset));
        assertTrue(ItemCardAssetUtilKt.isAvailable(asset));
    }
}
