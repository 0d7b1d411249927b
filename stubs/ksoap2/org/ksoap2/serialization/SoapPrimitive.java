// Replacement for the ksoap2 library (the real one is not served by Maven Central), written from its callers.
package org.ksoap2.serialization;

/**
 * 只有文本的元素（如 <UserName>abc</UserName>）。toString() 就是那段文本。
 */
public class SoapPrimitive {
	private final String text;

	SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
