/*
 * Read-only employee details: ids, department, code, name and card number. Serializable, and
 * exposes getters only, so the fields are set by means outside this class.
 */
package cn.zendelio.mro_blt.entity.face;

import java.io.Serializable;

public class FaceResolveEmployeeResponse implements Serializable {
    private int CEmpID;
    /**
     * Primitive int ids read as 0 when never assigned.
     */
    private int CustomerID;
    private int DeptID;
    private String DeptName;
    private String EmpCode;
    private String EmpName;
    private String CardNo;

    public int getCEmpID() {
        return CEmpID;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public int getDeptID() {
        return DeptID;
    }

    public String getDeptName() {
        return DeptName;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public String getCardNo() {
        return CardNo;
    }
}
