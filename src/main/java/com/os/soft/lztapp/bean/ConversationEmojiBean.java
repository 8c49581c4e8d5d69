package com.os.soft.lztapp.bean;

/**
 * One cell of the emoji panel: an emoji (type 0) or a section title (1 recent, 2 all).
 */
public class ConversationEmojiBean {
    private int type;
    private LztEmoji emoji;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LztEmoji getEmoji() {
        return emoji;
    }

    public void setEmoji(LztEmoji emoji) {
        this.emoji = emoji;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
