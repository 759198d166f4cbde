package com.example.lenovo.sam.CommonClass;

/**
 * What every screen offers its presenter: the loader around a request, and a message to the user.
 */
public interface CommonInterface {
    void showLoader();

    void dismissLoader();

    void showMessage(String message);
}
