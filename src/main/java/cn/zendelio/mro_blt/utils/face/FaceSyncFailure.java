/*
 * Holds one failed face-sync attempt: the operation label, the employee's id, code and name, and
 * the reason. Every setter returns this so a record can be built in one chained expression.
 */
package cn.zendelio.mro_blt.utils.face;

public class FaceSyncFailure {
    private String operation;
    /**
     * Stays 0 until setEmpId is called, while the String fields stay null until set.
     */
    private int empId;
    private String empCode;
    private String empName;
    private String reason;

    public String getOperation() {
        return operation;
    }

    public FaceSyncFailure setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public int getEmpId() {
        return empId;
    }

    public FaceSyncFailure setEmpId(int empId) {
        this.empId = empId;
        return this;
    }

    public String getEmpCode() {
        return empCode;
    }

    public FaceSyncFailure setEmpCode(String empCode) {
        this.empCode = empCode;
        return this;
    }

    public String getEmpName() {
        return empName;
    }

    public FaceSyncFailure setEmpName(String empName) {
        this.empName = empName;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public FaceSyncFailure setReason(String reason) {
        this.reason = reason;
        return this;
    }
}
