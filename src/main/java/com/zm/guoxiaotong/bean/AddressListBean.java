/*
 * Holds the list of AddressDefaultBean delivery addresses of an address-list answer, on top of
 * what BaseModel supplies.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of address/getAddressList: the user's delivery addresses.
 */
public class AddressListBean extends BaseModel {

    private List<AddressDefaultBean> data;

    public List<AddressDefaultBean> getData() {
        return data;
    }

    public void setData(List<AddressDefaultBean> data) {
        this.data = data;
    }
}
