/*
 * This span carries mention data on the text and leaves its look alone.
 */
package com.os.soft.lztapp.bean;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks "@name" text in the input: the member it mentions, or everybody.
 */
public class MentionSpan extends CharacterStyle {
    private final String uid;
    private final boolean mentionAll;

    public MentionSpan(boolean mentionAll) {
        this.uid = null;
        this.mentionAll = mentionAll;
    }

    public MentionSpan(String uid) {
        this.uid = uid;
        this.mentionAll = false;
    }

    public String getUid() {
        return uid;
    }

    public boolean isMentionAll() {
        return mentionAll;
    }

    /**
     * The paint is not changed, so the span only carries data and the text draws as plain text.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
