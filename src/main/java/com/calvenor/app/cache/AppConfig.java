package com.calvenor.app.cache;

import android.os.Environment;

/**
 * 全局配置
 */
public class AppConfig {
    //API地址
    public static String apiHost = "https://api.example";
    static {
        // A run or a test points the app at another backend with -Dcalvenor.api.host=http://host:port
        apiHost = System.getProperty("calvenor.api.host", apiHost);
    }
    //数据目录
    public static final String dataDir = Environment.getExternalStorageDirectory().getPath() + "/AppData";
    //日志文件
    public static final String logPath = dataDir + "/log.txt";
}
