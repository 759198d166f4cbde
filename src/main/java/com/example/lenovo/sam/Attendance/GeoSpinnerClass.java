/*
 * Holds one site row from the location lookup: its zone, branch, city, state and pin, client code
 * and name, assignment id, name and address, coordinates and location id, all kept as strings.
 * Attendance builds one per JSON row, shows getClientName in the spinner, and reads the other
 * getters when a site is chosen.
 */
package com.example.lenovo.sam.Attendance;

public class GeoSpinnerClass {
    String   zone, Branch, city, State, Pin, ClientCode, ClientName, AsmtId, AsmtName, AsmtAddress, Latitude, Longitude, LocationAutoID;

    /**
     * Thirteen string arguments in a fixed order; swapping two of them still compiles but stores
     * the values under the wrong fields, so callers must keep the order zone, branch, city, state,
     * pin, client code, client name, assignment id, assignment name, address, latitude, longitude,
     * location id.
     */
    public GeoSpinnerClass(String zone, String branch, String city, String state, String pin, String clientCode, String clientName, String asmtId, String asmtName, String asmtAddress, String latitude, String longitude, String locationAutoID) {
        this.zone = zone;
        Branch = branch;
        this.city = city;
        State = state;
        Pin = pin;
        ClientCode = clientCode;
        ClientName = clientName;
        AsmtId = asmtId;
        AsmtName = asmtName;
        AsmtAddress = asmtAddress;
        Latitude = latitude;
        Longitude = longitude;
        LocationAutoID = locationAutoID;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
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
