/*
 * A serializable emoji with its text and code, optional variant children and a usage counter.
 */
package com.selvirel.emojitips.views;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public final class EmojiItem implements Serializable {
    private static final long serialVersionUID = 2L;
    public String text;
    public String code;
    public List children;
    public EmojiItem root;
    public int usageCount;

    public EmojiItem(String text, String code) {
        usageCount = 0;
        this.text = text;
        this.code = code;
    }

    /**
     * The first child creates the list and makes this item its own root, so root stays null on
     * items that never get children.
     */
    public final void addChild(EmojiItem child) {
        if (children == null) {
            children = new LinkedList();
            root = this;
        }
        children.add(child);
    }

    public final boolean hasChildren() {
        return children != null;
    }

    /**
     * Equality looks only at text, and two null texts count as equal, so code, children and usage
     * count are ignored.
     */
    public final boolean equals(Object o) {
        boolean value;
        if (o instanceof EmojiItem) {
            value = TextUtils.equals(text, ((EmojiItem) o).text);

        } else {
            value = false;

        }

        return value;
    }
}
