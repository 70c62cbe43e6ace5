package com.sylavel.api.content.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Content Collection.
 */
public class ContentCollection extends AbstractContent {

    /**
     * These fields hide the same-named private fields of AbstractContent. Inherited getters such
     * as getTitle and getAuthors read the superclass fields, not these.
     */
    private List<String> authors;

    private List<String> categories;

    private ContentType contentType;

    private Date dateLive;

    private List<DomainLink> domainLinks;

    private List<String> domains;

    private String id;

    private List<String> keywords;

    private String origin;

    private String originId;

    private String paidStatus;

    private String primaryCategory;

    private List<Content> relatedContent;

    private ContentStatus status;

    private String title;

    /**
     * Adds a related content item to this collection.
     *
     * @param aAbstractContent The related content.
     */
    public void addRelatedContent(Content aAbstractContent) {
        // The list is created on the first add, so getRelatedContent returns null until then.
        if (relatedContent == null) {
            relatedContent = new ArrayList<>();
        }
        relatedContent.add(aAbstractContent);
    }

    /**
     * @return always null.
     */
    @Override
    public ContentType getContentType() {
        return null;
    }

    /**
     * @return always null.
     */
    @Override
    public Id getId() {
        return null;
    }

    /**
     * Returns list of related content.
     *
     * @return list of related content.
     */
    public List<Content> getRelatedContent() {
        return relatedContent;
    }
}
