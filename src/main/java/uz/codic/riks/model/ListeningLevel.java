package uz.codic.riks.model;

import java.util.List;

/**
 * A listening level: its title, its number of units, and each unit's track count in unit order.
 */
public class ListeningLevel {
    private String title;
    private String units;
    private List<String> tracks;

    public String getTitle() {
        return title;
    }

    public String getUnits() {
        return units;
    }

    public List<String> getTracks() {
        return tracks;
    }
}
