/*
 * Holds one what's-new entry whose title, subtext and url are fixed by the constructor, with no
 * setters; getters expose the title and subtext.
 */
package com.draledor.sevenminuteworkout.models;

/**
 * One entry of the what's-new list.
 */
public class NewAppFeatures {

    private String title;
    private String subtext;
    private String url;

    public NewAppFeatures(String title, String subtext, String url) {
        this.title = title;
        this.subtext = subtext;
        this.url = url;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTitle() {
        return title;
    }
}
