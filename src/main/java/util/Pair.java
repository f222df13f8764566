package util;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {

	public final F first;
	public final S second;

	/**
	 * Constructor for a Pair.
	 *
	 * @param first  the first object in the Pair
	 * @param second the second object in the pair
	 */
	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Convenience method for creating an appropriately typed pair.
	 *
	 * @param a the first object in the Pair
	 * @param b the second object in the pair
	 * @return a Pair that is templatized with the types of a and b
	 */
	public static <A, B> Pair<A, B> create(A a, B b) {
		return new Pair<A, B>(a, b);
	}

	@Override
	public boolean equals(Object o) {
		// Any Pair matches regardless of its type arguments, so pairs holding equal values compare
		// equal even if declared with different generic types.
		if (!(o instanceof Pair<?, ?>)) {
			return false;
		}

		Pair<?, ?> other = (Pair<?, ?>) o;
		return ObjectsCompat.equals(other.first, this.first) &&
				ObjectsCompat.equals(other.second, this.second);
	}

	@Override
	public int hashCode() {
		// XOR of the two hashes, with null counting as 0; a pair whose two elements have equal
		// hashes always hashes to 0.
		return (first == null ? 0 : first.hashCode()) ^
				(second == null ? 0 : second.hashCode());
	}

	@Override
	public String toString() {
		return "Pair{"
				+ first + " "
				+ second
				+ "}";
	}
}
