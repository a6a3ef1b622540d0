package uz.codic.riks.model;

/**
 * A vocabulary set: its "<unit>_<part>" key, the two parts of that key, and its term count.
 */
public class SetItem {
    private String id;
    private String unit;
    private String part;
    private String term;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
