/*
 * Repairs German umlauts, ß, é and a few HTML entities in text by replacing each known broken or
 * escaped sequence with its character; PersonImporter.normalize runs every imported name through
 * it.
 */
package de.ixrolix.floradb;

import java.util.HashMap;
import java.util.Map;

public class Encoder {

	private static Map<String, String> replacements = new HashMap<String, String>();
	static {
		replacements.put("Ã¤", "ä");
		replacements.put("&auml", "ä");
		replacements.put("Ã¶", "ö");
		replacements.put("&ouml", "ö");
		replacements.put("Ã¼", "ü");
		replacements.put("&uuml", "ü");
		replacements.put("ÃŸ", "ß");
		replacements.put("&szlig", "ß");
		replacements.put("Ã„", "Ä");
		replacements.put("&Auml", "Ä");
		replacements.put("Ã–", "Ö");
		replacements.put("&Ouml", "Ö");
		replacements.put("Ãœ", "Ü");
		replacements.put("&Uuml", "Ü");
		replacements.put("Ã©", "é");
		replacements.put("&amp;", "&");
		replacements.put("&lt;", "<");
		replacements.put("&gt;", ">");
		replacements.put("&quot;", "-");
	}

	/**
	 * Applies each mapping once, in HashMap iteration order, which is unspecified, so text whose
	 * replacement forms another key may or may not be replaced again.
	 */
	public static String replace(String string) {
		for (String wrongChar : replacements.keySet()) {
			string = string.replace(wrongChar, replacements.get(wrongChar));
		}
		return string;
	}

}
