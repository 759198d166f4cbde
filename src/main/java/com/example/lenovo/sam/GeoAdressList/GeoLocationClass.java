/*
 * Holds one site as received from the server: the client code and name, the site id, name and
 * address, its coordinates and its location auto id. Every value is a String, including latitude
 * and longitude. The coordinates stay as the text the server sent or the user typed, and they are
 * empty when no position is stored. GeoAdress builds these from the JSON array, and GeoAdapter
 * reads them to fill rows and writes new coordinates through the setters before a save.
 */
package com.example.lenovo.sam.GeoAdressList;

public class GeoLocationClass {

    String ClientCode, ClientName, AsmtId, AsmtName, AsmtAddress, Latitude, Longitude, LocationAutoID;

    public GeoLocationClass(String clientCode, String clientName, String asmtId, String asmtName, String asmtAddress, String latitude, String longitude, String locationAutoID) {
        ClientCode = clientCode;
        ClientName = clientName;
        AsmtId = asmtId;
        AsmtName = asmtName;
        AsmtAddress = asmtAddress;
        Latitude = latitude;
        Longitude = longitude;
        LocationAutoID = locationAutoID;
    }

    public String getClientCode() {
        return ClientCode;
    }

    public void setClientCode(String clientCode) {
        ClientCode = clientCode;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getAsmtId() {
        return AsmtId;
    }

    public void setAsmtId(String asmtId) {
        AsmtId = asmtId;
    }

    public String getAsmtName() {
        return AsmtName;
    }

    public void setAsmtName(String asmtName) {
        AsmtName = asmtName;
    }

    public String getAsmtAddress() {
        return AsmtAddress;
    }

    public void setAsmtAddress(String asmtAddress) {
        AsmtAddress = asmtAddress;
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * An empty value here makes GeoAdapter show submit instead of update for this row.
     */
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLocationAutoID() {
        return LocationAutoID;
    }

    public void setLocationAutoID(String locationAutoID) {
        LocationAutoID = locationAutoID;
    }


}
