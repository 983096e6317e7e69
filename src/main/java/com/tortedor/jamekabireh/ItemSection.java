/*
 * Plain holder for one matn row as SectionActivity reads it from the cursor; the NonErab column is
 * not carried over.
 */
package com.tortedor.jamekabireh;

/**
 * One row of the text: its Arabic line, its Persian translation, and the time in ms at which its
 * recitation ends.
 */
public class ItemSection {

    private int id;
    private String aText;
    private String pText;
    private int time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAText() {
        return aText;
    }

    public void setAText(String aText) {
        this.aText = aText;
    }

    public String getPText() {
        return pText;
    }

    public void setPText(String pText) {
        this.pText = pText;
    }

    /**
     * End time in ms. A row's start is the previous row's end, or 0 for the first row.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
