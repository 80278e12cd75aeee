/*
 * Road row that Gson fills from the PickQueryBySkuNum or QueryRoads Data list by exact field name.
 * RoadCode stays a single string, comma included, and Qty reads as 0 when absent.
 */
package cn.zendelio.mro_blt.entity;

/**
 * 货道信息：CabNo 柜名，RoadCode 为 "板地址,货道"，CabType "1" 格子柜 "2" 弹簧柜。
 */
public class QueryRoadEntity {
    private String CabNo;
    private String RoadCode;
    private String CabType;
    private int Qty;
    private String ProductName;

    public String getCabNo() {
        return CabNo;
    }

    public String getRoadCode() {
        return RoadCode;
    }

    public String getCabType() {
        return CabType;
    }

    public int getQty() {
        return Qty;
    }

    public String getProductName() {
        return ProductName;
    }
}
