/*
 * Plain holder for the result of inspecting a type: its class, any type arguments, a nested extra
 * entry and a parameter name.
 */
package com.fenvatro.sdk.inner.utils.reflection;

import java.util.List;

public class TypeDiscoverInfo {
    // 表示是否是一个泛型
    public boolean isGeneric;

    // 表示类型
    public Class<?> parameterType;

    // 表示类型参数列表
    public List<Class<?>> typeArgumentList;

    // 额外需要获取类型的内容
    public TypeDiscoverInfo extra;

    // 表示形参名
    public String parameterName;
}
