// DataFixerUpper stand-in: reads a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.function.Function;

public interface Codec<A> {
	DataResult<A> parse(DynamicOps<JsonElement> ops, JsonElement input);

	// A parsed value or its error.
	record DataResult<R>(R result, String error) {
		public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
			if (error != null) {
				throw exception.apply(error);
			}
			return result;
		}
	}
}
