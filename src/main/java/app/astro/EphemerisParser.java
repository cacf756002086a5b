/*
 * Turns the fixed-width text output of a chart program into the house cusps and planets held by
 * the Horoscope base class. The input is split into lines when assigned; buildChart reads twelve
 * cusp positions from columns 72 to 79 of rows 1 to 12 and planet fields from other fixed columns
 * of rows 1 onward. The first cusp sets the longitude field, by which every later angle is offset,
 * placing that cusp at π while the rest keep their spacing. Angle points and the south node are
 * then derived from the cusps and the north node.
 */
package app.astro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class EphemerisParser extends Horoscope {

    /**
     * Lines of the current input; every getColumn call indexes into it.
     */
    private String[] rawData;

    public EphemerisParser(String input) {
        assignRawData(input);
    }

    public void assignRawData(String input) {
        rawData = splitLines(input);
        reset();
    }

    /**
     * The array length is the count of newlines, so a final line without a trailing newline is
     * dropped.
     */
    public String[] splitLines(String s) {
        return readLines(s, StringUtil.countOccurrences(s, "\n"), 0);
    }

    /**
     * For i below offset no line is read, so only count - offset lines are read, filling slots
     * from 0. An IOException is only logged, leaving that slot null.
     */
    public String[] readLines(String string, int count, int offset) {
        String[] theLines = new String[count];
        BufferedReader reader = new BufferedReader(new StringReader(string));
        for (int i = 0; i < count; ++i) {
            if (i >= offset) {
                try {
                    theLines[i - offset] = reader.readLine();
                    continue;
                } catch (IOException ioe) {
                    SilentLog.logWarning(ioe.getMessage());
                }
            }
        }
        return theLines;
    }

    /**
     * Sets the rotation so the first cusp maps to π: with sign index s and in-sign angle d,
     * longitude = π - d - s*π/6, and computeAngle then returns s*π/6 + longitude + d = π.
     */
    private void initPosition(String raw) {
        String signText = raw.substring(2, 5);
        longitude = Math.PI - parseDegrees(raw) - Math.PI * AstroTables.indexOfSign(signText) / 6;
    }

    /**
     * Degrees in columns 0 to 2 and minutes in 5 to 7, returned in radians: 15°30' gives 15.5 *
     * π/180 ≈ 0.2705.
     */
    public double parseDegrees(String input) {
        int deg = Integer.parseInt(input.substring(0, 2).trim());
        int min = Integer.parseInt(input.substring(5, 7).trim());
        return (deg + min / 60.0) * Math.PI / 180;
    }

    /**
     * Zodiac position plus the rotation, normalized; each sign adds π/6.
     */
    private double computeAngle(String raw) {
        String signText = raw.substring(2, 5);
        return CoordTimeUtil.normalizeRadians(Math.PI * AstroTables.indexOfSign(signText) / 6 + longitude + parseDegrees(raw));
    }

    /**
     * Same sum as computeAngle but from separate sign, degree and minute values.
     */
    public double computeLongitude(String sign, int degrees, int minutes) {
        int signIndex = AstroTables.indexOfSign(sign);
        return CoordTimeUtil.normalizeRadians(longitude + Math.PI * signIndex / 6 + (degrees + minutes/60.0) * Math.PI / 180);
    }

    private String getColumn(int row, int start, int end) {
        return rawData[row].substring(start, end);
    }

    /**
     * Rows 1 to 12 must be at least 79 characters and rows read for planets at least 52. Cusps are
     * built first because planets point at them through their house number.
     */
    public void buildChart(ChartConfig chartSettings) throws AstrologException {
        {
            HouseCusp firstCusp = new HouseCusp();
            firstCusp.setHouse(1);

            String strPos = getColumn(1,72,79);
            // initPosition must run before any computeAngle call, since every later cusp and
            // planet angle uses the longitude it sets.
            initPosition(strPos);
            initPositions();
            double angle = Math.PI;
            firstCusp.setDegree(angle);
            firstCusp.setSign(positions.get(AstroTables.signLetter(strPos.substring(2,5))));

            firstCusp.setSignDegree(Integer.parseInt(strPos.substring(0, 2).trim()));
            firstCusp.setSignMinute(Integer.parseInt(strPos.substring(5, 7).trim()));

            addHouse(firstCusp);
        }
        for (int row = 2; row <= 12; ++row) {
            String strPos = getColumn(row,72,79);

            HouseCusp houseCusp = new HouseCusp();
            houseCusp.setHouse(row);

            double angle = computeAngle(strPos);
            houseCusp.setDegree(angle);
            houseCusp.setSign(positions.get(AstroTables.signLetter(strPos.substring(2,5))));

            houseCusp.setSignDegree(Integer.parseInt(strPos.substring(0, 2).trim()));
            houseCusp.setSignMinute(Integer.parseInt(strPos.substring(5, 7).trim()));

            addHouse(houseCusp);
        }
        for (int i = 0; i < 11; ++i) {
            int hn = i + 1;
            HouseCusp cusp = houses.getCusp(hn);
            HouseCusp nextCusp = houses.getCusp(hn + 1);
            double angle = nextCusp.getDegree();
            ChartCommands.normalizeRadians(angle);
            // Cusp 7 sits opposite the first cusp at π, so its start is pinned to 0.
            if (hn == 7) {
                cusp.setDegree(0);
            }
            cusp.setEndLongitude(angle);
            houses.replaceCusp(cusp);
            // Cusp 12 ends at π, the first cusp, closing the circle.
            if (hn == 11) {
                nextCusp.setEndLongitude(Math.PI);
                houses.replaceCusp(nextCusp);
            }
        }

        Planet lastNode = null;
        // Row i + 1 is read for each i, so row 0 is skipped, as it is for the cusps.
        for (int i = 0; i < rawData.length-1; ++i) {
            String strPos = getColumn(i + 1,12,19);
            String strHouse = getColumn(i + 1,35,37);
            String strRetro = getColumn(i + 1,20,21);
            String strDignity = getColumn(i + 1,31, 32);
            String strExaltation = getColumn(i + 1,42, 43);
            String strGrade = getColumn(i + 1,43, 44);
            String strCode = getColumn(i + 1,0,4);
            String strSpeed = getColumn(i + 1,46,52);
            if (strCode == null) {
                break;
            }
            String code = strCode.trim();
            // A row is kept when its code is requested, or when it is the north node and the south
            // node is requested, since that one is derived from it.
            if (!(chartSettings.containsPlanet(code) || code.equals("Node") && chartSettings.containsPlanet("Sout"))) {
                continue;
            }
            if (!AstroTables.nameToIndex.containsKey(code)) {
                continue;
            }
            Planet planet = new Planet();
            planet.setCode(AstroTables.pointCodes[AstroTables.nameToIndex.get(code)]);
            planet.setName(AstroTables.allPointNames[AstroTables.nameToIndex.get(code)]);
            planet.setHouseCusp(houses.getCusp(Integer.parseInt(strHouse.trim())));
            planet.setRetro(!strRetro.equals(" "));
            planet.setLongitude(computeAngle(strPos));
            planet.setSign(positions.get(AstroTables.signLetter(strPos.substring(2,5))));

            planet.setSignDegree(Integer.parseInt(strPos.substring(0, 2).trim()));
            planet.setSignMinute(Integer.parseInt(strPos.substring(5, 7).trim()));
            // A speed field starting with an underscore is left at the planet's default.
            if (!strSpeed.startsWith("_")) {
                planet.speed=Double.parseDouble(strSpeed);
            }

            // Weighted blend of four factors, with retrograde counting 0.8 and direct 1. If
            // qualityFactor gave 1 for dignity and 0 for the other two, a direct planet would
            // weigh 0.2 + 0.5 = 0.7.
            double retroValue = (planet.isRetro()) ? 0.8 : 1;
            double dignityValue = CoordTimeUtil.qualityFactor(strDignity);
            double exaltationValue = CoordTimeUtil.qualityFactor(strExaltation);
            double gradeValue = CoordTimeUtil.qualityFactor(strGrade);
            planet.getScore().setWeight(retroValue * 0.2 + dignityValue * 0.5 + 0.15 * exaltationValue + 0.15 * gradeValue);

            // a north node that is not shown itself is only kept to derive the south node
            if (code.equals("Node") && !chartSettings.containsPlanet("Node")) {
                lastNode = planet;
            } else {
                // When both nodes are requested the north node is shown and still kept as the
                // source of the south node.
                if (code.equals("Node") && chartSettings.containsPlanet("Sout")) {
                    lastNode = planet;
                }
                addPlanet(planet);
            }
        }
        // Point indexes 20 to 23 are placed on cusps 1, 10, 7 and 4 in that order; they are
        // skipped when the houseCusp setting is 12 or the point is not requested.
        int[] angleCusps = {1, 10, 7, 4};
        for (int i = 0, pointIndex = 20; i < 4; ++i, ++pointIndex) {
            if (!(chartSettings.houseCusp == 12 || !chartSettings.containsPlanet(AstroTables.allPointNames[pointIndex]))) {
                Planet planet = new Planet();
                planet.setCode(AstroTables.pointCodes[pointIndex]);
                planet.setName(AstroTables.allPointNames[pointIndex]);
                planet.setHouseCusp(houses.getCusp(angleCusps[i]));
                planet.setRetro(false);
                planet.setLongitude(houses.getCusp(angleCusps[i]).getDegree());
                planet.setSign(houses.getCusp(angleCusps[i]).getSign());
                planet.setSignDegree(houses.getCusp(angleCusps[i]).getSignDegree());
                planet.setSignMinute(houses.getCusp(angleCusps[i]).getSignMinute());
                addPlanet(planet);
            }
        }
        if (chartSettings.containsPlanet("Sout") && lastNode != null) {
            Planet planet = new Planet();
            planet.setCode(AstroTables.shortCode("Sout"));
            planet.setName("Sout");

            // The south node sits six houses on, wrapping past 12, e.g. house 9 gives 15 - 12 = 3.
            int newHouse = lastNode.getHouseCusp().getHouse() + 6;
            if (newHouse > 12) {
                newHouse = newHouse - 12;
            }
            planet.setHouseCusp(houses.getCusp(newHouse));

            planet.setRetro(lastNode.isRetro());
            // Half a circle on from the north node, wrapped once when it passes a full circle.
            double longitude = lastNode.getLongitude() + Math.PI;
            if (longitude > CoordTimeUtil.fullCircleRadians) {
                longitude = longitude - CoordTimeUtil.fullCircleRadians;
            }
            planet.setLongitude(longitude);
            // The node's sign comes from positions, which count from 1, and byIndex counts from 0,
            // so adding 5 gives the opposite sign.
            int lastSignIndex = lastNode.getSign().getIndex();
            int newSignIndex = lastSignIndex + 5;
            if (newSignIndex > 11) {
                newSignIndex = newSignIndex - 12;
            }
            planet.setSign(ZodiacSign.byIndex(newSignIndex));
            planet.setSignDegree(lastNode.getSignDegree());
            planet.setSignMinute(lastNode.getSignMinute());
            addPlanet(planet);
        }

        assignHouses();
        groupPlanetsByHouse();
    }

}
