/*
 * Implemented by CheckInAndOutPresenter; CheckInAndOut passes every value already converted to a
 * string.
 */
package com.example.lenovo.sam.CheckInOut;

/**
 * Check-in/out and the cluster lookup. Replies reach ICheckInOutView.
 */
public interface ICheckInOut {

    /**
     * Longitude comes before latitude here.
     */
    void checkInOut(String ConnectionKey,
                    String IMEI,
                    String userId,
                    String AsmtID,
                    String employeeNumber,
                    String InOutStatus,
                    String DutyDateTime,
                    String longitude,
                    String latitude,
                    String altitude,
                    String employeeImageBase64,
                    String LocationAutoId,
                    String ClientCode,
                    String Cluster,
                    String LocationName);

    /**
     * The result is delivered to getClusterSuccess.
     */
    void getCluster();
}
