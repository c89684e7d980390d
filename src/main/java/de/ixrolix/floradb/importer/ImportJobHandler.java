/*
 * Records status changes of an import job in the store, marking it importing, successful or
 * failed. Each change removes the stored job, updates it and persists it again.
 */
package de.ixrolix.floradb.importer;

import de.ixrolix.floradb.importer.model.ImportJob;
import de.ixrolix.floradb.importer.model.ImportJob.Status;
import de.ixrolix.floradb.importer.persistence.ImportJobDao;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.springframework.beans.factory.annotation.Autowired;

public class ImportJobHandler {

	@Autowired
	private ImportJobDao importJobDao;


	public void setImporting(ImportJob importJob)  {
		setStatus(importJob, Status.IMPORTING);
	}

	/**
	 * Set Status and store importJob
	 */
    private void setStatus(ImportJob importJob, Status status) {
	    // Deletes the stored job while it still holds its old status, then persists the updated
	    // object, so a status change is written as remove and add rather than in place.
	    importJobDao.delete(importJob);
		importJob.setStatus(status);
		importJobDao.persist(importJob);
    }
	
	public void setSuccess(ImportJob importJob) {
		setStatus(importJob, Status.SUCCESS);		
	}
	
	public void setFailure(ImportJob importJob,Exception e) {
		importJobDao.delete(importJob);
		// The message is the exception text, a newline and the full stack trace; an exception
		// without a message yields the text "null" first.
		importJob.setMessage(e.getMessage()+"\n"+getStackTrace(e));
		importJob.setStatus(Status.FAILURE);
		importJobDao.persist(importJob);
	}

	 /**
	  * Captures what printStackTrace would print, by writing it into an in-memory StringWriter
	  * instead of a console stream.
	  */
	 public static String getStackTrace(final Throwable throwable) {
	        final StringWriter sw = new StringWriter();
	        final PrintWriter pw = new PrintWriter(sw);
	        throwable.printStackTrace(pw);
	        return sw.toString();
	    }

		
}
