package com.solbevo.lyko.util;

import java.util.Arrays;
import java.util.List;

/**
 * File name endings the image picker accepts. Matching is case-sensitive, so both cases are
 * listed.
 */
public class FileTypes {
    public static List<String> extensions = Arrays.asList(
            ".jpg", ".jpeg", ".png", ".JPG", ".JPEG", ".PNG");
}
