package com.sylavel.api.content.model;

import java.io.Serializable;

/**
 * A site the content is published on, and its link there.
 */
public class DomainLink implements Serializable {

    private String name;

    private String link;

    public DomainLink(String aName, String aLink) {
        name = aName;
        link = aLink;
    }
}
