/*
 * Data of the RegisterMachine reply, filled by Gson by exact field name. CardType is kept as its
 * raw string code, and IsAuthorize reads as false when the key is absent.
 */
package cn.zendelio.mro_blt.entity;

/**
 * 设备注册返回参数，CardType 为 "1" 表示 IC 卡，"2" 表示 ID 卡。
 */
public class registerMachineEntity {
    private boolean IsAuthorize;
    private String MachineNo;
    private String Contacts;
    private String Numbers;
    private String CardType;

    public boolean getIsAuthorize() {
        return IsAuthorize;
    }

    public String getMachineNo() {
        return MachineNo;
    }

    public String getContacts() {
        return Contacts;
    }

    public String getNumbers() {
        return Numbers;
    }

    public String getCardType() {
        return CardType;
    }
}
