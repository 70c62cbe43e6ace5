// Stand-in for the Brightcove Player SDK (com.brightcove.player): a video of an account's catalog.
package com.brightcove.player.model;

public class Video {
    private final String id;
    private final String accountId;

    public Video(String id, String accountId) {
        this.id = id;
        this.accountId = accountId;
    }

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }
}
