/*
 * Result of one face match, built with chained setters that each return this. Serializable, so it
 * can travel as an Intent extra, as the recognition page does when it returns a match.
 */
package cn.zendelio.mro_blt.entity.face;

import java.io.Serializable;

public class FaceRecognizeInfo implements Serializable {
    private int empId;
    private String empCode;
    private String empName;
    private String deptName;
    /**
     * Match score copied from the face SDK's feature score, not from the local record.
     */
    private float score;

    public int getEmpId() {
        return empId;
    }

    /**
     * Each setter returns this so several can be chained in one expression.
     */
    public FaceRecognizeInfo setEmpId(int empId) {
        this.empId = empId;
        return this;
    }

    public String getEmpCode() {
        return empCode;
    }

    public FaceRecognizeInfo setEmpCode(String empCode) {
        this.empCode = empCode;
        return this;
    }

    public String getEmpName() {
        return empName;
    }

    public FaceRecognizeInfo setEmpName(String empName) {
        this.empName = empName;
        return this;
    }

    public String getDeptName() {
        return deptName;
    }

    public FaceRecognizeInfo setDeptName(String deptName) {
        this.deptName = deptName;
        return this;
    }

    public float getScore() {
        return score;
    }

    public FaceRecognizeInfo setScore(float score) {
        this.score = score;
        return this;
    }
}
