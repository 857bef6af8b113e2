package com.calvenor.app.cache;

import android.os.Environment;

/**
 * 全局配置
 */
public class AppConfig {
    //API地址
    public static String apiHost = "https://api.example";
    //数据目录
    public static final String dataDir = Environment.getExternalStorageDirectory().getPath() + "/AppData";
    //日志文件
    public static final String logPath = dataDir + "/log.txt";
}
