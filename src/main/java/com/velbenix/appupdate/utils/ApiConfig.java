/*
 * Static endpoint strings, preference keys and constants shared by the update utilities.
 */
package com.velbenix.appupdate.utils;

public class ApiConfig {

    //默认生产地址
    public static  String baseUrl=  "https://api.update.example" ; // 生产地址

    /**
     * Derived once when the class is initialised, so assigning baseUrl later leaves apiUrl and
     * appsUrl unchanged.
     */
    public static   String apiUrl =  baseUrl+  "/api"  ;

    //公共plat和proct参数的接口
    public static   String appsUrl =  apiUrl+  "/apps/index.php?"  ; //全部的公共入口

    public static  String updatePackage= "com.velbenix.update"; // 注意检查包名

    public static   String progressKey= "persent";
    public static int notifyId = 1 ;

    public static   String totalLenKey= "totalLen";
    public static int stateNone = 0;

    public static   String libraryName= "updalibrary";

}
