// Stand-in for the RTSP SDK's struct helper: sizes an object's int fields and fills them from little-endian bytes, in field-name order.
package com.symera;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class G {

    public static int Sizeof(Object obj) {
        return intFields(obj).size() * 4;
    }

    public static void BytesToObj(Object obj, byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        try {
            for (Field field : intFields(obj)) {
                if (buffer.remaining() < 4) return;
                field.setInt(obj, buffer.getInt());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // 字段名带序号（st_0_、st_1_ ...），按名字排序即结构体顺序
    private static List<Field> intFields(Object obj) {
        List<Field> fields = new ArrayList<>();
        for (Field field : obj.getClass().getFields()) {
            if (field.getType() == int.class && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return fields;
    }
}
