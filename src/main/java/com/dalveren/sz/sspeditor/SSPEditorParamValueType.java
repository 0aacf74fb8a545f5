/*
 * Integer tags for value kinds. 0 is unknown, 1 to 8 are scalars and string, 9 to 16 are their
 * array forms in the same order (each offset by 8), and 17 and 18 are buffer and param objects.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface SSPEditorParamValueType {
    int UNKNOWN = 0;
    int BOOL = 1;
    int BYTE = 2;
    int SHORT = 3;
    int INT = 4;
    int LONG = 5;
    int FLOAT = 6;
    int DOUBLE = 7;
    int STRING = 8;

    int BOOL_ARRAY = 9;
    int BYTE_ARRAY = 10;
    int SHORT_ARRAY = 11;
    int INT_ARRAY = 12;
    int LONG_ARRAY = 13;
    int FLOAT_ARRAY = 14;
    int DOUBLE_ARRAY = 15;
    int STRING_ARRAY = 16;

    int BUFFER_OBJECT = 17;
    int PARAM_OBJECT = 18;
}
