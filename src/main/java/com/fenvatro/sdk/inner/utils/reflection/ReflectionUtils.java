/*
 * Recursively breaks a Type into TypeDiscoverInfo: its raw class, whether it is parameterised, the
 * class of each type argument, and the info of a generic argument. E.g. List<Map<String,Integer>>
 * gives parameterType List and typeArgumentList [Map], and extra holds Map's info with [String,
 * Integer].
 */
package com.fenvatro.sdk.inner.utils.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReflectionUtils {

    /** The class of a type and, for a generic one, the classes of its type arguments. */
    public static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.typeArgumentList = new ArrayList<>();
        if (type instanceof ParameterizedType) {
            ParameterizedType generic = (ParameterizedType) type;
            info.isGeneric = true;
            info.parameterType = (Class<?>) generic.getRawType();
            for (Type argument : generic.getActualTypeArguments()) {
                TypeDiscoverInfo inner = discoverType(argument);
                info.typeArgumentList.add(inner.parameterType);
                if (inner.isGeneric) {
                    // When several arguments are generic, only the last one stays in extra.
                    info.extra = inner;
                }
            }
        } else if (type instanceof Class) {
            info.parameterType = (Class<?>) type;
        }
        // Wildcards and type variables match neither branch, so parameterType stays null and the
        // parent's list gets a null.
        info.parameterName = type.getTypeName();
        return info;
    }
}
