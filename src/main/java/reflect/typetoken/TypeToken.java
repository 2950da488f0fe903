/*
 * Captures a generic Java type at runtime, either from the type argument of a subclass or from a
 * Type passed in. Each token stores the canonical type, its raw class and a hash computed once at
 * construction. equals compares canonical types through TypeUtils, and hashCode returns the stored
 * hash, so tokens work as map keys.
 */
package reflect.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import typeutil.NullChecks;
import typeutil.TypeUtils;

public class TypeToken<T> {
    final Class<? super T> rawType;
    final Type type;

    final int cachedHash;

    /**
     * Meant for forms like new TypeToken<List<String>>() {}, where the subclass's generic
     * superclass carries the type argument.
     */
    protected TypeToken() {
        this.type = getSuperclassTypeParameter(getClass());
        rawType = (Class<? super T>) TypeUtils.getRawType(type);
        cachedHash = type.hashCode();
    }

    TypeToken(Type type){
        this.type = TypeUtils.canonicalize(NullChecks.checkNotNull(type));
        rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        cachedHash = this.type.hashCode();
    }

    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<T>(type);
    }

    public static  TypeToken<?> get(Type type) {
        // Returns a wildcard token because the compile-time type of an arbitrary Type is unknown.
        return new TypeToken(type);
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superClass = subclass.getGenericSuperclass();
        // A plain Class superclass means the subclass gave no type argument, so there is nothing
        // to capture.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superClass;
        // Only the first type argument is used, since TypeToken declares a single parameter.
        return TypeUtils.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && TypeUtils.equal(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return cachedHash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
