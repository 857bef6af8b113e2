/*
 * Keeps a local SQLite database file current by copying it from a bundled resource stream when the
 * file is absent or when the version code read through AreaVersionStore is lower than DB_VERSION.
 * ensureDatabaseFile only does the copy, while openDatabase does the copy and then opens the file.
 * Both rely on copyFromAssets, which deletes any old file, streams the resource into the target
 * path in 10 KB chunks and records DB_VERSION in the preferences entry that AreaVersionStore
 * reads.
 */
package com.calvenor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AreaDatabaseHelper {
    //最新地址信息数据库版本
    static int DB_VERSION = 1;
    /** 要打开或创建的数据库 */
    String dbFilePath = "";
    String dbDirPath = "data/data/com.calvenor/databases";

    /***
     *
     * Description 判断数据库是否存在，不存在拷贝并创建
     */
    public void ensureDatabaseFile(Context context) {
        // 判断数据库文件是否存在，若不存在则执行导入
        System.out.println("filePath:" + dbFilePath);
        File dbFile = new File(dbFilePath);

        //若不存在或版本过旧则执行导入
        if (!dbFile.exists() || AreaVersionStore.getAreaVersionCode(context) < DB_VERSION) {
            try {
                copyFromAssets(context, dbFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * Description 打开数据库并返回数据库对象
     *
     * @return 返回数据库对象
     */
    public SQLiteDatabase openDatabase(Context context) {
        // 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
        System.out.println("filePath:" + dbFilePath);
        File dbFile = new File(dbFilePath);

        //若不存在则执行导入，否则直接打开数据库
        if (!dbFile.exists() || AreaVersionStore.getAreaVersionCode(context) < DB_VERSION) {
            try {
                copyFromAssets(context, dbFile);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // After a successful copy the method calls itself. The copy has just stored
            // DB_VERSION, so the second pass takes the direct open branch as long as the file now
            // exists.
            return openDatabase(context);

        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    /***
     * Description 从资源中读取数据库文件到指定位置
     *
     * @param context
     *            上下文
     * @param dbFile
     *            数据库文件
     * @throws IOException
     *             IO异常
     */
    private void copyFromAssets(Context context, File dbFile)
            throws IOException {

        if (dbFile.exists()) {
            dbFile.delete();
        }
        // 1、获取文件目录
        File dir = new File(dbDirPath);
        File file = new File(dbFilePath);
        // 2、目录不存在则创建
        dir.mkdir();

        // 3、获取数据库文件流
        InputStream stream = context.getClass().getClassLoader()
                .getResourceAsStream("");

        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024 * 10];
        // 4、开始复制文件
        while (true) {
            int count = stream.read(buffer);
            if (count <= 0) {
                break;
            }
            fos.write(buffer, 0, count);
        }

        // 5.资源关闭
        fos.flush();
        fos.close();
        stream.close();

        // Writes the same preferences name and key that AreaVersionStore reads. This line runs
        // only after the copy succeeds, so a failed copy leaves the old version code in place and
        // the next call tries again.
        context.getSharedPreferences("sp_name", context.MODE_PRIVATE).edit().putInt("area_version_code", DB_VERSION).commit();
    }
}
