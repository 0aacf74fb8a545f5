/*
 * Handles item comment list responses for command 69. onResponse decodes a ResponseItemCmtList,
 * reports its request id and passes it to an ItemCommentListHandler from the application
 * component. After an errcode check, the handler finds the originating request. It then either
 * saves the converted comments to ItemCommentStore and sends itemCommentsUpdated, or turns them
 * into ItemCommentInfo display objects sent with itemCommentsLoaded without saving them. Failures
 * post COMMENT_LIST_ERROR with the server's code, or with -100 from onError.
 */
package com.dalveren.app.network.response;

import android.text.SpannableStringBuilder;

import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.viewmodel.ItemCommentInfo;
import com.dalveren.app.database.orm.bean.DBItemComment;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ResponseItemCmtList;
import com.dalveren.protocol.shop.ItemCmt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ItemCommentListProcessor extends BaseProcessor {

    @Override
    public void onResponse(byte[] data, int size) throws IOException {
        // onResponseReceived runs before the handler, so it also runs for responses that carry an
        // error code.
        ResponseItemCmtList fullResponse = ProtocolRegistry.WIRE.parseFrom(data, 0, size, ResponseItemCmtList.class);
        onResponseReceived(fullResponse.requestid);
        getHandler().handle(fullResponse);
    }

    @Override
    public int getCmdId() {
        return 69;
    }

    @Override
    public void onError(String requestId) {
        // requestId is not passed on; the handler posts the same -100 error for any request.
        getHandler().handleError();
    }

    private ItemCommentListHandler getHandler() {
        return ApplicationHolder.getInstance()
                .getComponent()
                .newGetItemCmtListProcessor();
    }

    public static class ItemCommentListHandler {
        private EventBus eventBus;
        private com.dalveren.app.data.store.ItemCommentStore itemCommentStore;

        public ItemCommentListHandler(EventBus eventBus, com.dalveren.app.data.store.ItemCommentStore itemCommentStore) {
            this.eventBus = eventBus;
            this.itemCommentStore = itemCommentStore;
        }

        public void handle(ResponseItemCmtList fullResponse) {
            if (!checkResult(fullResponse)) {
                return;
            }

            // The cast assumes any request stored under this id is a GetItemCommentListRequest. The result is null
            // when no request is found.
            com.dalveren.app.network.request.GetItemCommentListRequest request = (com.dalveren.app.network.request.GetItemCommentListRequest) com.dalveren.app.manager.RequestRegistry.getInstance()
                    .getRequest(fullResponse.requestid);

            // The store path runs when no request is found or request.g is false; it ends with
            // itemCommentsUpdated sent with no data. Otherwise comments only become display
            // objects, and nothing is stored.
            if (request == null || !request.g) {

                List<DBItemComment> comments = new ArrayList<>();
                // When isEmpty reports no comments, an empty list is still passed to the store and
                // the update is still sent.
                if (!com.dalveren.app.util.CollectionUtils.isEmpty(fullResponse.comment)) {
                    for (ItemCmt cmt : fullResponse.comment) {
                        DBItemComment comment = new DBItemComment();
                        com.dalveren.app.proto.convert.ProtoConverter.convert(cmt, comment);
                        comments.add(comment);
                    }
                }

                // When request.f is true, itemid is unboxed and passed with request.d and
                // request.e, so itemid must be present; without a request, the list-only overload
                // is used.
                if (request != null && request.f) {
                    itemCommentStore.a(fullResponse.itemid.longValue(), comments, request.d, request.e);
                } else {
                    itemCommentStore.a(comments);
                }

                eventBus.getNotifications().itemCommentsUpdated.send();

            } else {
                // Builds display objects rather than database rows, and they are never written to
                // itemCommentStore.
                List<ItemCommentInfo> cmts = new ArrayList<>();
                if (!com.dalveren.app.util.CollectionUtils.isEmpty(fullResponse.comment)) {
                    for (ItemCmt cmt : fullResponse.comment) {
                        DBItemComment data = new DBItemComment();
                        com.dalveren.app.proto.convert.ProtoConverter.convert(cmt, data);
                        ItemCommentInfo itemCommentData = new ItemCommentInfo();
                        // Two conversion steps: the proto is first turned into a DBItemComment,
                        // and that row is then turned into the ItemCommentInfo.
                        com.dalveren.app.proto.convert.ProtoConverter.convert(data, null, 10, itemCommentData);
                        // The display text is set after ProtoConverter.convert has filled the info, using the
                        // converted comment's j().
                        itemCommentData.setDisplayString(new SpannableStringBuilder(data.getComment()));
                        cmts.add(itemCommentData);

                    }
                }

                // Sends the list even when it is empty, so listeners always get a result for this
                // path.
                eventBus.getNotifications().itemCommentsLoaded.withData(cmts).send();
            }
        }

        private boolean checkResult(ResponseItemCmtList fullResponse) {

            // A null errcode is treated as success.
            if (fullResponse.errcode != null && fullResponse.errcode != 0) {
                // Posted through the injected EventBus with the server's code, under the same
                // event name that handleError uses with -100.
                eventBus.post("COMMENT_LIST_ERROR", new com.garena.android.appkit.event.EventData(fullResponse.errcode));
                return false;
            }

            return true;
        }

        public void handleError() {
            eventBus.post("COMMENT_LIST_ERROR", new com.garena.android.appkit.event.EventData(Integer.valueOf(-100)));
        }
    }
}
