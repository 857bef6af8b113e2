/*
 * Maps one country row to an object: the constructor fills all eleven fields, getName picks the
 * display name for a language tag, and plain getters and setters expose each field. Only getName
 * and getEnglishName turn a missing name into an empty string; the other name getters return null
 * as stored.
 */
package com.calvenor.db;

/**
 * 国家/地区（AREA_COUNTRY 表的一行）
 */
public class Country {
    private int id;
    /** 国家代码 */
    private String code;
    private String nameZh;
    private String nameZhHk;
    private String nameEn;
    private String nameJa;
    private String nameKo;
    private String nameTh;
    private String nameIn;
    /** 手机号前缀，如 86 */
    private String mobilPrefix;
    /** 所在洲 */
    private String continent;

    /**
     * Ten of the arguments are strings, so swapping two of them still compiles. Callers must keep
     * the order id, code, the seven names, mobile prefix, continent.
     */
    public Country(int id, String code, String nameZh, String nameZhHk, String nameEn, String nameJa,
                   String nameKo, String nameTh, String nameIn, String mobilPrefix, String continent) {
        this.id = id;
        this.code = code;
        this.nameZh = nameZh;
        this.nameZhHk = nameZhHk;
        this.nameEn = nameEn;
        this.nameJa = nameJa;
        this.nameKo = nameKo;
        this.nameTh = nameTh;
        this.nameIn = nameIn;
        this.mobilPrefix = mobilPrefix;
        this.continent = continent;
    }

    /**
     * The name in the given language ("zh", "zh-HK", "en", "ja", "ko", "th", "in"); "" when the
     * row has none.
     */
    public String getName(String lang) {
        String name;
        // Both the hyphen and the underscore spelling match, so a tag built from a Locale's
        // toString, such as zh_HK, still finds the traditional name.
        if ("zh-HK".equals(lang) || "zh_HK".equals(lang)) {
            name = nameZhHk;
        } else if ("en".equals(lang)) {
            name = nameEn;
        } else if ("ja".equals(lang)) {
            name = nameJa;
        } else if ("ko".equals(lang)) {
            name = nameKo;
        } else if ("th".equals(lang)) {
            name = nameTh;
        } else if ("in".equals(lang) || "id".equals(lang)) {
            name = nameIn;
        } else {
            // Any other tag falls back to the simplified Chinese name, whether it is "zh", null or
            // an unlisted one like "fr".
            name = nameZh;
        }
        // Null becomes "" so callers can put the result on a view or compare it without a null
        // check.
        return (name == null) ? "" : name;
    }

    /**
     * The English name, "" when the row has none.
     */
    public String getEnglishName() {
        return (nameEn == null) ? "" : nameEn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameZhHk() {
        return nameZhHk;
    }

    public void setNameZhHk(String nameZhHk) {
        this.nameZhHk = nameZhHk;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameJa() {
        return nameJa;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public String getNameKo() {
        return nameKo;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public String getNameTh() {
        return nameTh;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public String getNameIn() {
        return nameIn;
    }

    public void setNameIn(String nameIn) {
        this.nameIn = nameIn;
    }

    public String getMobilPrefix() {
        return mobilPrefix;
    }

    public void setMobilPrefix(String mobilPrefix) {
        this.mobilPrefix = mobilPrefix;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }
}
