/*
 * Payload for registering a face image with an employee id. Setters return this for chaining.
 */
package cn.zendelio.mro_blt.entity.face;

public class FaceRegisterRequest {
    private int CEmpID;
    private String FaceImageBase64;
    /**
     * Boxed Double, so it stays null when never set.
     */
    private Double QualityScore;
    /**
     * Defaults to true, so a request built without calling setEnabled is enabled.
     */
    private boolean IsEnabled = true;

    public int getCEmpID() {
        return CEmpID;
    }

    public FaceRegisterRequest setCEmpID(int CEmpID) {
        this.CEmpID = CEmpID;
        return this;
    }

    public String getFaceImageBase64() {
        return FaceImageBase64;
    }

    public FaceRegisterRequest setFaceImageBase64(String faceImageBase64) {
        FaceImageBase64 = faceImageBase64;
        return this;
    }

    public Double getQualityScore() {
        return QualityScore;
    }

    public FaceRegisterRequest setQualityScore(Double qualityScore) {
        QualityScore = qualityScore;
        return this;
    }

    public boolean isEnabled() {
        return IsEnabled;
    }

    /**
     * The accessor pair is named isEnabled/setEnabled while the field is IsEnabled.
     */
    public FaceRegisterRequest setEnabled(boolean enabled) {
        IsEnabled = enabled;
        return this;
    }
}
