/*
 * Returns the text inside the first element whose name equals tagKey. It returns an empty string
 * when no such element exists or parsing fails. For example, <a><b>7</b></a> with tag b gives 7.
 */
package valnonix;

import android.util.Xml;

import com.og.sdk.util.log.OGSdkLogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * xml解析类
 */
public class XmlValueParser {
	public static String getValueByTagName(String xml, String tagKey) {
		String value = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int eType = parser.getEventType();
			while (eType != XmlPullParser.END_DOCUMENT) {
				if (eType == XmlPullParser.START_TAG) {
					if (parser.getName().equals(tagKey)) {
						value = parser.nextText();
						OGSdkLogUtil.d("OGSDK", "OGSdkXmlParser value = " + value);
						break;
					}
				}
				eType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			OGSdkLogUtil.w("OGSdkXmlParser-->getValueByTagName  parse err ");//解析异常

		}
		return value;

	}
}
