// Replacement for the ksoap2 library (the real one is not served by Maven Central), written from its callers.
package org.ksoap2;

/**
 * SOAP 版本常量。只写 SOAP 1.1。
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
}
