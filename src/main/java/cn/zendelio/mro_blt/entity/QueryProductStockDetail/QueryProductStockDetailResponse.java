package cn.zendelio.mro_blt.entity.QueryProductStockDetail;

/**
 * 商品库存详情返回参数
 */
public class QueryProductStockDetailResponse {
}
