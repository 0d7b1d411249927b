// Replacement for the ksoap2 library (the real one is not served by Maven Central), written from its callers.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * 有子元素的元素：按顺序保存的 名称/值 对。请求用它写参数，应答解析后也是它。
 * 应答里解析出来的对象名为 "anyType"，所以空元素的 toString() 是 "anyType{}"。
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/**
	 * 名称不存在时抛 RuntimeException（ListMaker 靠它在坏记录处停下）。
	 */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	public int getPropertyCount() {
		return values.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
