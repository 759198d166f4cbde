/*
 * Adds to the shared view callbacks one that receives the raw special update response.
 */
package com.example.lenovo.sam.SpecialUpdate;

import com.example.lenovo.sam.CommonClass.CommonInterface;

public interface ISpecialUpdateView extends CommonInterface {
    public void getTokenSuccess(String token);
}
