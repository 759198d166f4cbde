/*
 * Adds to the shared view callbacks one that receives the raw login response text.
 */
package com.example.lenovo.sam.Login;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface ILoginView extends CommonInterface {
    public void getTokenSuccess(String token);
}
