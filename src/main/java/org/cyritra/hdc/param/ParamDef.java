/*
 * Contract for every field-definition enum: a key name, whether the field is required, and one of
 * the three type codes below.
 */
package org.cyritra.hdc.param;

public interface ParamDef {
    public static final int TYPE_NUMBER = 1;//数字
    public static final int TYPE_DECIMAL = 2;//小数
    public static final int TYPE_STRING = 3;//字符串

    public String getKey();
    public boolean isRequired();
    public int getType();
}
