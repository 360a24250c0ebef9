package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns Serializable objects into strings of letters 'a'..'p', two per byte, and back.
 */
public class ObjectSerializer {

	private static final String tag = ObjectSerializer.class.getSimpleName();

	/**
	 * Serializes a java object as a String
	 * @param serializableObject the object which need to be serialized.
	 * @return the string to be returned, null if not able to serialize.
	 */
	public static String serialize(Serializable serializableObject) {
		ByteArrayOutputStream byteArrayOutputStream;
		ObjectOutputStream objectOutputStream;
		byte[] byteArray;
		String serializedBase64String = null;
		try {
			// Null input returns null without any error.
			if (serializableObject != null) {
				byteArrayOutputStream = new ByteArrayOutputStream();
				objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
				objectOutputStream.writeObject(serializableObject);
				// The stream must be closed before toByteArray(), because ObjectOutputStream
				// buffers data until it is flushed.
				objectOutputStream.close();
				byteArray = byteArrayOutputStream.toByteArray();
				serializedBase64String = toHexString(byteArray);
			}
		}
		catch (Exception e) {
			Log.d("AppLog", tag+": Error while serilizing,Check this..\n"
					+ e.getMessage());
			e.printStackTrace();
		}
		return serializedBase64String;
	}

	/**
	 * Deserializes a java object from a String made by {@link #serialize(Serializable)}.
	 * @param serializedBase64String the string representation of the object.
	 * @return the object to be returned, null if not able to deserialize.
	 */
	public static Object deserialize(String serializedBase64String) {
		ByteArrayInputStream byteArrayInputStream;
		ObjectInputStream objectInputStream;
		Object deserializedObject = null;
		try {
			// Null or empty input returns null. Decoding or class errors are also swallowed and
			// give null.
			if (serializedBase64String != null && serializedBase64String.length() != 0) {
				byteArrayInputStream = new ByteArrayInputStream(fromHexString(serializedBase64String));
				objectInputStream = new ObjectInputStream(byteArrayInputStream);
				deserializedObject = objectInputStream.readObject();
			}
		}
		catch (Exception e) {
			Log.d("AppLog", tag+": Error while deserilizing,Check this..\n"
					+ e.getMessage());
		}
		return deserializedObject;
	}
	
	/**
	 * Convert byte[] to a string of two letters 'a'..'p' per byte, one per nibble.
	 * @param bytes byte[] to convert.
	 * @return string representation of bytes.
	 */
	public static String toHexString(byte[] bytes) {
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < bytes.length; ++i) {
	        // The & 0xF drops the sign extension from >> 4. For example, 0x3C gives "dm" and 0xFF
	        // gives "pp".
	        sb.append((char) (((bytes[i] >>  4) & 0xF) + ((int) 'a')));
	        sb.append((char) (((bytes[i])       & 0xF) + ((int) 'a')));
	    }
	    return sb.toString();
	}

	/**
	 * Convert a string made by {@link #toHexString(byte[])} back to byte[].
	 * @param hexString string to convert to byte[].
	 * @return byte[] representation of the string.
	 */
	public static byte[] fromHexString(String hexString) {
	    // The input needs an even length. An odd length throws StringIndexOutOfBoundsException on
	    // the last character.
	    byte[] bytes = new byte[hexString.length() / 2];
	    for (int i = 0; i < hexString.length(); i += 2) {
	        bytes[i / 2] = (byte) ((hexString.charAt(i) - 'a') << 4);
	        // Example: "dm" gives (3 << 4) + 12 = 60 = 0x3C, and "pp" gives (byte) 240 = -16, plus
	        // 15 = -1.
	        bytes[i / 2] += (byte) (hexString.charAt(i + 1) - 'a');
	    }
	    return bytes;
	}
	
}
