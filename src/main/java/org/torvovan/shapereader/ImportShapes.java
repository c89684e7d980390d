/*
 * Reads the shapes at a shapefile URL through ShapeReader and writes one SQL INSERT statement per
 * shape into a local .sql file. The command-line entry passes its first argument to doImport.
 * doImport reads the list of shapes, names the output file from the reader's title, and streams
 * each shape through createInsertLine. All rows share the NOW timestamp, which is fixed once per
 * run.
 */
package org.torvovan.shapereader;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.apache.log4j.Logger;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

public class ImportShapes {

  private static final Logger logger = Logger.getLogger(ImportShapes.class);
  private static final int WEBSITE_ID = 2;
  /**
   * Evaluated once at class initialisation, so every INSERT written in one run carries the same
   * created_on and updated_on value.
   */
  private static final String NOW = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

  public static void main(final String[] args) throws MismatchedDimensionException, MalformedURLException, IOException,
      FactoryException, TransformException {
    // Requires at least one argument; with none, indexing args throws
    // ArrayIndexOutOfBoundsException before any reading starts.
    doImport(args[0]);
  }

  /**
   * Performs the import for a shapefile URL
   */
  public static void doImport(final String url) throws MismatchedDimensionException, MalformedURLException, IOException,
      FactoryException, TransformException {
    ShapeReader shapeReader = new ShapeReader();

    List<Shape> shapes = shapeReader.read(new URL(url));
    logger.info("Read " + shapes.size() + " shapes from file.");
    logger.info("Starting creating SQL file");
    // The file is created relative to the working directory, and FileWriter truncates an existing
    // file of the same name.
    String outFileName = shapeReader.getTitle() + ".sql";
    logger.info("Write to " + outFileName);
    FileWriter fileWriter = new FileWriter(outFileName);
    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    PrintWriter out = new PrintWriter(bufferedWriter);

    int count = 0;
    for (Shape shape : shapes) {
      count++;
      // Progress is logged at 500, 1000, 1500 and so on, so a file of 499 shapes produces no
      // progress line here.
      if (count % 500 == 0) {
        logger.info("Wrote " + count + " shapes to sql file");
      }
      out.println(createInsertLine(shape));
    }

    // Closing the PrintWriter flushes the buffered lines to disk.
    out.close();
    bufferedWriter.close();
    fileWriter.close();
  }

  // Doubles single quotes so the value stays inside its SQL string literal
  private static String escapeSql(final String value) {
    // Example: O'Brien becomes O''Brien; null stays null, which StringBuilder then appends as the
    // text null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Fills name, code and external_key from fkIdent, with external_key prefixed by BB-BK-, so an
   * fkIdent of A1 gives BB-BK-A1. Both user ids are 1 and location_type_id is 121. The sref values
   * and the WKT are appended without quote escaping.
   */
  private static String createInsertLine(final Shape shape) {
    StringBuilder sb = new StringBuilder("INSERT INTO indicia.locations ");
    sb.append("(name, code, centroid_sref, centroid_sref_system, created_on, created_by_id, updated_on, updated_by_id, ");
    sb.append("external_key, centroid_geom, boundary_geom, location_type_id)\n");
    sb.append("\tVALUES ('");
    sb.append(escapeSql(shape.getFkIdent()));
    sb.append("', '");
    sb.append(escapeSql(shape.getFkIdent()));
    sb.append("', '");
    sb.append(shape.getEnterdSrefCentroid());
    sb.append("', '");
    sb.append(shape.getEnterdSrefSystem());
    sb.append("', '");
    sb.append(NOW);
    sb.append("', 1, '");
    sb.append(NOW);
    sb.append("', 1, '");
    sb.append("BB-BK-");
    sb.append(escapeSql(shape.getFkIdent()));
    sb.append("', ST_geomFromText('");
    sb.append(shape.getCentroid());
    // Both geometries are parsed with SRID 900913, the projection the Shape fields are documented
    // to hold.
    sb.append("', 900913), ST_geomFromText('");
    sb.append(shape.getBoundary());
    sb.append("', 900913), 121");
    sb.append(");");
    return sb.toString();
  }

}
