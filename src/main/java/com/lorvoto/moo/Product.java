/*
 * Holds one product's barcode, name, brand, photo URL and six ingredient flags, and carries it
 * between screens as an Android Parcelable. Firebase's getValue(Product.class) creates it through
 * the no-argument constructor and sets its properties. Utils.startDetailsActivity puts it in an
 * intent under EXTRA_PRODUCT, and ReportProductActivity reads it back from that extra.
 * checkIsLactoseFree derives a verdict from the flags, and toString prints every field alongside
 * that verdict.
 */
package com.lorvoto.moo;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    /**
     * Intent extra key shared by the code that sends a Product and the activity that reads it with
     * getParcelableExtra.
     */
    public static final String EXTRA_PRODUCT = "product";

    /**
     * Needed by Firebase's getValue(Product.class), which creates the object empty and then sets
     * its properties; until then every flag is false and every string null.
     */
    public Product() {
    }

    public Product(String barcode, String name, String brand, String photoUrl, boolean hasSugar, boolean hasDairy,
                   boolean hasContainMilkWarning, boolean hasMayContainMilkWarning, boolean hasLactaseEnzyme,
                   boolean hasLactose) {
        this.barcode = barcode;
        this.name = name;
        this.brand = brand;
        this.photoUrl = photoUrl;
        this.hasSugar = hasSugar;
        this.hasDairy = hasDairy;
        this.hasContainMilkWarning = hasContainMilkWarning;
        this.hasMayContainMilkWarning = hasMayContainMilkWarning;
        this.hasLactaseEnzyme = hasLactaseEnzyme;
        this.hasLactose = hasLactose;
    }

    private String barcode;
    private String name;
    private String brand;
    private String photoUrl;
    private boolean hasSugar;
    private boolean hasDairy;
    private boolean hasContainMilkWarning;
    private boolean hasMayContainMilkWarning;
    private boolean hasLactaseEnzyme;
    private boolean hasLactose;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isHasSugar() {
        return hasSugar;
    }

    public void setHasSugar(boolean hasSugar) {
        this.hasSugar = hasSugar;
    }

    public boolean isHasContainMilkWarning() {
        return hasContainMilkWarning;
    }

    public void setHasContainMilkWarning(boolean hasContainMilkWarning) {
        this.hasContainMilkWarning = hasContainMilkWarning;
    }

    public boolean isHasMayContainMilkWarning() {
        return hasMayContainMilkWarning;
    }

    public void setHasMayContainMilkWarning(boolean hasMayContainMilkWarning) {
        this.hasMayContainMilkWarning = hasMayContainMilkWarning;
    }

    public boolean isHasDairy() {
        return hasDairy;
    }

    public void setHasDairy(boolean hasDairy) {
        this.hasDairy = hasDairy;
    }

    public boolean isHasLactaseEnzyme() {
        return hasLactaseEnzyme;
    }

    public void setHasLactaseEnzyme(boolean hasLactaseEnzyme) {
        this.hasLactaseEnzyme = hasLactaseEnzyme;
    }

    public boolean isHasLactose() {
        return hasLactose;
    }

    public void setHasLactose(boolean hasLactose) {
        this.hasLactose = hasLactose;
    }

    /**
     * Rebuilds a Product from a parcel. Reads must follow the exact order and types of
     * writeToParcel, because a parcel carries no field names, so a reordered line shifts every
     * later value. Each flag comes back as a byte, where nonzero means true.
     */
    protected Product(Parcel in) {
        barcode = in.readString();
        name = in.readString();
        brand = in.readString();
        photoUrl = in.readString();
        hasSugar = in.readByte() != 0;
        hasDairy = in.readByte() != 0;
        hasContainMilkWarning = in.readByte() != 0;
        hasMayContainMilkWarning = in.readByte() != 0;
        hasLactaseEnzyme = in.readByte() != 0;
        hasLactose = in.readByte() != 0;
    }

    /**
     * Zero because the parcel holds only strings and bytes, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, then six flags, each as byte 1 or 0; null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barcode);
        dest.writeString(name);
        dest.writeString(brand);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (hasSugar ? 1 : 0));
        dest.writeByte((byte) (hasDairy ? 1 : 0));
        dest.writeByte((byte) (hasContainMilkWarning ? 1 : 0));
        dest.writeByte((byte) (hasMayContainMilkWarning ? 1 : 0));
        dest.writeByte((byte) (hasLactaseEnzyme ? 1 : 0));
        dest.writeByte((byte) (hasLactose ? 1 : 0));
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so nothing references it
     * directly; newArray only allocates the typed array.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Barcode: ").append(barcode);
        stringBuilder.append("\nName: ").append(name);
        stringBuilder.append("\nBrand: ").append(brand);
        // Computed on each call rather than stored, so it reflects the current flags.
        stringBuilder.append("\nLactose free: ").append(this.checkIsLactoseFree());
        stringBuilder.append("\nHas Sugar: ").append(hasSugar);
        stringBuilder.append("\nHas Dairy: ").append(hasDairy);
        stringBuilder.append("\nHas \"Contains Milk\" warning: ").append(hasContainMilkWarning);
        stringBuilder.append("\nHas \"May Contain Milk\" warning: ").append(hasMayContainMilkWarning);
        stringBuilder.append("\nHas Lactase Enzyme: ").append(hasLactaseEnzyme);
        stringBuilder.append("\nMay Lactose: ").append(hasLactose);
        return stringBuilder.toString();
    }

    /**
     * Starts at true and changes only when the product has sugar or lactose and also has dairy, a
     * contains-milk warning or lactose; then the lactase enzyme flag alone decides. For example,
     * sugar and dairy without enzyme gives false, the same with enzyme gives true, and dairy
     * without sugar or lactose gives true. Lactose alone satisfies both groups. The
     * may-contain-milk flag plays no part.
     */
    public boolean checkIsLactoseFree() {
        boolean isLactoseFree = true;
        if ((hasSugar || hasLactose) && (hasDairy || hasContainMilkWarning || hasLactose)) {
            isLactoseFree = hasLactaseEnzyme;
        }
        return isLactoseFree;
    }
}
