package com.norsavan.ui.printer;

/**
 * What a delay/cancellation certificate prints: its number line and its text.
 */
public class DelayPrinterEntity {
    public String no;
    private String content;

    public void setNo(String no) {
        this.no = no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
