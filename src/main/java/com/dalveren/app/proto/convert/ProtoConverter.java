/*
 * Static helpers copy fields from server protocol messages (an item comment, a contact brief, a
 * bind response) into a target that the caller already holds: a database bean, a view-model object
 * or the user's account record. They fill that target and never build a new one. Boxed numbers
 * that may be unset go through the unbox overloads, so a missing id is stored as 0.
 */
package com.dalveren.app.proto.convert;

import com.dalveren.app.data.viewmodel.ItemCommentInfo;
import com.dalveren.app.data.viewmodel.UserBriefInfo;
import com.dalveren.app.database.orm.bean.DBContactInfo;
import com.dalveren.app.database.orm.bean.DBItemComment;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.protocol.action.ContactBrief;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.shop.ItemCmt;

/**
 * Copies the server's messages into the app's data; unset numbers read as 0.
 */
public final class ProtoConverter {
    private ProtoConverter() {
    }

    /**
     * Auto-unboxing a null Long would throw NullPointerException. The ternary turns null into 0,
     * so an unset cmtid gives comment id 0.
     */
    public static long unbox(Long value) {
        return value == null ? 0 : value;
    }

    public static int unbox(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * A bind response carries the bound email or phone; the other stays as it was.
     */
    public static void updateUserInfo(ResponseCommon res, UserInfo userInfo) {
        if (res.email != null) {
            userInfo.email = res.email;
        }
        if (res.phone != null) {
            userInfo.phone = res.phone;
        }
    }

    /**
     * Ids go through unbox, but the text is copied as it is, so a null comment stays null on the
     * bean.
     */
    public static void convert(ItemCmt cmt, DBItemComment comment) {
        comment.setCommentId(unbox(cmt.cmtid));
        comment.setItemId(unbox(cmt.itemid));
        comment.setUserId(unbox(cmt.userid));
        comment.setComment(cmt.comment);
    }

    public static void convert(DBItemComment comment, UserBriefInfo user, int source, ItemCommentInfo info) {
        info.setCommentId(comment.getCommentId());
        info.setUserId(comment.getUserId());
        info.setUser(user);
        info.setSource(source);
    }

    public static void convert(ContactBrief brief, DBContactInfo info, int source) {
        info.setAccount(brief.account);
        info.setName(brief.name);
        info.setSource(source);
    }
}
