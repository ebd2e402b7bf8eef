/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.zalvitra.us.dc.core;

public class Wmata {
 
}
