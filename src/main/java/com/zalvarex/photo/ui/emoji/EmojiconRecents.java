/*
 * Implementers receive a Context and an Emojicon through addRecentEmoji.
 */
package com.zalvarex.photo.ui.emoji;

import android.content.Context;

public interface EmojiconRecents {
    public void addRecentEmoji(Context context, Emojicon emojicon);
}
