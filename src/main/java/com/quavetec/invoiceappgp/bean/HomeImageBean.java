package com.quavetec.invoiceappgp.bean;

/**
 * 附件图片; a list of these is kept as the invoice's attachments JSON text.
 */
public class HomeImageBean {
    private String imageUrl;
    private String desc;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
