/*
 * Declares a class with no members beyond its implicit default constructor.
 */
package com.ga.isl.service.load;

public class RequestObjectLoader  {
}
