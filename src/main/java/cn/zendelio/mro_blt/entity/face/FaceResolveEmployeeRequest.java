/*
 * Request carrying a machine code, card number and employee code, with chained setters. Nothing
 * here requires any field, so unset fields are null.
 */
package cn.zendelio.mro_blt.entity.face;

public class FaceResolveEmployeeRequest {
    private String MachineCode;
    private String CardNo;
    private String EmpCode;

    public String getMachineCode() {
        return MachineCode;
    }

    /**
     * Each setter returns this, so the three values can be set in one expression.
     */
    public FaceResolveEmployeeRequest setMachineCode(String machineCode) {
        MachineCode = machineCode;
        return this;
    }

    public String getCardNo() {
        return CardNo;
    }

    public FaceResolveEmployeeRequest setCardNo(String cardNo) {
        CardNo = cardNo;
        return this;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public FaceResolveEmployeeRequest setEmpCode(String empCode) {
        EmpCode = empCode;
        return this;
    }
}
