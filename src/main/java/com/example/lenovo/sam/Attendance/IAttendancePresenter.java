/*
 * Starts the two site lookups, each by location id, one also with coordinates.
 */
package com.example.lenovo.sam.Attendance;

public interface IAttendancePresenter {

    void getMappedAdress(String connectionKey, String locationAutoId, String latitude, String longitude);


    void getGeoAddress(String connectionKey, String locationAutoId);
}
