/*
 * Rounds a coordinate to seven decimal places, with halves rounding up.
 */
package app.map.parser;

public class CoordinateRounder {
    public static double roundCoordinate(double coordinate) {
        return Math.round(coordinate * 10000000d) / 10000000d;
    }
}
