/*
 * Serializes an object to JSON text by reflecting over the fields declared by its own class, not
 * its superclasses, and prints trace lines to standard output as it goes. objectToJson picks how
 * to render each field by type. Strings go through quote and primitives and their boxes are
 * appended raw. Non-empty lists go through listToJson, JSONObject and Map values use org.json, and
 * other values recurse into objectToJson. Every entry ends with a comma, and the last one is
 * overwritten by the closing brace. A field whose read or conversion throws is dropped, with the
 * stack trace printed only when debugEnabled is set.
 */
package valnonix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

	private static boolean debugEnabled = false;

	public static String toJson(Object object) {
		// A null root gives an empty object; nulls inside the object are handled per field type in
		// objectToJson.
		if (object == null) {
			return "{}";
		}
		return objectToJson(object);
	}

	/**
	 * Wraps the text in double quotes and escapes backslash, quote, slash and the five named
	 * control characters; other control characters pass through as they are. Null and empty both
	 * give a bare pair of quotes, so a null String field is written as an empty string, not as
	 * null.
	 */
	private static String quote(String string) {
		if (string == null || string.length() == 0) {
			return "\"\"";
		}
		char c = 0;
		int i;
		int len = string.length();
		// Precedence makes this (len + 2) << 4, so a 10-character string reserves (10 + 2) * 16 =
		// 192 characters.
		StringBuilder sb = new StringBuilder(len + 2 << 4);

		sb.append('"');
		for (i = 0; i < len; i += 1) {
			c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			case '/':
				sb.append('\\');
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				sb.append(c);
			}
		}

		sb.append('"');
		return sb.toString();
	}

	/**
	 * Renders each element followed by a comma, so a list of "a" and 1 gives "a",1, and the caller
	 * must replace that last comma with the closing bracket.
	 */
	private static String listToJson(List<? extends Object> list) {

		StringBuilder sb = new StringBuilder();

		for (Object o : list) {
			if (o instanceof String) {
				sb.append(quote((String) o));
				sb.append(",");
			} else if (o instanceof Boolean || o instanceof Integer || o instanceof Float || o instanceof Double || o instanceof Long) {
				sb.append(o);
				sb.append(",");
			} else {
				sb.append(objectToJson(o));
				sb.append(",");
			}
		}

		return sb.toString();
	}

	private static String objectToJson(Object object) {
		System.out.println(">>>>>>>>>>>>" + object.getClass().getName());
		Field[] fields = object.getClass().getDeclaredFields();

		// Only a capacity hint of 16 characters per declared field; the builder grows as needed.
		StringBuilder sb = new StringBuilder(fields.length << 4);

		sb.append("{");

		for (Field field : fields) {
			System.out.println(">>>>>>>>>>>><<<<<<<<<<<<<<<<<" + field.getName());
			// Required so that private fields can be read by field.get below.
			field.setAccessible(true);

			Class<?> fieldType = field.getType();
			String fieldName = field.getName();

			// Skips static fields and the implicit outer-instance reference of inner classes, which
			// would otherwise be serialized.
			if (fieldName.contains("this$") || Modifier.isStatic(field.getModifiers())) {
				System.out.println("=========" + field.getName() + "--" + field.getType());
				continue;
			}

			String typeName = fieldType.getName();

			if (typeName.equals("java.lang.String")) {
				System.out.println(">>>java.lang.String\t:" + field.getName());
				try {
					sb.append("\"" + fieldName + "\":");
					sb.append(quote((String) field.get(object)));
					sb.append(",");
				} catch (Exception e) {
					if (debugEnabled) {
						e.printStackTrace();
					}
				}
			} else if (typeName.equals("boolean") || typeName.equals("java.lang.Boolean") || typeName.equals("int") || typeName.equals("java.lang.Integer") || typeName.equals("float") || typeName.equals("java.lang.Float") || typeName.equals("double") || typeName.equals("java.lang.Double") || typeName.equals("long")
					|| typeName.equals("java.lang.Long")) {
				System.out.println(">>>base\t:" + field.getName());
				try {
					sb.append("\"" + fieldName + "\":");
					// Appends the value's text form; a null boxed field writes the bare word null.
					sb.append(field.get(object));
					sb.append(",");
				} catch (Exception e) {
					if (debugEnabled) {
						e.printStackTrace();
					}
				}
			} else if (typeName.equals("java.util.List") || typeName.equals("java.util.ArrayList")) {
				System.out.println(">>>List\t:" + field.getName());
				try {
					List<? extends Object> list = (List<? extends Object>) field.get(object);
					// A null or empty list leaves the field out entirely instead of writing [].
					if (list != null && list.size() > 0) {
						sb.append("\"" + fieldName + "\":");
						sb.append("[");
						sb.append(listToJson((List<? extends Object>) field.get(object)));
						// Overwrites listToJson's trailing comma with the closing bracket, which
						// relies on the list being non-empty so that a comma exists.
						sb.setCharAt(sb.length() - 1, ']');
						sb.append(",");
					}
				} catch (Exception e) {
					if (debugEnabled) {
						e.printStackTrace();
					}
				}
			} else if (typeName.equals("org.json.JSONObject")) {
				System.out.println(">>>java.lang.String\t:" + field.getName());
				try {
					// A null JSONObject throws here before the name is appended, so that field is
					// left out.
					String value = ((JSONObject) field.get(object)).toString();
					sb.append("\"" + fieldName + "\":");
					sb.append(value);
					sb.append(",");
				} catch (Exception e) {
					if (debugEnabled) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					System.out.println(">>>other\t..:" + field.getName() + "--" + field.getType());
					Object fieldValue = field.get(object);
					// Maps become JSON objects, chars are quoted, and other Numbers such as a
					// short field's boxed value are written raw. Anything else is serialized as a
					// nested object; a null value throws inside objectToJson and the field is
					// dropped.
					String value = fieldValue instanceof Map ? new JSONObject((Map) fieldValue).toString()
							: fieldValue instanceof Character ? quote(fieldValue.toString())
							: fieldValue instanceof Number ? fieldValue.toString() : objectToJson(fieldValue);
					sb.append("\"" + fieldName + "\":");
					sb.append(value);
					sb.append(",");
					System.out.println(">>>other\t..end:");
				} catch (Exception e) {
					if (debugEnabled) {
						e.printStackTrace();
					}
				}
			}
		}

		// With no fields written, sb holds only the opening brace, so a brace is appended and then
		// rewritten, giving {}. Otherwise the last character is the trailing comma, which becomes
		// the closing brace.
		if (sb.length() == 1) {
			sb.append("}");
		}
		sb.setCharAt(sb.length() - 1, '}');

		return sb.toString();
	}

}
