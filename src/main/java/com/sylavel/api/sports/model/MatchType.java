package com.sylavel.api.sports.model;

/**
 * The kind of a cricket match; MatchTypeDeserializer gives UNKNOWN for a kind not listed here.
 */
public enum MatchType {
	TEST,
	UNKNOWN
}
