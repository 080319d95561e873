/*
 * Serializable set of style settings for a list row. It covers background and pressed background
 * colours, row height, image size, corner and placeholder, the size and colour of the title,
 * subtitle and bottom remark text, and the remark icon size. Each field has a plain getter and
 * setter with no validation or conversion, and toString prints all fourteen fields.
 */
package com.galvetor.mwbuadlibrarylist;

import java.io.Serializable;

public class StyleBean implements Serializable {
    /**
     * Colours are kept as strings exactly as set and are not parsed here. Until set, every string
     * field is null and every number field is 0, since nothing initialises them.
     */
    private String bgColor; //背景颜色
    private String activeBgColor; //背景点击颜色
    /**
     * Height is a double, so a fractional value such as 44.5 is kept. The image and text sizes are
     * ints and hold whole numbers only.
     */
    private double height; //行高
    private int imgWidth; //图片宽
    private int imgHeight; //图片高
    /**
     * Any int is accepted, including zero or negatives, because the setters store values
     * unchanged.
     */
    private int imgCorner; //图片圆角
    /**
     * Stores the placeholder as a string reference, not as a loaded image.
     */
    private String placeholderImg; //图片占位图
    private int titleSize; //标题字号
    private String titleColor; //标题颜色
    private int subTitleSize; //副标题字号
    private String subTitleColor; //副标题颜色
    private String remarkColor; //底部备注颜色
    private int remarkSize; //底部备注字号
    private int remarkIconWidth; //底部备注图标宽高

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getActiveBgColor() {
        return activeBgColor;
    }

    public void setActiveBgColor(String activeBgColor) {
        this.activeBgColor = activeBgColor;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgCorner() {
        return imgCorner;
    }

    public void setImgCorner(int imgCorner) {
        this.imgCorner = imgCorner;
    }

    public String getPlaceholderImg() {
        return placeholderImg;
    }

    public void setPlaceholderImg(String placeholderImg) {
        this.placeholderImg = placeholderImg;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubTitleSize() {
        return subTitleSize;
    }

    public void setSubTitleSize(int subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getRemarkColor() {
        return remarkColor;
    }

    public void setRemarkColor(String remarkColor) {
        this.remarkColor = remarkColor;
    }

    public int getRemarkSize() {
        return remarkSize;
    }

    public void setRemarkSize(int remarkSize) {
        this.remarkSize = remarkSize;
    }

    public int getRemarkIconWidth() {
        return remarkIconWidth;
    }

    public void setRemarkIconWidth(int remarkIconWidth) {
        this.remarkIconWidth = remarkIconWidth;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not. A fresh object prints
     * bgColor='null', height=0.0 and imgWidth=0.
     */
    @Override
    public String toString() {
        return "StyleBean{" +
                "bgColor='" + bgColor + '\'' +
                ", activeBgColor='" + activeBgColor + '\'' +
                ", height=" + height +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", imgCorner=" + imgCorner +
                ", placeholderImg='" + placeholderImg + '\'' +
                ", titleSize=" + titleSize +
                ", titleColor='" + titleColor + '\'' +
                ", subTitleSize=" + subTitleSize +
                ", subTitleColor='" + subTitleColor + '\'' +
                ", remarkColor='" + remarkColor + '\'' +
                ", remarkSize=" + remarkSize +
                ", remarkIconWidth=" + remarkIconWidth +
                '}';
    }
}
