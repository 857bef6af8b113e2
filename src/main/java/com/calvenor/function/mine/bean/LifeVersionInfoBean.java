/*
 * Holds the details of an app version from the server: id, OS code, version strings, a remark, a
 * force-update flag, a normal and an accelerated download URL, an update prompt and a creation
 * time, plus a local APK file path with no @JSONField mapping. Several fields use snake_case Java
 * names that @JSONField maps to differently named JSON keys, so the getter names do not match the
 * keys in the JSON.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 版本信息
 *
 */
public class LifeVersionInfoBean implements Serializable {

    /**
     * 版本ID
     */
    @JSONField(name = "id")
    private int id;
    /**
     * 系统类型
     */
    @JSONField(name = "os")
    private int os;
    /**
     * 版本号
     */
    @JSONField(name = "version")
    private String version;
    /**
     * 版本名称
     */
    @JSONField(name = "name")
    private String name;
    /**
     * 备注
     */
    @JSONField(name = "remark")
    private String remark;
    /**
     * 版本编号
     */
    @JSONField(name = "version_no")
    private String version_no;
    /**
     * 是否强制更新
     */
    @JSONField(name = "isForce")
    private int is_force;
    /**
     * 加速下载链接
     */
    @JSONField(name = "cdn_url")
    private String cdn_url;
    /**
     * 下载链接
     */
    @JSONField(name = "url")
    private String download_url;
    /**
     * 更新提示语
     */
    @JSONField(name = "prompt")
    private String download_prompt;
    /**
     * 创建时间
     */
    @JSONField(name = "createAt")
    private long create_at;
    /**
     * apk文件路径
     */
    private String apkFile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    /**
     * is_force is read from the JSON key isForce and stays a raw int; no method turns it into a
     * boolean.
     */
    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    /**
     * download_url comes from the key url and download_prompt from prompt; cdn_url is a separate
     * field, and nothing here chooses between the two URLs.
     */
    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDownload_prompt() {
        return download_prompt;
    }

    public void setDownload_prompt(String download_prompt) {
        this.download_prompt = download_prompt;
    }

    /**
     * create_at is a long read from the key createAt; this class does not fix its unit.
     */
    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }
}
