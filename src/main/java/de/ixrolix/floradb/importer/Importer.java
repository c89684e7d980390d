/*
 * Command-line entry point that takes only the import directory. It builds the Spring context and
 * sets that directory as the DAO base path. Then it asks the QueueManager bean to fill its queue,
 * exiting with status 1 on a wrong argument count.
 */
package de.ixrolix.floradb.importer;

import de.ixrolix.floradb.importer.persistence.ImportJobDaoBeanSerialization;

import java.nio.file.Paths;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Importer {
	
	public static void main(String[] args) {
		if ( args.length != 1 ) {
			System.err.println("Usage: importer IMPORT_PATH");
			System.exit(1);
		}
		ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("applicationContext.xml");
		ImportJobDaoBeanSerialization importJobDao = applicationContext.getBean(ImportJobDaoBeanSerialization.class);
		importJobDao.setBasePath(Paths.get(args[0]));
		QueueManager queueManager = applicationContext.getBean(QueueManager.class);
		queueManager.fillQueue();
	}

}
