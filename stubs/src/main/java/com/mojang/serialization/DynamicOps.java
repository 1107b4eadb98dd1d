// DataFixerUpper stand-in: a data format; only JSON is read here.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
