/*
 * Serializable record of an article's descriptive details, kept alongside the Article it
 * describes. ArticleInfoStore saves and loads the record as one object.
 */
package com.dorvinor.library.model;

import java.io.Serializable;

public class ArticleInfo implements Serializable
{
    private String category;
    private String publisher;
    private String title;
    /**
     * Not transient, so writing this object also writes the whole Article it points to, except
     * that class's transient fields. Article must stay Serializable for the write to succeed.
     */
    private Article article;
    private String author;
    private String source;
    private int sortOrder;
    private String language;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setCategory(String category) {this.category = category;}

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCategory() {return category;}

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
