/*
 * Read-only description of one employee's face entry, with image URL, quality score, enabled flag
 * and a version number.
 */
package cn.zendelio.mro_blt.entity.face;

public class FaceSyncEmployee {
    private int CEmpID;
    private String EmpCode;
    private String EmpName;
    private String DeptName;
    private String FaceImageUrl;
    /**
     * Boxed Double, so it can be null, unlike the primitive fields.
     */
    private Double QualityScore;
    private boolean IsEnabled;
    /**
     * Version value for this entry; compare FaceSyncResponse's CurrentVersion.
     */
    private long Version;

    public int getCEmpID() {
        return CEmpID;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public String getFaceImageUrl() {
        return FaceImageUrl;
    }

    public Double getQualityScore() {
        return QualityScore;
    }

    public boolean isEnabled() {
        return IsEnabled;
    }

    public long getVersion() {
        return Version;
    }
}
