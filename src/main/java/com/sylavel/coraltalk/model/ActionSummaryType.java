/*
 * Lists four kinds of action summary: like, don't agree, flag, default.
 */
package com.sylavel.coraltalk.model;

public enum ActionSummaryType {
    LikeActionSummary, DontAgreeActionSummary, FlagActionSummary, DefaultActionSummary
}
