/*
 * Stores each import job as an XStream XML file at basePath/status/formatted export
 * date/sourceSystem/sampleUuid.xml and reads such files back. persist and delete build that path
 * from the job's current status, export date, source system and sample UUID. A job therefore must
 * carry the same values when deleted as when persisted. get walks only the NEW status subtree and
 * hands every deserialized .xml file to the callback.
 */
package de.ixrolix.floradb.importer.persistence;

import com.thoughtworks.xstream.XStream;

import de.ixrolix.floradb.importer.model.ImportJob;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.format.DateTimeFormatter;

import org.apache.log4j.Logger;

public class ImportJobDaoBeanSerialization implements ImportJobDao
{

    private static final Logger LOGGER = Logger.getLogger(ImportJobDaoBeanSerialization.class);

    private Path basePath;

    /**
     * hh is the 12-hour clock hour, so exports at 09:30 and 21:30 on the same day format to the
     * same "-09-30" directory suffix.
     */
    private String datePattern = "yyyy-MM-dd-hh-mm";
    
   /**
    * Leaves basePath null; setBasePath must be called before any other method, since createJobDir
    * and get dereference it.
    */
   public ImportJobDaoBeanSerialization()
   {
       
   }
    
    
    public ImportJobDaoBeanSerialization(String basePath)
    {
        this.basePath = Paths.get(basePath);
    }

    @Override
    public void persist(ImportJob importJob)
    {

        try
        {
            Files.createDirectories(createJobDir(importJob));
            // createFile throws if the file already exists, so persisting the same job twice is
            // logged as an error and the existing file is not rewritten.
            Files.createFile(createJobFileName(importJob));

            XStream xstream = new XStream();
            String xml = xstream.toXML(importJob);

            // The XML is written as UTF-8 bytes into the empty file just created.
            Files.write(createJobFileName(importJob), xml.getBytes("utf-8"), StandardOpenOption.CREATE);
        } catch (IOException e)
        {
            LOGGER.error("failure to persist import job", e);
        }

    }

    @Override
    public void delete(ImportJob importJob)
    {
        try
        {
            Files.deleteIfExists(createJobFileName(importJob));
        } catch (IOException e)
        {
            LOGGER.error("failure to delete files from importJob", e);
        }

    }

    public static boolean isXMLFile(Path file)
    {
        // Checks only the last path element, case-sensitively, so "job.XML" is not matched.
        return file.getName(file.getNameCount()-1).toString().endsWith(".xml");
    }
    
    public ImportJob read(Path file)
    {
        XStream xstream = new XStream();
        // The cast fails with ClassCastException if the file holds some other serialized type.
        return (ImportJob) xstream.fromXML(file.toFile());
    }


    @Override
    public void get(final ImportJobCallback callback)
    {


        // Only jobs persisted with status NEW are found; if that directory is missing,
        // walkFileTree throws, the stack trace is printed and the callback is never called.
        Path dir = basePath.resolve(ImportJob.Status.NEW.toString());

        try
        {
            Files.walkFileTree(dir, new SimpleFileVisitor<Path>()
            {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
                {

                    // walkFileTree recurses through the date and source-system subdirectories, so
                    // job files at any depth below NEW are reached.
                    if (isXMLFile(file))
                    {
                        callback.handle(ImportJobDaoBeanSerialization.this.read(file));
                    }
                    return FileVisitResult.CONTINUE;
                }

            });
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }
    

    public void setBasePath(Path basePath)
    {
        this.basePath = basePath;
    }

    protected Path createJobFileName(ImportJob importJob) 
    {

        // The file is named after the sample's UUID, so two jobs with the same sample UUID,
        // status, export minute and source share one file.
        return Paths.get(createJobDir(importJob).toString(), importJob.getSample().getUuid() + ".xml");

    }

    protected Path createJobDir(ImportJob importJob) 
    {
     
        // A null status, export date or source system makes this fail before any file is touched.
        return Paths.get(basePath.toString(), importJob.getStatus().toString(),
                importJob.getExportDate().format(DateTimeFormatter.ofPattern(datePattern)), importJob.getSourceSystem());

    }


}
