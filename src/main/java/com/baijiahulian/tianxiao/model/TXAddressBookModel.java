/*
 * Plain data holder for one contact, read and written through public fields.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 通讯录联系人：序号、姓名、手机号（只含数字，最多 11 位）
 */
public class TXAddressBookModel extends TXDataModel {
    public long id;
    public String name;
    public String phone;
}
