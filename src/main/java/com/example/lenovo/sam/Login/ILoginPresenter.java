/*
 * Declares the login action: sending a connection key and an employee ID for verification.
 */
package com.example.lenovo.sam.Login;

public interface ILoginPresenter {
    public void sendCredentials(String connectionKey,String employeeID);
}
