/*
 * Calls a method by name through reflection. It searches the object's class and then its
 * superclasses for a declared method, private ones included, whose parameter types exactly match
 * the given ones. TypedObject carries each argument together with its declared type, so a null
 * argument still has a type to match. A failed lookup, a failed invocation and a void method all
 * return null, so a caller cannot tell these cases apart.
 */
package com.baijiahulian.vellelor.utils;

import java.lang.reflect.Method;

public class TXReflectUtils {

    public static Object invokeMethodExceptionSafe(Object object, String methodName, TypedObject... typedObjects) {
        Object[] objects = null;
        Class[] classes = null;

        // With no arguments both arrays stay null, and getDeclaredMethod and invoke treat null as
        // an empty parameter list.
        if (typedObjects != null && typedObjects.length > 0) {
            objects = new Object[typedObjects.length];
            classes = new Class[typedObjects.length];
            for (int i = 0; i < typedObjects.length; ++i) {
                objects[i] = typedObjects[i].obj;
                classes[i] = typedObjects[i].clazz;
            }
        }

        // A null object throws here, outside the try block, so this failure is not turned into
        // null.
        Class objClass = object.getClass();
        Method method;

        // walk up the class hierarchy until the method is found
        do {
            method = getMethod(objClass, methodName, classes);
            if (method != null) {
                break;
            }
            objClass = objClass.getSuperclass();
        } while (objClass != Object.class);
        if (method != null) {
            // Needed to call private or package-private methods.
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            try {
                // The catch also covers an exception thrown by the target method, which arrives
                // wrapped in InvocationTargetException, so it too ends as null.
                return method.invoke(object /*this*/, objects /*params*/);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * getDeclaredMethod sees only methods declared on this exact class, with exact parameter types
     * and not supertypes. That is why the caller walks up the hierarchy.
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class<?>... classes) {
        try {
            return clazz.getDeclaredMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * The type must be the exact declared parameter type. For example, a primitive int parameter
     * needs int.class, not Integer.class.
     */
    public static class TypedObject {
        private Object obj;
        private Class<?> clazz;

        public TypedObject(Object obj, Class<?> clazz) {
            this.obj = obj;
            this.clazz = clazz;
        }
    }
}
