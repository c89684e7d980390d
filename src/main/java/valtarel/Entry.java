package valtarel;

public class Entry {

    private String taxon;
    private String mtb;
    private String q;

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
    public String toString() {
        return "Entry{" + "taxon=" + taxon + ", mtb=" + mtb + ", q=" + q + '}';
    }
}
