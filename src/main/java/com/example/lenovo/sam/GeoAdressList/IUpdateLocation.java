/*
 * Two save calls for a site position that take the same parameters: setGeoLocation updates a
 * stored position and insertGeoLocation adds a new one.
 */
package com.example.lenovo.sam.GeoAdressList;

public interface IUpdateLocation {

    void setGeoLocation(String connectionKey, String LocationAutoId, String ClientCode,
                        String AsmtID, String latitude, String longitude);

    void insertGeoLocation(String connectionKey, String LocationAutoId, String ClientCode,
                           String AsmtID, String latitude, String longitude);
}
