/*
 * Serializable address record holding coordinates, region names and codes, a street line and a
 * follow flag; its String fields start empty, not null.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 地址
 *
 */
public class AddressBean extends BaseBean{
    
    public double latitude;
    public double longitude;
    public String province = "";
    public String city = "";
    public String country = "";
    public String country1 = "";
    public String streetDetail = "";
    public int provinceCode;
    public int cityCode;
    public int countryCode1;
    public int countryCode;
    public int isFollowed;
    
}
