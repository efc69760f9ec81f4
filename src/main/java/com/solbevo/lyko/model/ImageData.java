/*
 * Mutable record of one image path, the folder it belongs to and an image count. The count starts
 * at 0 and is set directly through the public field.
 */
package com.solbevo.lyko.model;

import android.text.TextUtils;

public class ImageData {
    public int imageCount=0;
    public String imagePath;
    public String folderName;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    @Override
    public String toString() {
        // When imagePath is null or empty, this falls back to Object's default class-name-and-hash
        // string. Only a set path makes it print all three fields.
        if(TextUtils.isEmpty(this.imagePath)){
            return super.toString();
        }else{
            return "ImageData { imagePath="+imagePath+",folderName="+folderName+",imageCount="+imageCount+" }";
        }
    }
}
