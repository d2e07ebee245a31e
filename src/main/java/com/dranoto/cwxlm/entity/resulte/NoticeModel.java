/*
 * Plain holder of a notice's title, content and time, all strings, each with a getter and setter.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * An operation notice.
 */
public class NoticeModel {

    private String title;
    private String content;
    /**
     * The time is kept as text and is not parsed anywhere in this class.
     */
    private String cTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
