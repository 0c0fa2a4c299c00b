/**
 * Stand-in for the map SDK (not served): the places its searches look in, in place of the SDK's
 * map data. A small table seeded from places.json beside this file: name, address, province,
 * city, district and point (bd09ll) of each place; the searches read name, address, city and
 * point.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    private static final double EARTH_RADIUS_METRES = 6371000;

    private static Row[] sRows;

    private static final class Row {
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }

    private PlaceTable() {
    }

    private static synchronized Row[] rows() {
        if (sRows == null) {
            try (InputStream in = PlaceTable.class.getResourceAsStream("places.json");
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                sRows = new Gson().fromJson(reader, Row[].class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sRows;
    }

    /**
     * The places of a city, in table order. A city is named by its full name or the start of it
     * ("北京" for "北京市").
     */
    public static List<PoiInfo> inCity(String city) {
        List<PoiInfo> places = new ArrayList<>();
        for (Row row : rows()) {
            if (city != null && !city.isEmpty() && row.city.startsWith(city)) {
                places.add(info(row));
            }
        }
        return places;
    }

    /** The places within this many metres of the point, nearest first. */
    public static List<PoiInfo> around(final LatLng point, double metres) {
        List<PoiInfo> places = new ArrayList<>();
        for (Row row : rows()) {
            PoiInfo place = info(row);
            if (distance(point, place.location) <= metres) {
                places.add(place);
            }
        }
        places.sort(Comparator.comparingDouble(place -> distance(point, place.location)));
        return places;
    }

    /** The place nearest to the point, or null when the table is empty. */
    public static PoiInfo nearest(final LatLng point) {
        List<PoiInfo> all = around(point, Double.MAX_VALUE);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }

    private static PoiInfo info(Row row) {
        PoiInfo info = new PoiInfo();
        info.name = row.name;
        info.address = row.address;
        info.city = row.city;
        info.location = new LatLng(row.lat, row.lng);
        return info;
    }
}
