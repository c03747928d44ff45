/*
 * Holds one sale listing as public text fields plus an ads flag, with getters and setters, and
 * makes it Parcelable so it can travel as an Intent extra, which SaleDetailActivity reads back
 * under the "data" key. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two must always change together.
 */
package com.renrafen.appsale.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleBean implements Parcelable {

    public String icon;
    public String name;
    public String pkg;
    public String category;
    public String category_type;
    public String rating;
    public String downloads;
    public String des;
    /**
     * Prices are kept as text, and SaleDetailActivity parses now_price with Float.parseFloat, so
     * it must hold a number such as "0.99" or "0" or that screen throws.
     */
    public String now_price;
    public String old_price;
    public String dev_name;
    public boolean contains_ads;
    public String s_t;
    /**
     * SaleDetailActivity parses e_t with Long.parseLong: 0 means the sale has no end time, and any
     * other value is compared with System.currentTimeMillis() to get the time left.
     */
    public String e_t;

    /**
     * Leaves every text field null and contains_ads false, for filling through the setters.
     */
    public SaleBean() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public boolean isContains_ads() {
        return contains_ads;
    }

    public void setContains_ads(boolean contains_ads) {
        this.contains_ads = contains_ads;
    }

    public String getS_t() {
        return s_t;
    }

    public void setS_t(String s_t) {
        this.s_t = s_t;
    }

    public String getE_t() {
        return e_t;
    }

    public void setE_t(String e_t) {
        this.e_t = e_t;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only flag this value
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.pkg);
        dest.writeString(this.category);
        dest.writeString(this.category_type);
        dest.writeString(this.rating);
        dest.writeString(this.downloads);
        dest.writeString(this.des);
        dest.writeString(this.now_price);
        dest.writeString(this.old_price);
        dest.writeString(this.dev_name);
        // The flag goes out as one byte, 1 for true and 0 for false, placed between dev_name and
        // s_t; the constructor treats any non-zero byte as true.
        dest.writeByte(this.contains_ads ? (byte) 1 : (byte) 0);
        dest.writeString(this.s_t);
        dest.writeString(this.e_t);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a field added, removed or
     * moved on one side only would shift every later read onto the wrong value.
     */
    public SaleBean(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.pkg = in.readString();
        this.category = in.readString();
        this.category_type = in.readString();
        this.rating = in.readString();
        this.downloads = in.readString();
        this.des = in.readString();
        this.now_price = in.readString();
        this.old_price = in.readString();
        this.dev_name = in.readString();
        this.contains_ads = in.readByte() != 0;
        this.s_t = in.readString();
        this.e_t = in.readString();
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances, as when
     * getParcelableExtra in SaleDetailActivity unmarshals the extra.
     */
    public static final Parcelable.Creator<SaleBean> CREATOR = new Parcelable.Creator<SaleBean>() {
        @Override
        public SaleBean createFromParcel(Parcel source) {
            return new SaleBean(source);
        }

        @Override
        public SaleBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new SaleBean[size];
        }
    };
}
