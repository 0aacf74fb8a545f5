package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia;

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression;

/**
 * Where the host plugs extensions into the template engine: an expression engine, a converter of static
 * style values (fonts, text overflow) and a size scale. Each stays null until one is registered.
 */
public final class GXRegisterCenter {
    public static final GXRegisterCenter instance = new GXRegisterCenter();

    private GXIExtensionExpression extensionExpression;
    private GXIExtensionStaticProperty extensionStaticProperty;
    private GXIExtensionSize extensionSize;

    public static GXRegisterCenter getInstance() {
        return instance;
    }

    public GXIExtensionExpression getExtensionExpression() {
        return extensionExpression;
    }


    public GXIExtensionStaticProperty getExtensionStaticProperty() {
        return extensionStaticProperty;
    }


    public GXIExtensionSize getExtensionSize() {
        return extensionSize;
    }


    public interface GXIExtensionExpression {
        GXIExpression create(String jsonString, Object value);

        Boolean isTrue(String jsonString, Object condition);
    }

    public interface GXIExtensionStaticProperty {
        Object convert(GXParams params);

        final class GXParams {
            public final String propertyName;
            public final Object value;

            public GXParams(String propertyName, Object value) {
                this.propertyName = propertyName;
                this.value = value;
            }
        }
    }

    public interface GXIExtensionSize {
        Float convert(float value);
    }
}
