/*
 * Serializable, final stock record that keeps name, code, category, unit, specification, brand,
 * model, color, size, weight, material, origin, price, stock, barcode, warehouse, status and
 * remark as strings with final accessors.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 仓存商品
 */
@SuppressWarnings("serial")
public final class StockItem implements Serializable {
    /**
     * These fields have no declared initializers; the instance initializer block below gives them
     * their "" defaults.
     */
    String name;
    String code;
    String category;
    String unit;
    String specification;
    String brand;
    String model;
    String color;
    String size;
    String weight;
    String material;
    String origin;
    /**
     * price and stock are text, so callers must convert them and handle "" and non-numeric input;
     * Integer.parseInt("") throws NumberFormatException.
     */
    String price;
    String stock;
    /**
     * barcode is a plain string, and nothing here checks its length or digits.
     */
    String barcode;
    String warehouse;
    String status;
    String remark;

    {
        // This block runs on every construction, before any constructor body, so each field reads
        // "" rather than null; a field added above without a line here would start as null.
        name = "";
        code = "";
        category = "";
        unit = "";
        specification = "";
        brand = "";
        model = "";
        color = "";
        size = "";
        weight = "";
        material = "";
        origin = "";
        price = "";
        stock = "";
        barcode = "";
        warehouse = "";
        status = "";
        remark = "";
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getSpecification() {
        return specification;
    }

    /**
     * category, unit, size, weight, material, origin and remark have setters but no getters, so
     * only code in this package can read them, through the fields.
     */
    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final String getModel() {
        return model;
    }

    public final void setSpecification(String specification) {
        this.specification = specification;
    }

    public final String getColor() {
        return color;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getPrice() {
        return price;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getBarcode() {
        return barcode;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getWarehouse() {
        return warehouse;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final String getStatus() {
        return status;
    }

    public final void setWeight(String weight) {
        this.weight = weight;
    }

    public final void setMaterial(String material) {
        this.material = material;
    }

    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getStock() {
        return stock;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public final void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
