package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Serializable class that declares no fields or methods and so carries no data.
 */
public class IDBGetVersion implements Serializable {

}
