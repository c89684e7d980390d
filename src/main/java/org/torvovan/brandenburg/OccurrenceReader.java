/*
 * Source yielding occurrences one at a time, plus their total count.
 */
package org.torvovan.brandenburg;

import com.linuxense.javadbf.DBFException;

public interface OccurrenceReader {
	public Occurrence nextOccurrence() throws DBFException ;

	public int size();
}
