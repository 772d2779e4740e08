/*
 * Serializable product specification that keeps title, code, brand, price, unit, spec, color, size
 * and weight as strings with final accessors.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 商品规格
 */
@SuppressWarnings("serial")
public class ProductSpec implements Serializable {
    String title = "";
    String code = ""; // 规格编码
    String brand = "";
    /**
     * price is text and is not tied to unit here; convert it yourself and handle the "" default.
     */
    String price = ""; // 售价 
    String unit = ""; // 计量
    String spec = "";
    String color = "";
    String size = "";
    String weight = "";

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPrice() {
        return price;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getUnit() {
		return unit;
	}
    
    public final void setPrice(String price) {
		this.price = price;
	}
    
    public final String getColor() {
		return color;
	}
    
    public final void setUnit(String unit) {
		this.unit = unit;
	}
    
    public final String getSize() {
		return size;
	}
    
    public final void setSpec(String spec) {
		this.spec = spec;
	}
    
    public final String getWeight() {
		return weight;
	}
    
    public final void setColor(String color) {
		this.color = color;
	}

    public final void setSize(String size) {
		this.size = size;
	}

    public final void setWeight(String weight) {
		this.weight = weight;
	}

    /**
     * code, brand and spec have setters only, so only code in this package can read them, through
     * the fields.
     */
    public final void setCode(String code) {
        this.code = code;
    }
}
