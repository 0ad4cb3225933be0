/*
 * Plain fields for a parsed Photon search reply: a list of features, each pairing a coordinates
 * geometry with address properties that PhotonSearchCallback turns into labels.
 */
package com.talvotro.motorcar.Navigation;

import java.util.List;

public class PhotonResponse {
    public List<Feature> features;

    public static class Feature {
        public PhotonResponse.Geometry geometry;
        public PhotonResponse.Properties properties;
    }

    public static class Geometry {
        public double[] coordinates; // [lon, lat]
    }

    public static class Properties {
        public String name;
        public String street;
        public String housenumber;
        public String city;
        public String postcode;
        public String country;

        public String osm_type;
        public long osm_id;
    }
}
