/*
 * Shared static settings: backend base URL, ending in a slash, and app key code.
 */
package com.rendaza.milangames.Utility;

public class AppConstent {

    public static String baseUrl = "https://backend.example/dashboard/";
    public static String APPKeyCode = "myapp";

}
