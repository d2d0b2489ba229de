package com.teldero.bean;

public class HelpQuestionReply {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
