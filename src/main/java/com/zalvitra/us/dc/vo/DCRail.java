/*
 * An empty value class, with no fields or methods of its own.
 */
package com.zalvitra.us.dc.vo;

public class DCRail {
}
