package backend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend: reading texts built from the parts of an aspect
 * code (planet, sign, house, aspect), with the names and meanings of stubs/data/readings.csv.
 */
class Readings {

    static class Part {
        String kind;
        String name;
        String meaning;
    }

    static class Reading {
        String title;
        String text;
        /** The marker of each body in code order: "A" or "B" in a synastry code, else "". */
        final List<String> people = new ArrayList<>();
        final List<String> signs = new ArrayList<>();
        /** The places and the aspect named in the code, e.g. "Pisces, House 12". */
        String position;
    }

    private final Map<String, Part> parts = new HashMap<>();

    Readings(File dir) throws IOException {
        for (String[] row : Places.readCsv(new File(dir, "readings.csv"), "|")) {
            Part part = new Part();
            part.kind = row[1];
            part.name = row[2];
            part.meaning = row[3];
            parts.put(row[0], part);
        }
    }

    /** The part of a code field without its ring marker, e.g. "Sun", "Leo", "H5", "HH5" or "A90"; null if unknown. */
    Part part(String key) {
        Part part = parts.get(key);
        if (part == null && key.matches("HH\\d+") && parts.containsKey(key.substring(1))) {
            Part house = parts.get(key.substring(1));
            part = new Part();
            part.kind = "body";
            part.name = "Ruler of " + house.name;
            part.meaning = "the ruler of " + house.meaning;
        }
        return part;
    }

    /**
     * Reads a code such as "C0-Sun-Leo", "C1-Sun[O]-Moon-A90" or "C6-Sun[A]-A90-Moon[B]": field 0
     * is the kind of chart, [O] marks the outer (transiting) ring, [A] and [B] the two people.
     */
    Reading read(String code, String nameA, String nameB) {
        Reading reading = new Reading();
        String[] fields = code.split("-");
        if (fields[0].equals("X27") && fields.length == 2 && fields[1].matches("\\d+")) {
            // The count of lunar mansions from one person's Moon mansion to the other's (0 to 26)
            int apart = Math.min(Integer.parseInt(fields[1]) % 27, 27 - Integer.parseInt(fields[1]) % 27);
            reading.title = "Lunar mansions: " + apart + " apart";
            reading.text = nameA + " and " + nameB + (apart == 0 ? " share one lunar mansion: a bond of the same nature."
                    : apart == 9 ? " stand a full cycle of nine mansions apart: a bond carried over from before."
                    : apart <= 4 ? " stand near in the lunar mansions: an easy, close bond."
                    : apart >= 10 ? " stand at a middle distance in the lunar mansions: a bond that grows with time."
                    : " stand far apart in the lunar mansions: a bond that asks for effort.");
            reading.position = "";
            return reading;
        }
        List<String> bodies = new ArrayList<>();
        List<String> after = new ArrayList<>();
        String aspect = null;
        List<String> positions = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < fields.length; i++) {
            String field = fields[i];
            String marker = "";
            if (field.endsWith("]") && field.length() > 3) {
                marker = field.substring(field.length() - 2, field.length() - 1);
                field = field.substring(0, field.length() - 3);
            }
            Part part = part(field);
            if (part == null) {
                after.add(field);
                continue;
            }
            if (part.kind.equals("body")) {
                String name = part.name;
                if (marker.equals("O")) {
                    name = "transiting " + name;
                } else if (marker.equals("A")) {
                    name = nameA + "'s " + name;
                } else if (marker.equals("B")) {
                    name = nameB + "'s " + name;
                }
                bodies.add(name);
                reading.people.add(marker.equals("A") || marker.equals("B") ? marker : "");
            } else if (part.kind.equals("aspect")) {
                aspect = part.name;
                positions.add(part.name);
            } else if (part.kind.equals("state")) {
                after.add(part.name);
            } else {
                after.add("in " + part.name);
                positions.add(part.name);
                if (part.kind.equals("sign")) {
                    reading.signs.add(field);
                }
            }
            text.append(text.length() == 0 ? "" : " ").append(capitalize(part.name)).append(": ").append(part.meaning).append('.');
        }

        StringBuilder title = new StringBuilder(prefix(fields[0]));
        if (aspect != null && bodies.size() > 1) {
            title.append(bodies.get(0)).append(' ').append(aspect).append(' ').append(String.join(", ", bodies.subList(1, bodies.size())));
        } else {
            title.append(String.join(" & ", bodies));
            if (aspect != null) {
                title.append(' ').append(aspect);
            }
        }
        for (String word : after) {
            title.append(' ').append(word);
        }
        reading.title = capitalize(title.toString().trim());
        reading.text = text.toString();
        reading.position = String.join(", ", positions);
        return reading;
    }

    private static String prefix(String chart) {
        switch (chart) {
            case "C2":
                return "Progressed: ";
            case "C3":
                return "Tertiary: ";
            case "C4":
                return "Solar return: ";
            case "C5":
                return "Lunar return: ";
            default:
                return "";
        }
    }

    static String capitalize(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
