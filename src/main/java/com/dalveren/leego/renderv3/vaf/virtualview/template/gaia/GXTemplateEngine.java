/*
 * Keeps one process-wide Android context for the template engine, set by init and read through
 * getContext or the public field, and defines GXTemplateItem, which identifies a template by
 * business id, template id and path.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia;

import android.content.Context;

import java.util.Objects;

/** The template engine's application context, and the key of a template (business, id, bundle path). */
public final class GXTemplateEngine {
    public static Context context;

    private GXTemplateEngine() {
    }

    public static void init(Context context) {
        // The application context is stored when there is one, so the static field does not keep a
        // passed-in activity alive; getContext returns null until this runs.
        GXTemplateEngine.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static class GXTemplateItem {
        public final Context context;
        public final String bizId;
        public final String templateId;
        public final String templatePath;

        public GXTemplateItem(Context context, String bizId, String templateId, String templatePath) {
            this.context = context;
            this.bizId = bizId;
            this.templateId = templateId;
            this.templatePath = templatePath;
        }

        public String getBizId() {
            return bizId;
        }

        public String getTemplateId() {
            return templateId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GXTemplateItem)) {
                return false;
            }
            GXTemplateItem other = (GXTemplateItem) o;
            // The context is left out of equality and of the hash, so items built from different
            // contexts for the same template are equal keys.
            return Objects.equals(bizId, other.bizId) && Objects.equals(templateId, other.templateId)
                    && Objects.equals(templatePath, other.templatePath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(bizId, templateId, templatePath);
        }
    }
}
