/*
 * Holds one typed parameter value as a pair of an int type code and a boxed object, with a static
 * factory and a getter for each of eight kinds: 1 bool, 2 byte, 3 short, 4 int, 5 long, 6 float, 7
 * double, 8 string. Each factory sets the code and the matching box together. Each getter returns
 * the stored value only when both the code and the box class match, and otherwise returns a
 * default of false, 0 or the empty string. Both fields are public, so a caller can set them out of
 * step, and the getters guard against that.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

@Keep
public class SSPEditorParameterValue {
    // 参数value type
    public int type = 0;
    // 值
    public Object valueObj = null;

    /**
     * 获得bool value
     * @return
     */
    public boolean boolValue(){
        // Both checks are needed. A value built by intParameter has type 4, so boolValue on it
        // returns false, and a hand-set type 1 holding a String also returns false.
        if(valueObj == null || !(valueObj instanceof Boolean) || type != 1)
            return false;

        // Unboxes the Boolean; the checks above mean this cast cannot fail.
        return (boolean)valueObj;
    }

    /**
     * 创建bool类型参数
     * @param b bool value
     * @return
     */
    public static SSPEditorParameterValue boolParameter(boolean b){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 1;
        parameterValue.valueObj = new Boolean(b);

        return parameterValue;
    }

    /**
     * 获得byte value
     * @return
     */
    public byte byteValue(){
        if(valueObj == null || !(valueObj instanceof Byte) || type != 2)
            return 0;

        return (byte)valueObj;
    }

    /**
     * 创建byte类型参数
     * @param value byte
     * @return
     */
    public static SSPEditorParameterValue byteParameter(byte value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 2;
        parameterValue.valueObj = new Byte(value);

        return parameterValue;
    }

    /**
     * 获得short value
     * @return
     */
    public short shortValue(){
        if(valueObj == null || !(valueObj instanceof Short) || type != 3)
            return 0;

        return (short)valueObj;
    }

    /**
     * 创建short类型参数
     * @param value short
     * @return
     */
    public static SSPEditorParameterValue shortParameter(short value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 3;
        parameterValue.valueObj = new Short(value);

        return parameterValue;
    }

    /**
     * 获得int value
     * @return
     */
    public int intValue(){
        // For example, type 4 with a Long in valueObj fails the instanceof test and yields 0
        // rather than a truncated long.
        if(valueObj == null || !(valueObj instanceof Integer) || type != 4)
            return 0;

        return (int)valueObj;
    }

    /**
     * 创建int类型参数
     * @param value int
     * @return
     */
    public static SSPEditorParameterValue intParameter(int value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 4;
        parameterValue.valueObj = new Integer(value);

        return parameterValue;
    }

    /**
     * 获得long value
     * @return
     */
    public long longValue(){
        if(valueObj == null || !(valueObj instanceof Long) || type != 5)
            return 0;

        return (long)valueObj;
    }

    /**
     * 创建long类型参数
     * @param value long
     * @return
     */
    public static SSPEditorParameterValue longParameter(long value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 5;
        parameterValue.valueObj = new Long(value);

        return parameterValue;
    }

    /**
     * 获得float value
     * @return
     */
    public float floatValue(){
        // The int 0 fallback widens to 0.0f.
        if(valueObj == null || !(valueObj instanceof Float) || type != 6)
            return 0;

        return (float)valueObj;
    }

    /**
     * 创建float类型参数
     * @param value float
     * @return
     */
    public static SSPEditorParameterValue floatParameter(float value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 6;
        parameterValue.valueObj = new Float(value);

        return parameterValue;
    }

    /**
     * 获得double value
     * @return
     */
    public double doubleValue(){
        if(valueObj == null || !(valueObj instanceof Double) || type != 7)
            return 0;

        return (double)valueObj;
    }

    /**
     * 创建double类型参数
     * @param value double
     * @return
     */
    public static SSPEditorParameterValue doubleParameter(double value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 7;
        parameterValue.valueObj = new Double(value);

        return parameterValue;
    }

    /**
     * 获得string value
     * @return
     */
    public String stringValue(){
        // A mismatch and a value made by stringParameter(null) both read back as the empty string,
        // never null.
        if(valueObj == null || !(valueObj instanceof String) || type != 8)
            return "";

        return (String)valueObj;
    }

    /**
     * 创建string类型参数
     * @param value string
     * @return
     */
    public static SSPEditorParameterValue stringParameter(String value){
        SSPEditorParameterValue parameterValue = new SSPEditorParameterValue();
        parameterValue.type = 8;
        // Stores the reference as given with no boxing, so a null argument is kept and later reads
        // back as "".
        parameterValue.valueObj = value;

        return parameterValue;
    }
}
