// Stands in for the host: a reference to a registered value.
package net.minecraft.core;

import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {
    default T m_203334_() { // value
        return get();
    }
}
