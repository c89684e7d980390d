/*
 * Parses one semicolon-separated line into a taxon and a dotted code split into mtb and q, with
 * equality over all three fields so duplicate lines collapse in hash-based collections.
 */
package valtarel;

import java.util.Objects;

public class Entry {

    private String taxon;
    private String mtb;
    private String q;

    /**
     * Only the first two fields are read: "Taxon;5634.21;x" gives mtb "5634" and q "21", while a
     * line without a semicolon, or without a dot in its second field, throws
     * ArrayIndexOutOfBoundsException.
     */
    public Entry(String line) {
        String[] split = line.split(";");
        taxon = split[0];
        String[] mtbToSplit = split[1].split("\\.");
        mtb = mtbToSplit[0];
        q = mtbToSplit[1];
    }

    public String getMtb() {
        return mtb;
    }

    public void setMtb(String mtb) {
        this.mtb = mtb;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getTaxon() {
        return taxon;
    }

    public void setTaxon(String taxon) {
        this.taxon = taxon;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Entry)) {
            return false;
        }
        Entry other = (Entry) o;
        return Objects.equals(taxon, other.taxon) && Objects.equals(mtb, other.mtb) && Objects.equals(q, other.q);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taxon, mtb, q);
    }

    @Override
    public String toString() {
        return "Entry{" + "taxon=" + taxon + ", mtb=" + mtb + ", q=" + q + '}';
    }
}
