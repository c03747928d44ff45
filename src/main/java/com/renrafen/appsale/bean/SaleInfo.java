/*
 * The parsed reply of the sale server: a status code and the list of SaleBean entries.
 */
package com.renrafen.appsale.bean;

import java.util.List;

/**
 * The sale server's answer: {"code":1,"data":[...]}.
 */
public class SaleInfo {
    private int code;
    private List<SaleBean> data;

    public int getCode() {
        return code;
    }

    public List<SaleBean> getData() {
        return data;
    }
}
