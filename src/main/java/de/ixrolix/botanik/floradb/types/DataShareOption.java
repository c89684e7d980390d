/*
 * Lists the data share options passed to the model load methods, with NONE as the only constant.
 */
package de.ixrolix.botanik.floradb.types;

public enum DataShareOption {
	NONE
}
