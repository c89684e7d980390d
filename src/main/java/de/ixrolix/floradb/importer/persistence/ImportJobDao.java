/*
 * Storage contract for import jobs: save, remove, and pass stored jobs to a callback.
 */
package de.ixrolix.floradb.importer.persistence;

import de.ixrolix.floradb.importer.model.ImportJob;

public interface ImportJobDao
{

    void persist(ImportJob importJob);

    void delete(ImportJob importJob);

    void get(ImportJobCallback callback);


}
