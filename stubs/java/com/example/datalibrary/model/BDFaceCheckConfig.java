// Stand-in for the face SDK data module's detection options (com.example.datalibrary).
package com.example.datalibrary.model;

public class BDFaceCheckConfig {
    public int featureCheckMode;
    private byte[] secondFeature;

    public void setSecondFeature(byte[] secondFeature) {
        this.secondFeature = secondFeature;
    }

    public byte[] getSecondFeature() {
        return secondFeature;
    }
}
