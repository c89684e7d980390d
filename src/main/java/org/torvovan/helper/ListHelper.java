/*
 * Returns a list's first element, or null when the list is null or empty.
 */
package org.torvovan.helper;

import java.util.List;

public class ListHelper {

	public static <T> T getFirstOrNull(List<T> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
