/*
 * An empty class with no fields or methods.
 */
package com.hk.galraria.client;

public class ClientStub {

}
