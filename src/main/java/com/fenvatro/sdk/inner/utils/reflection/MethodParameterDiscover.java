package com.fenvatro.sdk.inner.utils.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于取得一个方法参数的类型
 */

public class MethodParameterDiscover {
    /**
     * 取得参数列表，列表中的每一个参数都是该方法一个形参的类型
     * @param method 要被取得参数信息的方法
     * @return 返回该方法的参数信息信息列表，列表中的每一项表示相应形参的类型信息（已包含泛型信息）
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method) {
        // 取得到这个方法的参数的类型
        Type[] pt = method.getGenericParameterTypes();
        // 声明一个列表用于存放这个方法的参数信息
        List<TypeDiscoverInfo> types = new ArrayList<>();
        // 逐个迭代这个方法的参数，
        for (Type t : pt) {
            // 收集参数信息的类型（已包含泛型信息）
            TypeDiscoverInfo discover = ReflectionUtils.discoverType(t);
            // 加在表示参数信息的列表中
            types.add(discover);
        }
        // 返回参数信息
        return types;
    }

    /**
     * 取得方法返回值的类型
     * @param method 需要取得返回值类型信息的方法
     * @return 该方法返回值的类型
     */
    public static TypeDiscoverInfo discoverReturnType(Method method) {
        // 取得方法返回值的类型并返回（已包含泛型信息）
        return ReflectionUtils.discoverType(method.getGenericReturnType());
    }
}
