// Stand-in for the BluePay SDK's client settings: the country it works in (66, Thailand).
package com.bluepay.pay;

public class Client {
    public static int CONTRY_CODE = 66;
}
