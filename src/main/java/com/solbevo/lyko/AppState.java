package com.solbevo.lyko;

import android.app.Application;

import com.solbevo.lyko.model.FileInfo;

import java.util.ArrayList;

public class AppState extends Application {

    /**
     * Because the field is static, the list lasts only as long as the process and is not saved
     * anywhere.
     */
    public static ArrayList<FileInfo> categories=new ArrayList<>();

}
