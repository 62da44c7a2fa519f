/*
 * Holder class that cannot be instantiated, since its only constructor is private.
 */
package valnonix;

public class Constants {
	private Constants() {
	}

}
