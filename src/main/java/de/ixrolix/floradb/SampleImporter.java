/*
 * Turns one imported sample into a stored Sample with its occurrences. createOrLoadSample finds
 * the sample by UUID or starts a new one, overwrites its position, date, recorder and survey and
 * adds comments; createOrUpdateOccurrences then appends occurrences whose UUIDs are not yet
 * present, and doImport saves the sample once. Recorders and determiners are looked up in
 * personKeyMap by their import id, so a person missing there yields a null database id. Positions
 * come either from an MTB grid reference or from WKT point text in an EPSG system.
 */
package de.ixrolix.floradb;

import de.ixrolix.botanik.floradb.model.OccurrenceModel;
import de.ixrolix.botanik.floradb.model.PersonModel;
import de.ixrolix.botanik.floradb.model.SampleModel;
import de.ixrolix.botanik.floradb.model.TaxonModel;
import de.ixrolix.botanik.floradb.types.Comment;
import de.ixrolix.botanik.floradb.types.Occurrence;
import de.ixrolix.botanik.floradb.types.Position;
import de.ixrolix.botanik.floradb.types.Sample;
import de.ixrolix.botanik.floradb.types.Survey;
import de.ixrolix.botanik.floradb.types.SurveyHeader;
import de.ixrolix.botanik.floradb.types.Taxon;
import de.ixrolix.botanik.floradb.types.UserInfoImpl;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.geotools.geometry.GeometryBuilder;
import org.geotools.geometry.text.WKTParser;
import org.geotools.referencing.CRS;
import org.opengis.geometry.Geometry;
import org.opengis.geometry.primitive.Point;
import org.springframework.beans.factory.annotation.Autowired;
import org.torvovan.bde.model.OccurrenceType;
import org.torvovan.bde.model.PersonType;
import org.torvovan.bde.model.PositionType;
import org.torvovan.bde.model.SampleType;
import org.torvovan.bde.model.VagueDateType;
import org.torvovan.mysqldb.exception.FloraDbException;
import org.torvovan.position.PositionFactory;
import org.torvovan.vaguedate.VagueDate;
import org.torvovan.vaguedate.VagueDateHelper;

public class SampleImporter {

	@Autowired
	private OccurrenceModel occurrenceModel;

	@Autowired
	private PositionFactory positionFactory;
	
	
	/**
	 * When null, import comments say "unknown date" instead of a timestamp.
	 */
	private LocalDateTime importFileCreatation;
	private String sourceSystem;
	/**
	 * Import person id to database person id; replaced by setPersonKeyMap, otherwise empty.
	 */
	private Map<String, Integer> personKeyMap = new ConcurrentHashMap<>();

	@Autowired
	private PersonModel personModel;

	@Autowired
	private SampleModel sampleModel;

	@Autowired
	private TaxonModel taxonModel;

	/**
	 * Id of the taxon list that taxon references are looked up in.
	 */
	private int taxonList;

	private int websiteId;

	private int surveyId;

	
	/**
	 * Occurrences are attached to the sample in memory and saved together with it in a single
	 * call, using user info with id -1.
	 */
	public void doImport(SampleType sampleToImport) {

		Sample sample = createOrLoadSample(sampleToImport);
		createOrUpdateOccurrences(sample, sampleToImport);
		sampleModel.saveOrUpdateSample(sample, new UserInfoImpl(-1));
	}

	/**
	 * Existing occurrences matched by UUID are left unchanged; only new ones get taxon, determiner
	 * and comments.
	 */
	protected void createOrUpdateOccurrences(Sample sample,
			SampleType sampleToImport) {

		for (OccurrenceType occurrenceToImport : sampleToImport.getOccurrences()
				.getOccurrence()) {

			Occurrence occurrence = null;
			// try to find occurrence in db based on uuid
			for (Occurrence existingOccurrence : sample.getOccurrences()) {
				// UUID.fromString throws IllegalArgumentException for a malformed uuid, which ends
				// the import of the whole sample.
				if (existingOccurrence.getUuid().equals(UUID.fromString(occurrenceToImport.getUuid()))) {
					occurrence = existingOccurrence;
					break;
				}
			}
			// occurrence was not found in db
			if (occurrence == null) {
				occurrence = new Occurrence();
				occurrence.setWebsiteId(websiteId);
				occurrence.setSample(sample);
				occurrence.setUuid(UUID.fromString(occurrenceToImport.getUuid()));
				occurrence.setTaxon(mapTaxon(occurrenceToImport));

				StringBuilder importComment = new StringBuilder("Created by import from ")
								.append(sourceSystem)
								.append(" - ");
				if (importFileCreatation != null) {
					importComment.append(importFileCreatation.toString());
				} else {
					importComment.append("unknown date");
				}
				occurrence.getComments().add(
						new Comment(importComment.toString()));

				// Each determiner overwrites the previous one, so the last listed is kept; with
				// the default ConcurrentHashMap, a null id makes get throw NullPointerException.
				for (Object determiner : occurrenceToImport.getDeterminers()) {
					String determinerKey = getPersonId(determiner);
					occurrence.setDeterminer(personModel.loadPerson(personKeyMap.get(determinerKey)));
				}

				if (occurrenceToImport.getComment() != null
						&& occurrenceToImport.getComment().getComments() != null) {
					for (String comment : occurrenceToImport.getComment()
							.getComments()) {
						occurrence.getComments().add(new Comment(comment));
					}
				}

				sample.getOccurrences().add(occurrence);
			}
		}
	}

	/**
	 * Only references from a list whose name starts with "GermanSL" are accepted; an unsupported
	 * list or unknown taxon throws, and nothing of the sample is saved by this call.
	 */
	private Taxon mapTaxon(OccurrenceType occurrenceToImport) {
		if (!occurrenceToImport.getTaxonRefList().startsWith("GermanSL")) {
			throw new IllegalArgumentException("TaxonRef list: "
					+ occurrenceToImport.getTaxonRefList() + " not supported.");
		}
		Taxon taxon = taxonModel.loadByExternalKey(occurrenceToImport.getTaxonRef(), taxonList);
		if (taxon == null) {
			throw new IllegalArgumentException("Taxon with ref: "
					+ occurrenceToImport.getTaxonRef() + " not found.");
		}
		return taxon;
	}

	/**
	 * A sample found by UUID is reused, but its website, position, date, survey and (when given)
	 * recorder are overwritten, and each run adds a new import comment plus the source comments
	 * again.
	 */
	protected Sample createOrLoadSample(SampleType sampleToImport) {

		UUID importUUID = UUID.fromString(sampleToImport.getUuid());
		Sample sample = occurrenceModel.loadSample(importUUID, null);

		if (sample == null) {
			sample = new Sample();
		}

		sample.setWebsiteId(websiteId);
		sample.setUuid(importUUID);
		sample.setPosition(map(sampleToImport.getPosition()));

		// Without a given precision a loaded sample keeps its previous value.
		if (sampleToImport.getPosition().getPrecision() != null) {
			sample.setPrecision(sampleToImport.getPosition().getPrecision());
		}

		String importComment = "Created by import from " + sourceSystem + " - ";
		if (importFileCreatation != null) {
			importComment = importComment + importFileCreatation.toString();
		} else {
			importComment = importComment + "unknown date";
		}
		sample.getComments().add(new Comment(importComment));

		if (sampleToImport.getComment() != null
				&& sampleToImport.getComment().getComments() != null) {
			for (String comment : sampleToImport.getComment().getComments()) {
				sample.getComments().add(new Comment(comment));
			}
		}

		sample.setDate(map(sampleToImport.getDate()));

		// As with determiners, the last recorder wins.
		for (Object recorder : sampleToImport.getRecorders()) {
			String recorderId = getPersonId(recorder);
			sample.setRecorder(personModel.loadPerson(personKeyMap.get(recorderId)));
		}
		sample.setSurvey(new Survey(surveyId, null, SurveyHeader.Availability.FREE));
		return sample;
	}

	/**
	 * Recorder and determiner lists hold plain Objects, so anything but a PersonType throws
	 * ClassCastException here.
	 */
	private String getPersonId(Object person) {
		PersonType personType = (PersonType)person;
		return personType.getId();
	}

	// ----------------------------------mapping of model objects-------------------------------------------------------

	protected VagueDate map(VagueDateType date) {
		return VagueDateHelper.map(date);
	}

	/**
	 * Sref system "DE-MTB" in any case selects the MTB grid; anything else must be "EPSG-<code>"
	 * with WKT that parses to a point, whose first two coordinates become the position in that
	 * code. The assert only runs with assertions enabled.
	 */
	protected Position map(PositionType position) {
		assert position != null : "Postion parameter is not allowed to be null!";

		// map MTB
		Position result = null;
		if (StringUtils.equalsIgnoreCase("DE-MTB", position.getSrefSystem())) {
			result = positionFactory.createFromMTB(position.getMtb());
		} else {
			// map WKT
			int epsg = getEPSGCode(position.getSrefSystem());
			WKTParser wktParser = getWKTParser(epsg);
			try {
				Geometry geometry = wktParser.parse(position.getWkt());
				// Lines, polygons and other shapes are rejected with FloraDbException.
				if (!(geometry instanceof Point)) {
					throw new FloraDbException(
							"Can't build geometry, because only POINT and MTB are supported, for positionType: "
									+ position);
				}

				Point point = (Point) geometry;
				double[] coordinates = point.getDirectPosition()
						.getCoordinate();
				result = positionFactory.create(coordinates[0], coordinates[1],
						epsg);
			} catch (ParseException e) {
				throw new FloraDbException(
						"Can't build geomtry for postionType: " + position, e);
			}
		}
		return result;
	}

	/**
	 * The builder always uses the fixed CRS code shown; epsg only appears in the error message,
	 * while map tags the parsed coordinates with epsg itself.
	 */
	protected WKTParser getWKTParser(int epsg) {
		try {
			GeometryBuilder geometryBuilder = new GeometryBuilder(CRS.decode("EPSG:900913"));
			return new WKTParser(geometryBuilder);
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Can't build WKTParser for epsg: " + epsg, e);
		}
	}

	/**
	 * Accepts "EPSG-" in any case followed by an integer: "EPSG-1234" gives substring "1234" and
	 * returns 1234. A null, a colon form such as "EPSG:1234" or a non-numeric tail throws
	 * IllegalArgumentException.
	 */
	protected int getEPSGCode(String srefSystem) {
		if (StringUtils.startsWithIgnoreCase(srefSystem, "EPSG-")) {
			try {
				return Integer.valueOf(srefSystem.substring(5));
			} catch (Exception e) {
				throw new IllegalArgumentException("Unknown epsg notation: "
						+ srefSystem, e);
			}
		}
		throw new IllegalArgumentException("Unknown epsg notation: "
				+ srefSystem);
	}

	// ---------------------------------------setter---------------------------------------------------------------------

	public void setPositionFactory(PositionFactory positionFactory) {
		this.positionFactory = positionFactory;
	}

	public void setPersonModel(PersonModel personModel) {
		this.personModel = personModel;
	}

	public void setPersonKeyMap(Map<String, Integer> personKeyMap) {
		this.personKeyMap = personKeyMap;
	}

	public void setOccurrenceModel(OccurrenceModel occurrenceModel) {
		this.occurrenceModel = occurrenceModel;
	}

	public void setImportFileCreatation(LocalDateTime importFileCreatation) {
		this.importFileCreatation = importFileCreatation;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public void setSampleModel(SampleModel sampleModel) {
		this.sampleModel = sampleModel;
	}

	public void setTaxonModel(TaxonModel taxonModel) {
		this.taxonModel = taxonModel;
	}

	public void setTaxonList(int taxonList) {
		this.taxonList = taxonList;
	}

	public void setWebsiteId(int websiteId) {
		this.websiteId = websiteId;
	}
	
	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}
	
}
