package com.valvotra.marshmelloeditor.utils;

/**
 * Holds one slide: image is loaded by Glide, redirectUrl opens on click, and text is the title.
 * Fields that are never set stay null.
 */
public class SliderModel {
    // variable for image url and text
    String image, redirectUrl,text;

    // on below line we have created getter methods

    public String getImage() {
        return image;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getText() {
        return text;
    }

    // on below line we have created setter methods
    public void setImage(String image) {
        this.image = image;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
