package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend: countries, cities and telephone codes read from
 * stubs/data/cities.csv and telcodes.csv.
 */
class Places {

    static class City {
        String country;
        String name;
        double latitude;
        double longitude;
        ZoneId zone;

        String place() {
            return name + "," + country;
        }
    }

    private final List<City> cities = new ArrayList<>();
    private final Map<String, Integer> telCodes = new LinkedHashMap<>();

    Places(File dir) throws IOException {
        for (String[] row : readCsv(new File(dir, "cities.csv"), ",")) {
            City city = new City();
            city.country = row[0];
            city.name = row[1];
            city.latitude = Double.parseDouble(row[2]);
            city.longitude = Double.parseDouble(row[3]);
            city.zone = ZoneId.of(row[4]);
            cities.add(city);
        }
        for (String[] row : readCsv(new File(dir, "telcodes.csv"), ",")) {
            telCodes.put(row[0], Integer.parseInt(row[1]));
        }
    }

    /** The non-empty, non-comment lines of a data file, split on the separator. */
    static List<String[]> readCsv(File file, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(java.util.regex.Pattern.quote(separator), -1));
            }
        }
        return rows;
    }

    List<String> countries() {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            if (!names.contains(city.country)) {
                names.add(city.country);
            }
        }
        return names;
    }

    List<String> cityNames(String country) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            if (city.country.equals(country)) {
                names.add(city.name);
            }
        }
        return names;
    }

    Map<String, Integer> telCodes() {
        return telCodes;
    }

    int telCode(String country) {
        Integer code = telCodes.get(country);
        return code == null ? 0 : code;
    }

    /** The city of a "City,Country" place, or null. */
    City find(String place) {
        if (place == null || place.indexOf(',') < 0) {
            return null;
        }
        String name = place.substring(0, place.indexOf(',')).trim();
        String country = place.substring(place.indexOf(',') + 1).trim();
        for (City city : cities) {
            if (city.name.equalsIgnoreCase(name) && city.country.equalsIgnoreCase(country)) {
                return city;
            }
        }
        return null;
    }

    /** The city whose time zone is this machine's, else the first city of the file. */
    City home() {
        String zone = ZoneId.systemDefault().getId();
        for (City city : cities) {
            if (city.zone.getId().equals(zone)) {
                return city;
            }
        }
        return cities.get(0);
    }

    /**
     * The zone in the engine's sign: hours west of Greenwich, so China is -8. It is the standard
     * offset in force at that local time; summer time is told apart by summerAt.
     */
    static int zoneAt(City city, LocalDateTime local) {
        int seconds = city.zone.getRules().getStandardOffset(local.atZone(city.zone).toInstant()).getTotalSeconds();
        return -(int) Math.round(seconds / 3600.0);
    }

    static boolean summerAt(City city, LocalDateTime local) {
        return city.zone.getRules().isDaylightSavings(local.atZone(city.zone).toInstant());
    }

    /** "31:14N" as the engine writes it. */
    static String latitude(double value) {
        return degrees(value, value > 0 ? "N" : "S");
    }

    /** "121:28E" as the engine writes it. */
    static String longitude(double value) {
        return degrees(value, value > 0 ? "E" : "W");
    }

    private static String degrees(double value, String side) {
        int minutes = (int) Math.round(Math.abs(value) * 60.0);
        int whole = minutes / 60;
        minutes = minutes % 60;
        return whole + ":" + (minutes < 10 ? "0" : "") + minutes + side;
    }
}
