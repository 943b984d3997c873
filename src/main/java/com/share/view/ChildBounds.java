/*
 * A child's bounds without any pull offset, kept as its view tag; TaPushRefreshView adds the
 * offset to top and bottom.
 */
package com.share.view;

class ChildBounds {

    int left;
    int right;
    int top;
    int bottom;

    final TaPushRefreshView owner;

    ChildBounds(TaPushRefreshView taPushRefreshView, int left, int right, int top, int bottom) {
        super();
        owner = taPushRefreshView;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
