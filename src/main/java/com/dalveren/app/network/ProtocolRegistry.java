/*
 * Builds the table that maps command ids to response parsers. registerAll creates a long, fixed
 * list of processor instances, then registerListeners passes each one to c_2.a().a twice, cast
 * first to a_2 and then to b_2. Instances that also implement ResponseParser are stored in a
 * SparseArray keyed by getCmdId(). getHandler reads that array, so registerAll must run before any
 * lookup. WIRE is the single Wire instance that the processors use to decode response bodies.
 */
package com.dalveren.app.network;

import android.util.SparseArray;

import com.dalveren.app.network.protocol.ResponseParser;
import com.dalveren.app.network.response.h.i;
import com.dalveren.app.network.response.i.w;
import com.dalveren.app.network.response.k.l;
import com.dalveren.app.network.response.k.n;
import com.dalveren.app.network.response.k.q;
import com.dalveren.app.network.request.ao;
import com.dalveren.app.network.response.AddCartResponseHandler;
import com.dalveren.app.network.response.AddFeedCommentProcessor;
import com.dalveren.app.network.response.BaseProcessor;
import com.dalveren.app.network.response.BindAccountResponseHandler;
import com.dalveren.app.network.response.CallBackendResponseHandler;
import com.dalveren.app.network.response.CancelCheckoutResponseHandler;
import com.dalveren.app.network.response.CancelReturnResponseHandler;
import com.dalveren.app.network.response.CheckPasswordResponseHandler;
import com.dalveren.app.network.response.CheckUserBlockedResponseHandler;
import com.dalveren.app.network.response.ClearChatMsgResponseHandler;
import com.dalveren.app.network.response.ConnectedResponseHandler;
import com.dalveren.app.network.response.ContactsProcessor;
import com.dalveren.app.network.response.GetCartAllOrdersResponseHandler;
import com.dalveren.app.network.response.GetCoinProcessor;
import com.dalveren.app.network.response.ItemCommentListProcessor;
import com.dalveren.app.network.response.ad;
import com.dalveren.app.network.response.ae;
import com.dalveren.app.network.response.af;
import com.dalveren.app.network.response.ag;
import com.dalveren.app.network.response.ah;
import com.dalveren.app.network.response.ai;
import com.dalveren.app.network.response.aj;
import com.dalveren.app.network.response.ak;
import com.dalveren.app.network.response.am;
import com.dalveren.app.network.response.ap;
import com.dalveren.app.network.response.aq;
import com.dalveren.app.network.response.ar;
import com.dalveren.app.network.response.as;
import com.dalveren.app.network.response.at;
import com.dalveren.app.network.response.au;
import com.dalveren.app.network.response.aw;
import com.dalveren.app.network.response.ay;
import com.dalveren.app.network.response.ba;
import com.dalveren.app.network.response.bb;
import com.dalveren.app.network.response.bd;
import com.dalveren.app.network.response.be;
import com.dalveren.app.network.response.bf;
import com.dalveren.app.network.response.bg;
import com.dalveren.app.network.response.bh;
import com.dalveren.app.network.response.bi;
import com.dalveren.app.network.response.bj;
import com.dalveren.app.network.response.bk;
import com.dalveren.app.network.response.bl;
import com.dalveren.app.network.response.bm;
import com.dalveren.app.network.response.bn;
import com.dalveren.app.network.response.bo;
import com.dalveren.app.network.response.bp;
import com.dalveren.app.network.response.bq;
import com.dalveren.app.network.response.p;
import com.dalveren.app.network.response.r;
import com.dalveren.app.network.response.s;
import com.dalveren.app.network.response.u;
import com.dalveren.app.network.response.v;
import com.dalveren.app.network.response.x;
import com.dalveren.app.network.response.y;
import com.dalveren.app.network.response.z;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the registry is process-wide and has no per-instance state.
 */
public class ProtocolRegistry {
    /**
     * A public, reassignable static: every processor shown decodes through WIRE.parseFrom, so
     * replacing it changes decoding for all of them.
     */
    public static Wire WIRE = new Wire();

    /**
     * Null until registerAll runs. Only listeners that implement ResponseParser are put here.
     */
    private static SparseArray<ResponseParser> handlers;

    /**
     * Each call builds fresh instances and a fresh handlers array, and the new instances are
     * passed to c_2.a() again.
     */
    public static void registerAll() {

        // A temporary list. Instances are kept only through handlers and through what
        // registerListeners passes them to.
        List<com.dalveren.app.network.response.BaseProcessor> listeners = new ArrayList<>();

        // Must exist before registerListeners runs, because its put calls would otherwise hit
        // null. Assigning a new array also drops the entries from any earlier registerAll.
        handlers = new SparseArray<>();

        listeners.add(new ConnectedResponseHandler());
        // Unqualified p is the imported response.p, not response.k.p, which is added further down.
        listeners.add(new p());
        // Many subpackage classes share short names such as a_2, b_2, c_2 and d_2, so they are
        // written with their full package names to keep them apart.
        listeners.add(new com.dalveren.app.network.response.h.e_2());
        listeners.add(new com.dalveren.app.network.response.h.j());
        listeners.add(new com.dalveren.app.network.response.h.g_2());
        // i is the imported response.h.i, a different class from response.k.i.
        listeners.add(new i());
        listeners.add(new com.dalveren.app.network.response.h.b_2());
        listeners.add(new com.dalveren.app.network.response.h.h_2());
        listeners.add(new bh());
        listeners.add(new bj());
        listeners.add(new com.dalveren.app.network.response.h.a_2());
        listeners.add(new com.dalveren.app.network.response.h.c_2());
        listeners.add(new com.dalveren.app.network.response.h.d_2());
        listeners.add(new aw());
        listeners.add(new bb());
        listeners.add(new as());
        listeners.add(new ak());
        listeners.add(new ag());

        listeners.add(new com.dalveren.app.network.response.k.c_2());
        listeners.add(new com.dalveren.app.network.response.k.i());
        listeners.add(new com.dalveren.app.network.response.k.p());
        listeners.add(new com.dalveren.app.network.response.k.h_2());
        listeners.add(new ad());

        listeners.add(new com.dalveren.app.network.response.k.g_2());
        listeners.add(new com.dalveren.app.network.response.k.o());
        listeners.add(new com.dalveren.app.network.response.k.b_2());

        listeners.add(new com.dalveren.app.network.response.j.b_2());
        listeners.add(new com.dalveren.app.network.response.k.f_2());
        listeners.add(new z());
        // q, l and n resolve to their imports from response.k. response.q is a separate class,
        // added later by its full name.
        listeners.add(new q());
        listeners.add(new com.dalveren.app.network.response.k.e_2());
        listeners.add(new l());
        listeners.add(new com.dalveren.app.network.response.k.m());
        listeners.add(new n());

        listeners.add(new com.dalveren.app.network.response.f.a_2());
        listeners.add(new com.dalveren.app.network.response.f.b_2());

        listeners.add(new y());
        // Unqualified and not imported, so this resolves to d_2 in com.dalveren.app.network.
        listeners.add(new d_2());
        listeners.add(new com.dalveren.app.network.response.b.c_2());
        listeners.add(new com.dalveren.app.network.response.b.d_2());
        listeners.add(new com.dalveren.app.network.response.b.e_2());
        listeners.add(new com.dalveren.app.network.response.b.f_2());
        listeners.add(new com.dalveren.app.network.response.b.b_2());
        listeners.add(new com.dalveren.app.network.response.c.d_2());
        listeners.add(new bk());
        listeners.add(new ay());
        listeners.add(new x());
        listeners.add(new bl());
        listeners.add(new com.dalveren.app.network.response.j.c_2());
        // w is the imported response.i.w. response.w, added below by its full name, is another
        // class.
        listeners.add(new w());
        listeners.add(new com.dalveren.app.network.response.j.a_2());
        listeners.add(new com.dalveren.app.network.response.j.d_2());
        listeners.add(new com.dalveren.app.network.response.c.c_2());

        listeners.add(new am());
        listeners.add(new com.dalveren.app.network.response.w());
        listeners.add(new com.dalveren.app.network.response.an());
        listeners.add(new GetCartAllOrdersResponseHandler());
        listeners.add(new ap());
        listeners.add(new u());
        listeners.add(new com.dalveren.app.network.response.n());
        listeners.add(new bi());
        listeners.add(new ItemCommentListProcessor());
        listeners.add(new s());
        listeners.add(new be());
        listeners.add(new ah());
        listeners.add(new ai());
        listeners.add(new aq());
        listeners.add(new r());
        listeners.add(new bn());

        listeners.add(new com.dalveren.app.network.response.l.a_2());
        listeners.add(new com.dalveren.app.network.response.l.d_2());
        listeners.add(new au());
        listeners.add(new com.dalveren.app.network.response.l.c_2());

        listeners.add(new com.dalveren.app.network.response.a.b_2());
        listeners.add(new com.dalveren.app.network.response.a.a_2());
        listeners.add(new com.dalveren.app.network.response.g.a_2());
        listeners.add(new v());
        listeners.add(new at());
        listeners.add(new bm());
        listeners.add(new bq());
        listeners.add(new com.dalveren.app.network.response.o());
        listeners.add(new com.dalveren.app.network.response.g.b_2());
        listeners.add(new AddCartResponseHandler());
        listeners.add(new bf());
        listeners.add(new bg());
        listeners.add(new BindAccountResponseHandler());
        // This ao is the imported request.ao, not a response class. It compiles here only because
        // it is a BaseProcessor. response.ao is added separately further down.
        listeners.add(new ao());
        listeners.add(new bp());
        listeners.add(new ContactsProcessor());
        listeners.add(new CheckPasswordResponseHandler());
        listeners.add(new CancelCheckoutResponseHandler());
        listeners.add(new com.dalveren.app.network.response.q());
        listeners.add(new bo());
        listeners.add(new CancelReturnResponseHandler());
        listeners.add(new aj());
        listeners.add(new ae());
        listeners.add(new com.dalveren.app.network.response.ao());

        listeners.add(new com.dalveren.app.network.response.k.a_2());
        listeners.add(new com.dalveren.app.network.response.b.a_2());
        // response.b_2 lives directly in the response package and is distinct from response.b.b_2
        // added earlier.
        listeners.add(new com.dalveren.app.network.response.b_2());

        listeners.add(new com.dalveren.app.network.response.h.f_2());
        listeners.add(new com.dalveren.app.network.response.c.b_2());
        listeners.add(new com.dalveren.app.network.response.c.a_2());
        listeners.add(new CallBackendResponseHandler());
        listeners.add(new com.dalveren.app.network.response.an());
        listeners.add(new com.dalveren.app.network.response.w());
        listeners.add(new ClearChatMsgResponseHandler());
        listeners.add(new CheckUserBlockedResponseHandler());
        listeners.add(new af());

        listeners.add(new AddFeedCommentProcessor());

        listeners.add(new GetCoinProcessor());
        listeners.add(new ba());

        listeners.add(new ar());
        listeners.add(new com.dalveren.app.network.response.t());
        listeners.add(new bd());

        listeners.add(new com.dalveren.app.network.response.e.b_2());

        // Registration happens in one pass after the whole list is built. If a constructor above
        // throws, handlers stays empty and nothing is passed on.
        registerListeners(listeners);
    }

    /**
     * Every listener must implement both cast targets. Otherwise a ClassCastException stops the
     * loop, and the listeners after it are not registered.
     */
    private static void registerListeners(List<BaseProcessor> listeners) {
        // The loop follows list order, so registration order matches the order of the adds in
        // registerAll.
        for (BaseProcessor listener : listeners) {
            com.beetalklib.network.a.c.c_2.a()
                    .a((com.beetalklib.network.a.c.a_2) listener);
            com.beetalklib.network.a.c.c_2.a()
                    .a((com.beetalklib.network.a.c.b_2) listener);

            // Processors that only extend BaseProcessor, such as AddFeedCommentProcessor and
            // ItemCommentListProcessor, are passed on above but get no entry in this map.
            if (listener instanceof ResponseParser) {
                // The key is the processor's command id from getCmdId(), e.g. 191, 230, 69 or 111. put
                // overwrites, so with duplicate ids the last one added wins.
                handlers.put(listener.getCmdId(), (ResponseParser) listener);
            }
        }
    }

    /**
     * Returns null for a command id with no stored parser, as SparseArray.get does for missing
     * keys. Throws NullPointerException if registerAll has not run yet.
     */
    public static ResponseParser getHandler(int cmdId) {
        return handlers.get(cmdId);
    }
}
