/*
 * Serializable record of one article's id, title, author, subject, path, url and page count.
 * ArticleInfoStore writes and reads it through ObjectStorage. Its constructors chain down to the
 * seven-argument one, so every instance starts with all fields set there.
 */
package com.dorvinor.smediapdf.model;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
    private String id;
    private String title;
    private String path;
    private String subject;
    private String url;
    private String author;
    private int pageCount;
    /**
     * Gives an empty record: null texts, id "0" and page count 0, via the five-argument
     * constructor.
     */
    public ArticleInfo() {
        this(null,null,null,null,null);
    }
    /**
     * Fills id with "0" and page count with 0; the other arguments keep their order, e.g. title
     * stays first among the texts.
     */
    public ArticleInfo(String title, String author, String subject, String path, String url) {
        this("0",title,  author,  subject,  path,  url, 0);
    }

    public ArticleInfo(String id,String title, String author, String subject, String path, String url, int pageCount) {
        this.id=id;
        this.title = title;
        this.author = author;
        this.subject = subject;
        this.path = path;
        this.url = url;
        this.pageCount=pageCount;
    }

    public String getTitle() {
        return title;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Trims surrounding whitespace, so " a.pdf " is stored as "a.pdf"; null stays null. The
     * constructors store the path untrimmed.
     */
    public void setPath(String path) {
        if(path!=null)
            this.path = path.trim();
        else
            this.path=null;
    }

    public String getPath() {
        return path;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setUrl(String url) {
        this.url=url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
