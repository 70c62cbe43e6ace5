/*
 * Holds the fields shared by content items that extend it: authors, keywords and domain links,
 * dates kept as plain strings, origin, titles and an Id. The three add methods create their list
 * on first use, so the matching getters return null until something has been added, and after that
 * return the stored list itself. Id wraps a single string and compares by that string; being an
 * inner class, each Id is created through an enclosing content instance.
 */
package com.sylavel.api.content.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContent implements Content {

    /**
     * Template marker that NewsStory.isDefCon compares against its template type; the match is
     * exact and case-sensitive.
     */
    public static final String TYPE_DEFCON = "DEFCON";

    private List<String> authors;

    private ContentType contentType;

    private String dateLive;

    private String dateUpdated;

    private String dateUpdatedFormatted;

    private List<DomainLink> domainLinks;

    private Id id;

    private List<String> keywords;

    private String origin;

    private String originalSource;

    private String subTitle;

    private String title;

    /**
     * Duplicates and nulls are appended as given, here and in the other add methods; no check is
     * made.
     */
    public void addAuthor(String aAuthor) {
        if (authors == null) {
            authors = new ArrayList<>();
        }
        authors.add(aAuthor);
    }

    public void addDomainLink(DomainLink aDomainLink) {
        if (domainLinks == null) {
            domainLinks = new ArrayList<>();
        }
        domainLinks.add(aDomainLink);
    }

    public void addKeyword(String aKeyword) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        keywords.add(aKeyword);
    }

    public List<String> getAuthors() {
        return authors;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getDateLive() {
        return dateLive;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public String getDateUpdatedFormatted() {
        return dateUpdatedFormatted;
    }

    /**
     * Exposes the domainLinks list filled by addDomainLink, under a different name.
     */
    public List<DomainLink> getDomains() {
        return domainLinks;
    }

    public Id getId() {
        return id;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginalSource() {
        return originalSource;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContentType(ContentType aContentType) {
        contentType = aContentType;
    }

    public void setDateLive(String aDateLive) {
        dateLive = aDateLive;
    }

    public void setDateUpdated(String aDateUpdated) {
        dateUpdated = aDateUpdated;
    }

    public void setDateUpdatedFormatted(String aDateUpdatedFormatted) {
        dateUpdatedFormatted = aDateUpdatedFormatted;
    }

    public void setId(Id aId) {
        id = aId;
    }

    public void setOrigin(String aOrigin) {
        origin = aOrigin;
    }

    public void setOriginalSource(String aOriginalSource) {
        originalSource = aOriginalSource;
    }

    public void setSubTitle(String aSubTitle) {
        subTitle = aSubTitle;
    }

    public void setTitle(String aTitle) {
        title = aTitle;
    }

    /**
     * Because it is not static, an Id can only be made through an enclosing instance, e.g.
     * content.new Id().
     */
    public class Id implements Serializable {

        private String value;

        @Override
        public boolean equals(Object aObj) {
            // An Id with a null value equals nothing, not even itself, so two unset Ids compare
            // unequal.
            if (value != null && aObj instanceof Id) {
                String lObjValue = ((Id) aObj).value;
                if (lObjValue != null && value.equals(lObjValue)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Null values hash to 0, consistent with equals, which never matches them.
            return value == null ? 0 : value.hashCode();
        }

        public String getValue() {
            return value;
        }

        public void setValue(String aValue) {
            value = aValue;
        }
    }
}
