package com.valmera.price_ishchilar.Asosiy.Filter;

/**
 * A name with its tag, such as a wholesaler's name and its optom id. toString gives the name.
 */
public class StringWithTag {
    public String string;
    public Object tag;

    public StringWithTag(String string, Object tag) {
        this.string = string;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return string;
    }
}
