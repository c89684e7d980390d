/*
 * Parses a CSV stream into taxa, skipping the header line and any line that the Taxon constructor
 * rejects.
 */
package org.torvovan.brandenburg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class TaxonReader {

	private static final Logger logger = Logger.getLogger(TaxonReader.class);

	/**
	 * Decodes with the platform default charset; on a read error the stack trace is printed and
	 * the taxa parsed so far are returned, and an empty stream gives an empty list.
	 */
	public List<Taxon> readFile(InputStream fileName) {
		List<Taxon>  list = new LinkedList<>();
		try {
			boolean firstLine = true;
			BufferedReader in = new BufferedReader(new InputStreamReader(fileName));
			String zeile = null;
			while ((zeile = in.readLine()) != null) {
				if(!firstLine) {
					try {
						list.add(new Taxon(zeile));
					} catch (Exception e) {
						logger.error("failure parsing: "+zeile,e);
					}
				}
				firstLine = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

}
