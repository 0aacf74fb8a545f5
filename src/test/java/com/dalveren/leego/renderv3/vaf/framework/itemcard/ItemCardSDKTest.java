/*
 * Lays out item-card folders on disk for two tests and encodes the compiled template files that
 * these and other tests load. node nests plain arrays into a tree. writeNode turns that tree into
 * node code while gathering every style value into one shared string list. templateFile wraps the
 * code in a UI section and the list in a string section, and puts a fixed-size header in front
 * that records where each section starts and how long it is. The tests register a folder with the
 * asset manager, then make views and heights from it, or destroy it and add it again.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalveren.leego.context.service.VVNotifyCenterImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's DD item card: a context made for an activity, the card's template prepared from its folder, a card
 * view made from the template's entry and its height laid out (on Yoga) for a width: a column of two rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemCardSDKTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createsTheCardViewOfAPreparedTemplateAndComputesItsHeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The impression callbacks do nothing; the test only needs a context to make views with.
        ItemCardVafContext context = ItemCardSDK.INSTANCE.createItemCardVafContextForDD(activity, "dd",
                new VVNotifyCenterImpl(), new IItemCardViewBindImpression() {
                    @Override
                    public void onBindImpressionData(View impressionView, JSONObject impressionData) {
                    }

                    @Override
                    public void onUnBindImpressionData(View impressionView) {
                    }
                });

        File dir = folder.newFolder("itemcard");
        write(new File(dir, "config.json"),
                "{\"itemCardUsage\":{\"p06rCard\":{\"protocolVersion\":\"1\",\"templateVersion\":\"2\"}}}");
        // The card's folder is the card name joined to templateVersion 2 from the top config, and
        // its config names main as the entry.
        File card = new File(dir, "p06rCard_2");
        write(new File(card, "config.json"), "{\"entry\":\"main\"}");
        write(new File(card, "manifest.json"), "{}");
        write(new File(card, "manifest-image.json"), "{}");
        // The entry's compiled template sits under the card's bundle in template_v3, named after
        // the entry.
        File template = new File(card, "p06rCard.bundle/template_v3/main.out");
        template.getParentFile().mkdirs();
        Files.write(template.toPath(), templateFile("main",
                node("main", "view", "flex-direction", "column", node("title", "view", "height", "40px"),
                        node("price", "view", "height", "24px"))));
        assertTrue(ItemCardAssetManger.INSTANCE.addExternalBundlesByPath(RuntimeEnvironment.getApplication(), dir.getPath()));
        assertEquals("main", ItemCardSDK.INSTANCE.getItemCardEntry(false, "", 0, "p06rCard", "2"));

        DREViewBase view = ItemCardSDK.INSTANCE.newItemCardViewForDD("p06rCard", "2", "", context);
        assertNotNull(view);
        Integer height = ItemCardSDK.INSTANCE.calculateItemCardViewHeightForDD(300, new com.alibaba.fastjson.JSONObject(), "p06rCard", "2", context);
        // A column stacks its children, so the height is the sum of the two rows: the expected
        // value converts 40 and 24 with dpToPx each and truncates the sum to int.
        assertEquals(Integer.valueOf((int) (GXSize.dpToPx(40) + GXSize.dpToPx(24))), height);
    }

    @Test
    public void aDestroyedTemplateIsNoLongerPreparedAndCanBeAddedAgain() throws Exception {
        // This card has no template file; registering and destroying need only the config files.
        File dir = folder.newFolder("destroyed");
        write(new File(dir, "config.json"),
                "{\"itemCardUsage\":{\"p06dCard\":{\"protocolVersion\":\"1\",\"templateVersion\":\"1\"}}}");
        write(new File(dir, "p06dCard_1/config.json"), "{\"entry\":\"main\"}");
        write(new File(dir, "p06dCard_1/manifest.json"), "{}");
        write(new File(dir, "p06dCard_1/manifest-image.json"), "{}");
        assertTrue(ItemCardAssetManger.INSTANCE.addExternalBundlesByPath(RuntimeEnvironment.getApplication(), dir.getPath()));
        ItemCardAsset destroyed = ItemCardAssetManger.INSTANCE.getPreparedItemCardOfDD("p06dCard", "1");

        ItemCardSDK.INSTANCE.destroyItemCardAssetForDD("p06dCard", "1");
        assertNull(ItemCardAssetManger.INSTANCE.getPreparedItemCardOfDD("p06dCard", "1"));
        assertTrue(ItemCardAssetManger.INSTANCE.addExternalBundlesByPath(RuntimeEnvironment.getApplication(), dir.getPath()));
        // Adding the folder again yields a new asset object, not the destroyed one kept from
        // before.
        assertNotSame(destroyed, ItemCardAssetManger.INSTANCE.getPreparedItemCardOfDD("p06dCard", "1"));
        assertNotNull(ItemCardAssetManger.INSTANCE.getPreparedItemCardOfDD("p06dCard", "1"));
    }

    /**
     * Creates any missing parent folders first, then writes the text as UTF-8.
     */
    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A template node: its id, type, pairs of style keys and values, then its children. */
    static Object[] node(Object... parts) {
        // The array is returned as given; writeNode expects strings at 0 and 1, then any mix of
        // key-value string pairs and child arrays.
        return parts;
    }

    /** A compiled template file holding one template: the code of its node tree and the strings it names. */
    public static byte[] templateFile(String name, Object[] root) throws IOException {
        // Shared by the whole tree: a value's index in this list is the number written for it in
        // the node code.
        List<String> strings = new ArrayList<>();
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        writeNode(new DataOutputStream(code), root, strings);

        ByteArrayOutputStream ui = new ByteArrayOutputStream();
        DataOutputStream uiOut = new DataOutputStream(ui);
        uiOut.writeInt(1);
        writeString(uiOut, name);
        // The code length goes in a 16-bit short, which holds only the low 16 bits of the size.
        uiOut.writeShort(code.size());
        uiOut.write(code.toByteArray());

        ByteArrayOutputStream str = new ByteArrayOutputStream();
        DataOutputStream strOut = new DataOutputStream(str);
        strOut.writeInt(strings.size());
        for (int i = 0; i < strings.size(); i++) {
            strOut.writeInt(i);
            writeString(strOut, strings.get(i));
        }

        // 5 magic bytes, three shorts (6), eight ints (32: two section offsets, two sizes, four
        // zeros) and one closing short (2) make 45 bytes, so the UI section starts at byte 45.
        int headerSize = 5 + 3 * 2 + 8 * 4 + 2;
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write("ALIVV".getBytes(StandardCharsets.US_ASCII));
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(headerSize);
        out.writeInt(ui.size());
        // The string section starts right after the UI section, at headerSize plus the UI
        // section's length.
        out.writeInt(headerSize + ui.size());
        out.writeInt(str.size());
        for (int i = 0; i < 4; i++) {
            out.writeInt(0);
        }
        out.writeShort(1);
        out.write(ui.toByteArray());
        out.write(str.toByteArray());
        return file.toByteArray();
    }

    private static void writeNode(DataOutputStream out, Object[] node, List<String> strings) throws IOException {
        List<Object[]> children = new ArrayList<>();
        List<String> pairs = new ArrayList<>();
        // Every node begins with id and type pairs, so node("title", "view", "height", "40px")
        // gives three pairs.
        pairs.add("id");
        pairs.add((String) node[0]);
        pairs.add("type");
        pairs.add((String) node[1]);
        for (int i = 2; i < node.length; i++) {
            // An array is a child; any other element is a key whose value is the next element,
            // which ++i then skips over.
            if (node[i] instanceof Object[]) {
                children.add((Object[]) node[i]);
            } else {
                pairs.add((String) node[i]);
                pairs.add((String) node[++i]);
            }
        }
        out.writeByte(0);
        out.writeShort(0);
        for (int group = 0; group < 4; group++) {
            out.writeByte(0);
        }
        out.writeByte(pairs.size() / 2);
        for (int i = 0; i < pairs.size(); i += 2) {
            // Keys are stored as String.hashCode and values as their index in strings, which is
            // the list's size just before the add.
            out.writeInt(pairs.get(i).hashCode());
            out.writeInt(strings.size());
            strings.add(pairs.get(i + 1));
        }
        out.writeByte(0);
        out.writeByte(0);
        // Children are written after the parent's pairs and before its closing byte 1, so nesting
        // follows the tree depth-first.
        for (Object[] child : children) {
            writeNode(out, child, strings);
        }
        out.writeByte(1);
    }

    private static void writeString(DataOutputStream out, String text) throws IOException {
        // The length written is the UTF-8 byte count, not the character count.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }
}
