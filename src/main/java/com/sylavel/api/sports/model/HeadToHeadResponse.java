package com.sylavel.api.sports.model;

import java.util.List;

/**
 * The head-to-head records of both teams, one entry a team.
 */
public class HeadToHeadResponse {

	public List<HeadToHead> head_to_head_collection;
}
