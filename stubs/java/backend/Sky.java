package backend;

import java.time.Instant;

/**
 * Part of the stand-in for the app's backend: the signs of the Sun, the Moon and the Ascendant at
 * a moment, from low-precision formulas (the Sun within about 0.01 degree, the Moon within about
 * half a degree), enough for the sign a profile shows.
 */
class Sky {

    static final String[] SIGNS = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};

    /** Days from 2000-01-01 12:00 UT. */
    static double days(Instant ut) {
        return ut.toEpochMilli() / 86400000.0 - 10957.5;
    }

    static double sun(double d) {
        double l = 280.460 + 0.9856474 * d;
        double g = Math.toRadians(357.528 + 0.9856003 * d);
        return normalize(l + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
    }

    static double moon(double d) {
        double l = 218.316 + 13.176396 * d;
        double mm = Math.toRadians(134.963 + 13.064993 * d);
        double ms = Math.toRadians(357.529 + 0.98560028 * d);
        double e = Math.toRadians(297.850 + 12.190749 * d);
        double f = Math.toRadians(93.272 + 13.229350 * d);
        return normalize(l + 6.289 * Math.sin(mm) + 1.274 * Math.sin(2 * e - mm) + 0.658 * Math.sin(2 * e)
                + 0.214 * Math.sin(2 * mm) - 0.186 * Math.sin(ms) - 0.114 * Math.sin(2 * f));
    }

    /** The ecliptic longitude rising in the east, for north latitude and east longitude in degrees. */
    static double ascendant(double d, double latitude, double longitude) {
        double ramc = Math.toRadians(normalize(280.46061837 + 360.98564736629 * d + longitude));
        double obliquity = Math.toRadians(23.4393 - 0.0000003563 * d);
        double y = Math.cos(ramc);
        double x = -(Math.sin(ramc) * Math.cos(obliquity) + Math.tan(Math.toRadians(latitude)) * Math.sin(obliquity));
        return normalize(Math.toDegrees(Math.atan2(y, x)));
    }

    static String sign(double longitude) {
        return SIGNS[(int) (normalize(longitude) / 30.0) % 12];
    }

    private static double normalize(double degrees) {
        double value = degrees % 360.0;
        return value < 0 ? value + 360.0 : value;
    }
}
