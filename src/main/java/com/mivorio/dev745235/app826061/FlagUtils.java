/*
 * Tests whether bit 3, the value 8, is set in a flag.
 */
package com.mivorio.dev745235.app826061;

public final class FlagUtils {

	public static boolean hasFlagEight(int flag) {
		return (flag & (1 << 3)) != 0;
	}
}
