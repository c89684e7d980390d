/*
 * Receives each import job that a DAO's get call reads back.
 */
package de.ixrolix.floradb.importer.persistence;

import de.ixrolix.floradb.importer.model.ImportJob;

public interface ImportJobCallback
{
    void handle(ImportJob importJob);

}
