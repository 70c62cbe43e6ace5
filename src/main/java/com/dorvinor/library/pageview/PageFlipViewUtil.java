package com.dorvinor.library.pageview;

import android.view.View;
import android.view.ViewGroup;

/** Helpers for the page flip view. */
public class PageFlipViewUtil {

    public interface ViewVisitor {
        void visit(View view);
    }

    /** Calls the visitor for each direct child of the group. */
    public static void visitChildren(ViewGroup group, ViewVisitor visitor) {
        for (int i = 0; i < group.getChildCount(); i++) {
            visitor.visit(group.getChildAt(i));
        }
    }
}
