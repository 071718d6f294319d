/*
 * Hands out one value on demand; implementers decide what it is.
 */
package compat;

public interface ValueSupplier {
    Object get();
}
