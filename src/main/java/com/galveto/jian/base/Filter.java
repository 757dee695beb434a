/*
 * Holds one filter entry with a title, type, numeric type_id, value and highlight flag, behind
 * plain getters and setters with no validation or other logic.
 */
package com.galveto.jian.base;

public class Filter {
    private String title;
    private String type;
    private int type_id;
    private String value;
    /**
     * Defaults to false, and type_id to 0, until set; the strings stay null.
     */
    private boolean highlight;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getType_id() {
        return type_id;
    }

    public String getValue() {
        return value;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
