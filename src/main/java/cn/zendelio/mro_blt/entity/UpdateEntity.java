/*
 * Data of the CheckUpdate reply, filled by Gson by exact field name. Last is a primitive boolean,
 * so a missing key reads as false.
 */
package cn.zendelio.mro_blt.entity;

/**
 * 版本更新返回参数，Last 为 true 表示已是最新版本。
 */
public class UpdateEntity {
    private String Ver;
    private String UpdateContent;
    private String FileOSS;
    private boolean Last;

    public String getVer() {
        return Ver;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public String getFileOSS() {
        return FileOSS;
    }

    public boolean getLast() {
        return Last;
    }
}
