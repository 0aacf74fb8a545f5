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

/**
 * Command 69. It is registered only with the dispatcher, not in the handlers table.
 */
public class ItemCommentListProcessor extends BaseProcessor {

    @Override
    public void c(byte[] data, int size) throws IOException {
        ResponseItemCmtList fullResponse = ProtocolRegistry.wire.parseFrom(data, 0, size, ResponseItemCmtList.class);
        c(fullResponse.requestid);
        getHandler().handle(fullResponse);
    }

    @Override
    public int a() {
        return 69;
    }

    @Override
    public void a(String requestId) {
        getHandler().handleError();
    }

    private ItemCommentListHandler getHandler() {
        return ApplicationHolder.g()
                .f()
                .newGetItemCmtListProcessor();
    }

    public static class ItemCommentListHandler {
        private EventBus eventBus;
        private com.dalveren.app.data.store.w itemCommentStore;

        public ItemCommentListHandler(EventBus eventBus, com.dalveren.app.data.store.w itemCommentStore) {
            this.eventBus = eventBus;
            this.itemCommentStore = itemCommentStore;
        }

        public void handle(ResponseItemCmtList fullResponse) {
            if (!checkResult(fullResponse)) {
                return;
            }

            // The cast assumes any request stored under this id is a request.w. The result is null
            // when no request is found.
            com.dalveren.app.network.request.w request = (com.dalveren.app.network.request.w) com.dalveren.app.manager.RequestRegistry.a()
                    .f(fullResponse.requestid);

            // With no request, or with g unset, comments are stored and an event fires. With g
            // set, they are converted and posted without being stored.
            if (request == null || !request.g) {

                List<DBItemComment> comments = new ArrayList<>();
                if (!com.dalveren.app.util.ao.a(fullResponse.comment)) {
                    for (ItemCmt cmt : fullResponse.comment) {
                        DBItemComment comment = new DBItemComment();
                        com.dalveren.app.f.b.c_2.a(cmt, comment);
                        comments.add(comment);
                    }
                }

                // The item-scoped store call runs only when a request exists and f is set. It
                // needs itemid to be non-null.
                if (request != null && request.f) {
                    itemCommentStore.a(fullResponse.itemid.longValue(), comments, request.d, request.e);
                } else {
                    itemCommentStore.a(comments);
                }

                eventBus.a().an.a();

            } else {
                List<ItemCommentInfo> cmts = new ArrayList<>();
                if (!com.dalveren.app.util.ao.a(fullResponse.comment)) {
                    for (ItemCmt cmt : fullResponse.comment) {
                        DBItemComment data = new DBItemComment();
                        com.dalveren.app.f.b.c_2.a(cmt, data);
                        ItemCommentInfo itemCommentData = new ItemCommentInfo();
                        com.dalveren.app.f.b.c_2.a(data, null, 10, itemCommentData);
                        // The display text is set after c_2.a has filled the info, using the
                        // converted comment's j().
                        itemCommentData.setDisplayString(new SpannableStringBuilder(data.j()));
                        cmts.add(itemCommentData);

                    }
                }

                eventBus.a().at.a(cmts).a();
            }
        }

        private boolean checkResult(ResponseItemCmtList fullResponse) {

            // Unboxing means a null errcode throws NullPointerException.
            if (fullResponse.errcode != 0) {
                eventBus.a("COMMENT_LIST_ERROR", new com.garena.android.appkit.b.a_2(fullResponse.errcode));
                return false;
            }

            return true;
        }

        public void handleError() {
            // Uses the same event name as a server error, with -100 for a request that got no
            // response.
            eventBus.a("COMMENT_LIST_ERROR", new com.garena.android.appkit.b.a_2(Integer.valueOf(-100)));
        }
    }
}
