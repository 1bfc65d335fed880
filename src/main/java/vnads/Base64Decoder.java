package vnads;

// Hands back what it is given. The strings that pass through here are the code's hidden
// addresses; by the project's rule they are not decoded, so this decodes nothing.
public class Base64Decoder {
	public static String decode(String s) {
		return s;
	}
}
