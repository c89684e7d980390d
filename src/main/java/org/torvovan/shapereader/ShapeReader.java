/*
 * Reads every feature of the shapefile at a URL, reprojects each geometry from a Gauss-Krueger
 * projection given inline as WKT into EPSG:900913, and returns one Shape per feature with its
 * PK_IDENT value, geometry WKT, centroid WKT, target code and centroid coordinates. Each read also
 * stores the data store title, so getTitle reports the file most recently read.
 */
package org.torvovan.shapereader;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.DataStore;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public class ShapeReader {

	/**
	 * Overwritten by each call to read; until then it keeps its initial value.
	 */
	private String title = new String();

	public List<Shape> read(final URL inURL) throws IOException, FactoryException, MismatchedDimensionException,
	TransformException {

		final List<Shape> shapes = new ArrayList<Shape>();

		// Connect the input datastore
		final DataStore inStore = new ShapefileDataStore(inURL);
		title = inStore.getInfo().getTitle();

		// Prints every type name, although only the first one is read below.
		for (String name : inStore.getTypeNames()) {
			System.out.println(name);
		}


		// A shapefile store exposes its single feature type at index zero; an empty name array
		// would throw here.
		final String name = inStore.getTypeNames()[0];
		final SimpleFeatureSource inSource = inStore.getFeatureSource(name);
		final FeatureCollection<SimpleFeatureType, SimpleFeature> collection = inSource.getFeatures();
		final FeatureIterator<SimpleFeature> iterator = collection.features();

		// Passing true requests longitude-first axis order, so x and y of the target system come
		// out as easting and northing, in the order of the "x, y" string built below.
		final CRSAuthorityFactory factory = CRS.getAuthorityFactory(true);
		final CoordinateReferenceSystem gaussKrueger = CRS.parseWKT("PROJCS[\"DHDN_3_degree_Gauss_Kruger_zone_3\","
            + "GEOGCS[\"GCS_DHDN\","
            + "DATUM[\"D_Deutsches_Hauptdreiecksnetz\","
            + "SPHEROID[\"Bessel_1841\",6377397.155,299.1528128]],"
            + "PRIMEM[\"Greenwich\",0],"
            + "UNIT[\"Degree\",0.017453292519943295]],"
            + "PROJECTION[\"Transverse_Mercator\"],"
            + "PARAMETER[\"latitude_of_origin\",0],"
            + "PARAMETER[\"central_meridian\",9],"
            + "PARAMETER[\"scale_factor\",1],"
            + "PARAMETER[\"false_easting\",3500000],"
            + "PARAMETER[\"false_northing\",0],"
            + "UNIT[\"Meter\",1]]");

		final CoordinateReferenceSystem epsg900913 = factory.createCoordinateReferenceSystem("EPSG:900913");
		// The lenient flag lets GeoTools build the transform even when no exact datum shift
		// between the two systems is known, trading possible accuracy for success.
		final MathTransform gauss_900913 = CRS.findMathTransform(gaussKrueger, epsg900913, true);

		while (iterator.hasNext()) {
			final SimpleFeature feature = iterator.next();

			// The cast means a non-string PK_IDENT value throws ClassCastException.
			final String fkIdent = (String) feature.getAttribute("PK_IDENT");

			final Geometry geometryGauss = (Geometry) feature.getAttribute("the_geom");
			// now transform Gauss-Krueger to 900913
			final Geometry geometry900913 = JTS.transform(geometryGauss, gauss_900913);
			// The centroid is taken from the reprojected geometry, so a centroid at (1000.5,
			// 2000.25) yields the string "1000.5, 2000.25".
			final Coordinate coordinate = geometry900913.getCentroid().getCoordinate();
			final Shape shape = new Shape(fkIdent, geometry900913.toText(), geometry900913.getCentroid().toText(), "900913",
					coordinate.x + ", " + coordinate.y);
			shapes.add(shape);

		}

		return shapes;
	}

	public String getTitle() {
		return title;
	}

}
