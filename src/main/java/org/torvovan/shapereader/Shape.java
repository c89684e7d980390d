/*
 * Mutable holder for one imported shape: an identifier, the boundary and centroid as WKT, and the
 * entered centroid coordinates with their reference system. The constructor fills all five values
 * at once, and each setter replaces a single value without validation. ImportShapes reads these
 * values through the getters to build its SQL rows, and toString gives a one-line dump for
 * logging.
 */
package org.torvovan.shapereader;

public class Shape {

  // Identifikator (PK_IDENT aus dem Shapefile)
  private String fkIdent;
  /**
   * Boundary in der Projektion 900913 (WKT)
   */
  private String boundary;
  /**
   * Centroid Boundary in der Projektion 900913 (WKT)
   */
  private String centroid;
  /**
   * The EPSG SRS of the enterd coordinates of centroid.
   */
  private String enterdSrefSystem;

  /**
   * The enterd coordinates of centroid
   */
  private String enterdSrefCentroid;

  /**
   * All five parameters are Strings, so swapping boundary and centroid, or the system and the
   * sref, compiles silently and mixes the fields up.
   */
  public Shape(String fkIdent, String boundary, String centroid, String enterdSrefSystem, String enterdSrefCentroid) {
    this.fkIdent = fkIdent;
    this.boundary = boundary;
    this.centroid = centroid;
    this.enterdSrefSystem = enterdSrefSystem;
    this.enterdSrefCentroid = enterdSrefCentroid;
  }

  public String getFkIdent() {
    return fkIdent;
  }

  public void setFkIdent(String fkIdent) {
    this.fkIdent = fkIdent;
  }

  public String getCentroid() {
    return centroid;
  }

  public void setCentroid(String centroid) {
    this.centroid = centroid;
  }

  public String getEnterdSrefCentroid() {
    return enterdSrefCentroid;
  }

  public void setEnterdSrefCentroid(String enterdSrefCentroid) {
    this.enterdSrefCentroid = enterdSrefCentroid;
  }

  public String getBoundary() {
    return boundary;
  }

  /**
   * The parameter name reflects that the boundary is stored as WKT text.
   */
  public void setBoundary(String wkt) {
    this.boundary = wkt;
  }

  public String getEnterdSrefSystem() {
    return enterdSrefSystem;
  }

  public void setEnterdSrefSystem(String epsg) {
    this.enterdSrefSystem = epsg;
  }

  @Override
  public String toString() {
    // Null fields appear as the text null in the output.
    final StringBuilder builder = new StringBuilder();
    builder.append("Shape [fkIdent=");
    builder.append(fkIdent);
    builder.append(", boundary=");
    builder.append(boundary);
    builder.append(", centroid=");
    builder.append(centroid);
    builder.append(", enterdSrefSystem=");
    builder.append(enterdSrefSystem);
    builder.append(", enterdSrefCentroid=");
    builder.append(enterdSrefCentroid);
    builder.append("]");
    return builder.toString();
  }

}
