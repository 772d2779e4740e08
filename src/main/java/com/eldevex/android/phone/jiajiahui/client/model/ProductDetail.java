/*
 * Serializable product record that keeps sku, title, brand, model, color, size, material, weight,
 * origin, price, stock and description as strings with final accessors.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 商品详情
 */
@SuppressWarnings("serial")
public class ProductDetail implements Serializable {
    /**
     * sku defaults to "" like every field, so an empty sku means it was never set or was set to
     * ""; nothing here makes it unique.
     */
    String sku = "";
    String title = "";
    String brand = "";
    String model = "";
    String color = "";
    String size = "";
    String material = "";
    String weight = "";
    String origin = "";
    /**
     * price and stock are text, so callers must convert them and handle "" and non-numeric values;
     * new BigDecimal("") throws NumberFormatException.
     */
    String price = "";
    String stock = "";
    String description = "";

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getModel() {
        return model;
    }

    /**
     * brand, material, weight, origin and stock have setters but no getters, so only code in this
     * package can read them, through the fields.
     */
    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getColor() {
        return color;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getSize() {
        return size;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getPrice() {
        return price;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final String getDescription() {
        return description;
    }

    public final void setMaterial(String material) {
        this.material = material;
    }

    public final String getSku() {
        return sku;
    }

    public final void setWeight(String weight) {
        this.weight = weight;
    }

    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }
}
