package androidx.browser;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds):
 * {@code b(parent, child, factory, k, v)} adds the child to the parent and makes a new collection holding the value;
 * {@code c(value, json, key)} puts the value under the key and gives the live room's context.
 */
public final class a {
    public static IPropertyCollection b(IPropertyCollection parent, IPropertyCollection child, IPropertyCollectionFactory factory, int key, Object value) {
        parent.getChildren().add(child);
        IPropertyCollection collection = factory.createPropCollection();
        collection.put(key, value);
        return collection;
    }

    public static LiveContextHolder c(String value, JsonObject json, String key) {
        json.addProperty(key, value);
        return LiveContextHolder.getInstance();
    }
}
