/*
 * Row holder exposing one text view for system messages; the constructor only forwards type.
 */
package com.zalvarex.photo.chatting.holder;

import android.widget.TextView;

public class SystemViewHolder extends BaseHolder {

    public TextView mSystemView;

    public SystemViewHolder(int type) {
        super(type);

    }

}
