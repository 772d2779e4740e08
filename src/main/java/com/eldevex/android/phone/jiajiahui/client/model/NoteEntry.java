/*
 * Serializable note with title, content and remark strings, each "" until set.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 笔记条目
 */
@SuppressWarnings("serial")
public class NoteEntry implements Serializable {
    String title = "";
    String content = "";
    String remark = "";

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The title has a setter but no getter, so only code in this package can read it, through the
     * field.
     */
    public final void setTitle(String title) {
        this.title = title;
    }
}
