package cn.norvivo.cache.utils;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;

public class ClassUtil  implements Comparator<String>{
	// reverse order, so longer prefixes are tried before their shorter parents
	static SortedMap<String, String> classMap = new TreeMap<String, String>(new ClassUtil());
	static {
		classMap.put("cn.", "C.");
		classMap.put("cn.norvivo.", "CL.");
		
		classMap.put("cn.norvivo.business.", "CLB.");
		classMap.put("cn.norvivo.cache.", "CLC.");
		classMap.put("cn.norvivo.mq.", "CLM.");
		classMap.put("cn.norvivo.job.", "CLJ.");
		classMap.put("cn.norvivo.service.", "CLS.");
		classMap.put("cn.norvivo.service.mysql.", "CLSM.");
		
		classMap.put("com.", "M.");
	}
	/**
	 * Keys are tried in descending order and the first prefix match wins, so
	 * cn.norvivo.cache.utils.ClassUtil becomes CLC.utils.ClassUtil, not CL.cache.utils.ClassUtil. A
	 * name that matches no key comes back unchanged.
	 */
	public static String getShortName(Class c) {
		for (String key : classMap.keySet()) {
			if (c.getName().startsWith(key)) {
				String value = classMap.get(key);
				return value + c.getName().substring(key.length());
			}
		}
		return c.getName();
	}
	@Override
	public int compare(String o1, String o2) {
		return -o1.compareTo(o2);
	}

}
