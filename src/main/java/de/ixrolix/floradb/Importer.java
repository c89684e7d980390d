/*
 * Command-line entry point: loads the Spring context, gets the ImportManager bean, gives it two
 * readers on the file named by the first argument and runs the import.
 */
package de.ixrolix.floradb;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Importer {

	public static void main(String[] args) throws Exception {
		ImportManager importManager = new ClassPathXmlApplicationContext("applicationContext.xml").getBean(ImportManager.class);
		importManager.setPersonReader(new FileReader(args[0], StandardCharsets.UTF_8));
		importManager.setSampleReader(new FileReader(args[0], StandardCharsets.UTF_8));
		importManager.doImport();
	}
}
