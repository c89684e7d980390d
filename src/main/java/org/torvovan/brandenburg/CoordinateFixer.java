/*
 * Loads each sample whose stored system is 31468 and whose entered reference starts with 5,
 * relabels it as 31469, and rebuilds its geometry by transforming the entered coordinates from
 * 31469 to 900913. All updates share one transaction, which is committed only if every transformed
 * result parses as WKT.
 */
package org.torvovan.brandenburg;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.indiciaConnector.transform.CoordinateTransformer;
import org.indiciaConnector.transform.CoordinateTransformerFactory;
import org.torvovan.indicia.Samples;
import org.torvovan.tools.persitence.HibernateUtil;

/**
 * Fixes samples stored with reference system 31468 whose coordinates belong to 31469
 * and recalculates their mercator geometry.
 *
 */
public class CoordinateFixer {

	class DAO {
		public List<Samples> find() {
			Session session = HibernateUtil.getSession();
			Query query = session.createQuery("FROM Samples WHERE enteredSrefSystem = '31468' AND enteredSref like '5%'");
			return query.list();
		}
	}
	
	private static final Logger LOGGER = Logger.getLogger(CoordinateFixer.class);
	private DAO dao = new DAO();
	
	
	/**
	 * Entry point for correction
	 */
	public void fix() {
		CoordinateTransformerFactory coordinateTransformerFactory = new CoordinateTransformerFactory();
		CoordinateTransformer coordinateTransformer = coordinateTransformerFactory.getCoordinateTransformer(31469, 900913);
		WKTReader wktReader = new WKTReader();
		
		// The loop below only calls setters, so the changes reach the database through the commit
		// at the end.
		HibernateUtil.beginTransaction();

		List<Samples> samples = dao.find();
		LOGGER.info(samples.size() + " samples to process");
		
		try {
			for (Samples sample : samples) {
				String enteredSref = sample.getEnteredSref();
				LOGGER.info(sample.getId() + " - " + sample.getEnteredSrefSystem() + " - " + enteredSref);
				sample.setEnteredSrefSystem("31469");
				
				// The reference is stored as "x,y", so "5400000,5800000" becomes "POINT(5400000
				// 5800000)".
				String wkt = "POINT(" + enteredSref.replace(",", " ") + ")";
				String wktTrans  = coordinateTransformer.convert(wkt);
				LOGGER.info(wkt + " - " + wktTrans);
				Geometry geom = wktReader.read(wktTrans);
				// WKT carries no SRID, so it is set here.
				geom.setSRID(900913);
				sample.setGeom(geom);
			}
		}
		catch (ParseException e) {
			LOGGER.error("No sample fixed, a position is no point", e);
			// A single failure also discards the changes made to earlier samples.
			HibernateUtil.rollbackTransaction();
			return;
		}

		HibernateUtil.commitTransaction();
	}

}
