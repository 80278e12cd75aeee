/*
 * Read-only pair of an employee id and a long version number.
 */
package cn.zendelio.mro_blt.entity.face;

public class FaceDeleteEmployee {
    private int CEmpID;
    private long Version;

    public int getCEmpID() {
        return CEmpID;
    }

    public long getVersion() {
        return Version;
    }
}
