// Stand-in for the item-comment list request, which the first commit uses but does not
// hold: the page it asked for and how its answer is kept.
package com.dalveren.app.network.request;

public class GetItemCommentListRequest {
    /** The page's first comment and the page's size. */
    public int d;
    public int e;
    /** Keep the page under its item. */
    public boolean f;
    /** Show the page only, without keeping it. */
    public boolean g;
}
