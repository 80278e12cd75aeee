/*
 * Product row that Gson fills from the QueryProduct Data list by exact field name. GoodAdapter
 * shows ProductPic, ProductName, Qty and UnitName. Qty is an int, so a missing value reads as 0,
 * while TotalQty is kept as text.
 */
package cn.zendelio.mro_blt.entity.QueryProduct;

/**
 * 查询商品接口返回参数，Qty 为本机库存，TotalQty 为第二单位的总库存。
 */
public class QueryProductResponse {
    private String SKU;
    private String ProductName;
    private String ProductPic;
    private int Qty;
    private String UnitName;
    private String Unit2Name;
    private String TotalQty;

    public String getSKU() {
        return SKU;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductPic() {
        return ProductPic;
    }

    public int getQty() {
        return Qty;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getUnit2Name() {
        return Unit2Name;
    }

    public String getTotalQty() {
        return TotalQty;
    }
}
