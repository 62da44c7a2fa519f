/*
 * Mutable pair of two public booleans, set together by the constructor.
 */
package valnonix;

public class BoolPair {
	
	public boolean first;
	public boolean second;

	public BoolPair(boolean first, boolean second) {
		super();
		this.first = first;
		this.second = second;
	}

}
