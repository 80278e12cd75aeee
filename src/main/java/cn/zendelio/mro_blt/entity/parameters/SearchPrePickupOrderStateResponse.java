/*
 * Holds seven values in plain mutable fields, each read and written through a getter and setter
 * pair that passes the value through with no checks or conversion.
 */
package cn.zendelio.mro_blt.entity.parameters;

/**
 * 查询预领用单状态接口返回参数
 */
public class SearchPrePickupOrderStateResponse {

    /**
     * The int fields start at 0 when never set, so a read of 0 cannot tell an unset value from a
     * real zero.
     */
    private int ScanPreOrderID;
    /**
     * Type is the only reference field and stays null until setType is called.
     */
    private String Type;
    private int MachineID;
    private int ProductID;
    private int Num;
    private int State;
    private int PickupPeople;

    public int getScanPreOrderID() {
        return ScanPreOrderID;
    }

    public void setScanPreOrderID(int scanPreOrderID) {
        ScanPreOrderID = scanPreOrderID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getMachineID() {
        return MachineID;
    }

    public void setMachineID(int machineID) {
        MachineID = machineID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getPickupPeople() {
        return PickupPeople;
    }

    public void setPickupPeople(int pickupPeople) {
        PickupPeople = pickupPeople;
    }
}
