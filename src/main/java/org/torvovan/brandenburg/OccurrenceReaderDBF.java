/*
 * Reads occurrences from a DBF stream, turning each raw record into an Occurrence and logging,
 * with its field values, any record that fails conversion.
 */
package org.torvovan.brandenburg;

import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFReader;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class OccurrenceReaderDBF implements OccurrenceReader {
	private static final Logger LOGGER = Logger.getLogger(OccurrenceReaderDBF.class);
	
	private DBFReader dbfReader;

	public OccurrenceReaderDBF(InputStream inputStream) throws DBFException {
		dbfReader = new DBFReader(inputStream);
	}

	@Override
	public synchronized Occurrence nextOccurrence() throws DBFException {
		Object[] record = dbfReader.nextRecord();
		Occurrence occurrence = null;
		if (record != null) {
			try {
				occurrence = new Occurrence(record);
			} catch (Exception e) {
				StringBuilder errorMessageBuilder = new StringBuilder("Failure reading record:");
				for(int i = 0; i<record.length; i++) {
					errorMessageBuilder.append("\n\t");
					errorMessageBuilder.append((String)record[i]);
				}
				LOGGER.error(errorMessageBuilder.toString(),e);
			}
		}
		return occurrence;
	}

	@Override
	public int size() {
		return dbfReader.getRecordCount();
	}

}
