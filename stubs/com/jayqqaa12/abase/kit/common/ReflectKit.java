// Stand-in for the abase library's ReflectKit (not served by any registry): finds the subclass
// that AndroidAnnotations generates for a class.
package com.jayqqaa12.abase.kit.common;

public class ReflectKit {

	@SuppressWarnings("unchecked")
	public static <T> Class<? extends T> getSubClass(Class<T> type) {
		try {
			return (Class<? extends T>) Class.forName(type.getName() + "_");
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
