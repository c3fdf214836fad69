/*
 * Shared settings: two service endpoints, a network request timeout of 15000 milliseconds (15
 * seconds), and a fixed default edited date.
 */
package com.zendeno.gyroboardlib;

import java.util.Date;

public class Constants {
	// Basic constants, settings and values
	public static final String ServiceBaseString =  "http://api.backend.example/API/MiddleTier_HTTP.ashx";
	public static final String ServiceLoginString =  "https://preview.portal.example/lottery_service/login.php";
	public static final int DefaultHTTPRequestTimeout = 15000;
	public static final Date DefaultEditedDate = new Date(4102415999999L);
}
