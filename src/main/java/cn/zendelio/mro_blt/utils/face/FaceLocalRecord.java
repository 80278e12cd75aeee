/*
 * Mutable holder for one employee's locally stored face entry: ids and names, an image name and
 * URL, a version number and a sync time string. Each setter returns the same instance, so a record
 * can be built in one chained expression.
 */
package cn.zendelio.mro_blt.utils.face;

public class FaceLocalRecord {
    /**
     * Primitive fields start at 0 (and version at 0L) until set, so a zero id or version can also
     * mean the value was never assigned.
     */
    private int empId;
    private String sdkKey;
    private String empCode;
    private String empName;
    private String deptName;
    private String imageName;
    private String imageUrl;
    private long version;
    /**
     * Kept as a plain string; nothing here checks its format.
     */
    private String syncTime;

    public int getEmpId() {
        return empId;
    }

    /**
     * Returns this rather than void, which is what lets calls such as
     * setEmpId(...).setEmpCode(...) chain.
     */
    public FaceLocalRecord setEmpId(int empId) {
        this.empId = empId;
        return this;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public FaceLocalRecord setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
        return this;
    }

    public String getEmpCode() {
        return empCode;
    }

    public FaceLocalRecord setEmpCode(String empCode) {
        this.empCode = empCode;
        return this;
    }

    public String getEmpName() {
        return empName;
    }

    public FaceLocalRecord setEmpName(String empName) {
        this.empName = empName;
        return this;
    }

    public String getDeptName() {
        return deptName;
    }

    public FaceLocalRecord setDeptName(String deptName) {
        this.deptName = deptName;
        return this;
    }

    public String getImageName() {
        return imageName;
    }

    public FaceLocalRecord setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FaceLocalRecord setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Stored exactly as given; no ordering or increment is enforced here.
     */
    public FaceLocalRecord setVersion(long version) {
        this.version = version;
        return this;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public FaceLocalRecord setSyncTime(String syncTime) {
        this.syncTime = syncTime;
        return this;
    }
}
