package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * Fields default to "". Year, pageCount, rating, price and stock are text, so callers parse them
 * and must handle "" as well as non-numeric input.
 */
@SuppressWarnings("serial")
public class CatalogItem implements Serializable {
    String title = "";
    String subtitle = "";
    String author = "";
    String publisher = "";
    String isbn = "";
    String year = ""; // 出版年份
    String language = "";
    String pageCount = ""; // 页数
    /**
     * coverUrl is stored exactly as given, with no URL check.
     */
    String coverUrl = "";
    String summary = "";
    /**
     * Tags are one string, and this class does not split them.
     */
    String tags = "";
    String rating = "";
    String price = "";
    String stock = ""; // 库存
    String location = "";
    String notes = "";
    /**
     * Without a declared serialVersionUID, adding, removing or retyping a field breaks reading
     * copies serialized before the change.
     */
    String createdBy = ""; // 创建者

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getYear() {
        return year;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getPageCount() {
        return pageCount;
    }

    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public final String getTags() {
        return tags;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final String getRating() {
        return rating;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getStock() {
        return stock;
    }

    public final void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public final String getLocation() {
        return location;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
