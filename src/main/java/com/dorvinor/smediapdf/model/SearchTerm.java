/*
 * Pairs a search string with a count; the name starts null and the count 0.
 */
package com.dorvinor.smediapdf.model;

public class SearchTerm {
    private String name=null;
    private int count=0;
    public SearchTerm(){}

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }
}
