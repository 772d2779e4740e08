package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 图书资料
 */
@SuppressWarnings("serial")
public class BookInfo implements Serializable {
    /**
     * Non-final class with final accessors. All fields default to "", and setters keep null if
     * given it.
     */
    String title = ""; // 图书名称
    String subtitle = ""; // 副题名
    String author = ""; // 作者
    String publisher = ""; // 出版社
    /**
     * Edition is free text, not a number.
     */
    String edition = ""; // 版次
    String language = ""; // 语言
    String translator = ""; // 译者
    /**
     * Cover is only the stored string; nothing here loads or checks it.
     */
    String cover = ""; // 封面
    String summary = ""; // 摘要
    String tags = ""; // 标签
    /**
     * Rating and price are text. Compare or sum them only after parsing, and handle the ""
     * default.
     */
    String rating = ""; // 评级
    String price = ""; // 价格
    String notes = ""; // 笔记

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPublisher() {
        return publisher;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getEdition() {
        return edition;
    }

    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public final String getCover() {
        return cover;
    }

    public final void setEdition(String edition) {
        this.edition = edition;
    }

    public final String getTags() {
        return tags;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getPrice() {
        return price;
    }

    public final void setTranslator(String translator) {
        this.translator = translator;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    public final void setRating(String rating) {
        this.rating = rating;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
