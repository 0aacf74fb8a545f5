/*
 * Dispatches page-level method calls from the script bridge by name to operations on a view, its
 * context or its services. A trace section named after the method spans the dispatch. After the
 * switch, the promise is resolved with null whatever the name, including names with no case. Work
 * posted to the UI thread runs after that resolution, and root-only operations are skipped
 * silently for views that are not DREOperationJustForRoot.
 */
package com.dalveren.leego.render.v3;

import android.os.Trace;
import android.view.MotionEvent;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.impression.dre.PageVisibilityService;
import com.dalveren.impression.dre.interceptor.ImpressionInterceptor;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.render.common.DREOperationJustForRoot;
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.tools.ThreadUtils;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.ArrayList;
import java.util.List;

public class PageInvokerHelper {
    public static IAFz3z perfEntry;

    public static void invoke(DREViewBase view, String methodName, DREArray args, DREPromise promise) {
        IAFz3z perfEntry = PageInvokerHelper.perfEntry;
        // A hook that reports it handled the call returns before any tracing, and the promise is
        // not resolved here.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, methodName, args, promise}, null, perfEntry, true, 1,
                new Class[]{DREViewBase.class, String.class, DREArray.class, DREPromise.class}, void.class)[0]) {
            return;
        }
        Trace.beginSection("ViewInvoke" + methodName);
        switch (methodName) {
            case "setUbtImpressionDelay":
                view.getContext().setPageUbtImpressionDelay(args.getLong(0));
                // does not fall through to setImageBizId
                break;
            case "setImageBizId":
                // Only a non-empty, integer-parsable string is applied; for example, "abc" fails
                // to parse, and the exception is ignored so the page keeps its previous biz id.
                String imageBizId = args.getString(0);
                if (imageBizId != null && imageBizId.length() > 0) {
                    try {
                        ((VVPageContext) view.getContext().getPageContext()).setImageBizId(Integer.parseInt(imageBizId));
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                break;
            case "triggerCompensationImpressionTracker":
                // The page-visibility change is posted to the UI thread, so the promise below
                // resolves before it runs; errors there are reported, not passed to the script.
                ThreadUtils.runOnUiThread(() -> {
                    if (ShPerfC.checkNotNull(PageInvokerHelper.perfEntry)
                            && ShPerfC.on(new Object[]{view}, null, PageInvokerHelper.perfEntry, true, 2, new Class[]{DREViewBase.class}, void.class)) {
                        ShPerfC.perf(new Object[]{view}, null, PageInvokerHelper.perfEntry, true, 2, new Class[]{DREViewBase.class}, void.class);
                        return;
                    }
                    try {
                        PageVisibilityService pageVisibilityService = view.getContext().getService(PageVisibilityService.class);
                        if (pageVisibilityService != null) {
                            pageVisibilityService.onPageVisibilityChange(true);
                        }
                    } catch (Exception e) {
                        ExceptionReporter.INSTANCE.report(e);
                    }
                });
                break;
            case "registerTouchNotify":
                if (view instanceof DREOperationJustForRoot) {
                    DREMap param = args.getMap(0);
                    // A null parameter map means the caller wants to stop touch notification, not
                    // register it.
                    if (null == param) {
                        ((DREOperationJustForRoot) view).removeTouchNotify();
                        break;
                    }
                    DREArray eventTypes = param.getArray("eventTypes");
                    // A throttle time of 0 or less is passed as null. For example, throttleTime 0
                    // sends null and throttleTime 200 sends 200.
                    long throttleTime = param.getLong("throttleTime");
                    if (eventTypes != null && !eventTypes.isEmpty()) {
                        List<Integer> destTypes = new ArrayList<>();
                        // Only the strings "UP" and "DOWN" are mapped; other entries and
                        // non-strings are skipped. For example, ["UP", "MOVE", 3] registers just
                        // ACTION_UP, and a list of only unknown entries registers an empty list.
                        for (int i = 0; i < eventTypes.size(); ++i) {
                            Object it = eventTypes.get(i);
                            if (it != null && it instanceof String) {
                                switch ((String) it) {
                                    case "UP": {
                                        destTypes.add(MotionEvent.ACTION_UP);
                                        break;
                                    }
                                    case "DOWN": {
                                        destTypes.add(MotionEvent.ACTION_DOWN);
                                        break;
                                    }
                                }
                            }
                        }
                        ((DREOperationJustForRoot) view).registerTouchNotify(destTypes, throttleTime > 0 ? throttleTime : null);
                    } else {
                        ((DREOperationJustForRoot) view).removeTouchNotify();
                    }
                }
                break;
            case "removeTouchNotify":
                if (view instanceof DREOperationJustForRoot) {
                    ((DREOperationJustForRoot) view).removeTouchNotify();
                }
                break;
            case "registerKeyboardStatusChange":
                if (view instanceof DREOperationJustForRoot) {
                    boolean isStart = args.getBoolean(0);
                    ((DREOperationJustForRoot) view).registerKeyboardStatusChange(isStart);
                }
                break;
            case "cleanTrackingRecords":
                // The instanceof check also covers a null service, so a page without an impression
                // interceptor does nothing.
                Object interceptor = view.getContext().getService(ImpressionInterceptor.class);
                if (interceptor instanceof ImpressionInterceptor) {
                    ((ImpressionInterceptor) interceptor).clearRecords();
                }
                break;
        }
        Trace.endSection();

        // The script always gets null here; no case passes a result back.
        promise.resolve(null);
    }
}
