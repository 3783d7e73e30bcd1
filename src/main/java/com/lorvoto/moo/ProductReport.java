package com.lorvoto.moo;

/**
 * A user's comment on a product, stored under "productsReports". Firebase builds instances through
 * the empty constructor.
 */
public class ProductReport {

    private String barcode;
    private String comments;

    public ProductReport() {
    }

    public ProductReport(String barcode, String comments) {
        this.barcode = barcode;
        this.comments = comments;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getComments() {
        return comments;
    }
}
