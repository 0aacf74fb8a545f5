/*
 * Handles the reply to a delete-item-comment request. The handler parses the bytes into a
 * ResponseCommon and marks the request received. A zero errcode passes the reply to
 * DelItemCommentProcessor, which deletes the comment from CommentStore and posts
 * DEL_ITEM_COMMENT_SUCCESS on its EventBus; the handler then dispatches the same event name on the
 * network bus. A nonzero errcode, or a call to onError, only dispatches DEL_ITEM_COMMENT_FAIL
 * carrying a ResponseError.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.store.CommentStore;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

/**
 * 功能： 删除商品评论
 */

public class DelItemCommentResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        // Only the first len bytes of buffer are parsed, so any bytes past len are ignored.
        ResponseCommon res = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);
        // Runs before the errcode check, so the pending request is marked received for failures
        // too.
        onResponseReceived(res.requestid);

        if (res.errcode.intValue() != 0) {
            onFailure(res);
            return;
        }

        // The processor is fetched from the application component on each reply rather than held
        // in a field.
        getProcessor().onSuccess(res);

        EventDispatcher.dispatch("DEL_ITEM_COMMENT_SUCCESS",
                new EventData(),
                EventDispatcher.BusType.NETWORK_BUS);
    }

    void onFailure(ResponseCommon res) {
        EventDispatcher.dispatch("DEL_ITEM_COMMENT_FAIL",
                new EventData(
                        new ResponseError(
                                res.errcode.intValue(), res.err_message, res)),
                EventDispatcher.BusType.NETWORK_BUS);
    }

    private DelItemCommentProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().delItemCommentProcessor();
    }

    @Override
    public void onError(String requestId) {
        // onError has no reply to parse, so it builds a response with errcode -100 and no message
        // to reuse onFailure.
        ResponseCommon.Builder res = new ResponseCommon.Builder();
        res.errcode = -100;
        onFailure(res.build());
    }

    @Override
    public int getCmdId() {
        return 99;
    }

    public static class DelItemCommentProcessor {
        private EventBus eventBus;
        private CommentStore commentStore;

        public DelItemCommentProcessor(EventBus eventBus, CommentStore commentStore) {
            this.eventBus = eventBus;
            this.commentStore = commentStore;
        }

        public void onSuccess(ResponseCommon res) {
            // The shop id, item id and comment id all come from the reply itself, not from the
            // stored request.
            commentStore.delete(res.shopid.intValue(), res.itemid.longValue(), res.cmtid.longValue());
            eventBus.post("DEL_ITEM_COMMENT_SUCCESS",
                    new EventData());
        }
    }
}
