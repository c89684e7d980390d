/*
 * Holds the import of one sample into one survey: the fixed inputs from the import file, plus a
 * status and a message that change as the import runs. The constructor sets the inputs once, and
 * only status and message have setters.
 */
package de.ixrolix.floradb.importer.model;

import java.time.OffsetDateTime;

import org.torvovan.bde.model.SampleType;

/**
 * One sample of an import file to import into a survey, with the state of its import.
 */
public class ImportJob
{

    /**
     * The class does not enforce any order among these states.
     */
    public enum Status
    {
        NEW, IMPORTING, SUCCESS, FAILURE
    }

    private int surveyId;
    private int taxonListId;
    private String sourceSystem;
    private OffsetDateTime exportDate;
    private SampleType sample;
    /**
     * Every new job starts as NEW.
     */
    private Status status = Status.NEW;
    private String message;

    public ImportJob(int surveyId, int taxonListId, String sourceSystem, OffsetDateTime exportDate, SampleType sample)
    {
        this.surveyId = surveyId;
        this.taxonListId = taxonListId;
        this.sourceSystem = sourceSystem;
        this.exportDate = exportDate;
        this.sample = sample;
    }

    /**
     * Builds a log text. For example, source X and survey 7 give "sample " followed by the UUID
     * and " from X into survey 7". The sample must not be null, because its UUID is read.
     */
    public String getDescription()
    {
        return "sample " + sample.getUuid() + " from " + sourceSystem + " into survey " + surveyId;
    }

    public int getSurveyId()
    {
        return surveyId;
    }

    public int getTaxonListId()
    {
        return taxonListId;
    }

    public String getSourceSystem()
    {
        return sourceSystem;
    }

    public OffsetDateTime getExportDate()
    {
        return exportDate;
    }

    public SampleType getSample()
    {
        return sample;
    }

    public Status getStatus()
    {
        return status;
    }

    public void setStatus(Status status)
    {
        this.status = status;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
