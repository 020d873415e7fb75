package eu.jalrolor.lpmComInterface.utils;

import java.lang.reflect.InvocationTargetException;

/**
 * @brief Utility class to create objects of classes known only at run time.
 * 
 */
public class GenericsUtil {

    /**
     * @brief Creates a new instance of the given class through its public constructor whose
     * parameter types are the run-time classes of the given parameters.
     *
     * @param clazz class to instantiate
     * @param parameters constructor arguments, none for the no-argument constructor
     * @return the new instance
     */
    public static <T> T createWithParameters(Class<T> clazz, Object[] parameters) throws NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        Class<?>[] types = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            types[i] = parameters[i].getClass();
        }
        return clazz.getConstructor(types).newInstance(parameters);
    }
}
