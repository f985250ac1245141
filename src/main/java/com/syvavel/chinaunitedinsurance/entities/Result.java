/*
 * Generic envelope with public code and info strings and a data payload of type T.
 */
package com.syvavel.chinaunitedinsurance.entities;

public class Result<T>{
    public String code;
    public String info;
    public T data;
}
