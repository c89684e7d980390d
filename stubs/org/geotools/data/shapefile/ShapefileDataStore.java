// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFReader;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.ServiceInfo;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Reads the polygons of a .shp file ("the_geom", a JTS MultiPolygon) and the attributes of the .dbf beside it.
 */
public class ShapefileDataStore implements DataStore {

	private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();
	private static final int HEADER_LENGTH = 100;

	private final URL url;
	private final String typeName;

	public ShapefileDataStore(URL url) {
		this.url = url;
		String path = url.getPath();
		typeName = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
	}

	@Override
	public ServiceInfo getInfo() {
		return () -> typeName;
	}

	@Override
	public String[] getTypeNames() {
		return new String[] { typeName };
	}

	@Override
	public SimpleFeatureSource getFeatureSource(String name) throws IOException {
		// Reads the whole .shp and .dbf into memory on each call, whereas GeoTools streams
		// features from the files while they are iterated.
		List<SimpleFeature> features = readFeatures();
		return () -> () -> new FeatureIterator<>(features.iterator());
	}

	private List<SimpleFeature> readFeatures() throws IOException {
		ByteBuffer shp;
		try (InputStream in = url.openStream()) {
			shp = ByteBuffer.wrap(in.readAllBytes());
		}
		List<SimpleFeature> features = new ArrayList<>();
		try (InputStream in = new URL(url, typeName + ".dbf").openStream()) {
			DBFReader dbf = new DBFReader(in);
			int position = HEADER_LENGTH;
			while (position < shp.limit()) {
				int contentLength = shp.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
				Map<String, Object> attributes = new HashMap<>();
				attributes.put("the_geom", readPolygons(shp.order(ByteOrder.LITTLE_ENDIAN), position + 8));
				Object[] record = dbf.nextRecord();
				for (int i = 0; i < record.length; i++) {
					attributes.put(dbf.getField(i).getName(), record[i]);
				}
				features.add(attributes::get);
				position += 8 + contentLength;
			}
		}
		return features;
	}

	/**
	 * Reads a (Z or M) polygon record: clockwise rings are shells, the others holes of the shell around them.
	 */
	private static Geometry readPolygons(ByteBuffer shp, int offset) throws IOException {
		int shapeType = shp.getInt(offset);
		if (shapeType == 0) {
			return null;
		}
		// Only polygon shapes (types 5, 15 and 25) are read, and any other type throws
		// IOException. GeoTools also reads point, multipoint and line shapefiles.
		if (shapeType % 10 != 5) {
			throw new IOException("Only polygon shapefiles are supported, not shape type " + shapeType);
		}
		int numParts = shp.getInt(offset + 36);
		int numPoints = shp.getInt(offset + 40);
		int points = offset + 44 + 4 * numParts;
		Map<LinearRing, List<LinearRing>> shells = new LinkedHashMap<>();
		for (int part = 0; part < numParts; part++) {
			int start = shp.getInt(offset + 44 + 4 * part);
			int end = part + 1 < numParts ? shp.getInt(offset + 48 + 4 * part) : numPoints;
			Coordinate[] coordinates = new Coordinate[end - start];
			for (int i = start; i < end; i++) {
				coordinates[i - start] = new Coordinate(shp.getDouble(points + 16 * i), shp.getDouble(points + 16 * i + 8));
			}
			LinearRing ring = GEOMETRY_FACTORY.createLinearRing(coordinates);
			LinearRing shell = null;
			if (CGAlgorithms.isCCW(coordinates)) {
				for (LinearRing candidate : shells.keySet()) {
					if (GEOMETRY_FACTORY.createPolygon(candidate, null).contains(ring.getStartPoint())) {
						shell = candidate;
					}
				}
			}
			if (shell == null) {
				shells.put(ring, new ArrayList<>());
			} else {
				shells.get(shell).add(ring);
			}
		}
		List<Polygon> polygons = new ArrayList<>();
		for (Map.Entry<LinearRing, List<LinearRing>> shell : shells.entrySet()) {
			polygons.add(GEOMETRY_FACTORY.createPolygon(shell.getKey(), shell.getValue().toArray(new LinearRing[0])));
		}
		return GEOMETRY_FACTORY.createMultiPolygon(polygons.toArray(new Polygon[0]));
	}
}
