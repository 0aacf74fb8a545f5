/*
 * Receives JS errors and breadcrumbs from DRE scripts and forwards them to logging and to the JS
 * error tracker. The tracker controller is taken once, in the constructor, and only when the
 * context is a DREEngine. With any other context it stays null, and tracker reporting is skipped
 * for the life of the module. Exceptions also go to SpLoggerHelper, while breadcrumbs go only to
 * the tracker.
 */
package com.dalveren.app.dre.instantmodule;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.leego.adapter.tracker.JSErrorTrackerController;
import com.dalveren.leego.adapter.tracker.JSErrorTrackerUtils;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.js.core.instantmodule.DREErrorReporterSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;

import java.util.Objects;

@InstantModuleComponent(DREErrorReporterModule.MODULE_NAME)
public class DREErrorReporterModule extends DREErrorReporterSpec {

    public static final String MODULE_NAME = "DREErrorReporter";

    /**
     * Null unless the constructor sets it; nothing changes it afterwards.
     */
    private JSErrorTrackerController controller = null;

    public DREErrorReporterModule(InstantModuleContext coreContext) {
        super(coreContext);

        if (coreContext instanceof DREEngine) {
            controller = ((DREEngine) coreContext).getJsErrorTrackerController();
        }
    }

    @Override
    public void reportException(String jsError, String traceId) {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Objects.requireNonNull(Logs.t(MODULE_NAME));
        }

        // Runs whether or not a controller exists, so exceptions are logged even without a
        // tracker.
        SpLoggerHelper.INSTANCE.logException(jsError, traceId);

        if (controller != null) {
            JSErrorTrackerUtils.INSTANCE.reportJSException(jsError, traceId, controller);
        }
    }

    @Override
    public void reportBreadcrumbs(String breadcrumbs, String from, String to) {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Objects.requireNonNull(Logs.t(MODULE_NAME));
        }

        // Without a controller, breadcrumbs are dropped.
        if (controller != null) {
            JSErrorTrackerUtils.INSTANCE.reportBreadcrumbs(breadcrumbs, from, to, controller);
        }
    }
}
