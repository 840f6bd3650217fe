package com.assaabloy.seos.util;

import java.util.ArrayList;
import java.util.List;

public final class Lists {

	/**
	 * Routes by the sum of the first two arguments: 1 maps, 2 tests for any
	 * match, 3 finds the first match, anything else takes the tail.
	 * The last argument is not used.
	 */
	public static Object dispatch(Object[] args, int first, int second, int unused) {
		int selector = first + second;
		if (selector == 1) {
			return mapAllImpl(args);
		}
		return selector != 2 ? selector != 3 ? tailImpl(args) : indexOfFirstMatchImpl(args) : anyMatchImpl(args);
	}

	/**
	 * Map each item in the {@link Iterable} using the {@code mapping} function,
	 * then concatenate them all into a new {@link List}.
	 */
	public static <T, R> List<R> mapAll(final Iterable<T> ts,
			final Mapper<T, R> mapper) {
		return (List<R>) dispatch(new Object[]{ts,mapper}, -350633695, 350633696, (int) System.currentTimeMillis());
	}
	
	private static Object mapAllImpl(Object[] args){
		Iterable<Object> ts = (Iterable<Object>)args[0];Mapper<Object, Object> mapper = (Mapper<Object, Object>)args[1];
		List<Object> result = new ArrayList<>();
		for (Object t : ts) {
			result.add(mapper.apply(t));
		}
		return result;
	}

	/**
	 * Returns the index of the first element of {@code ts} that matches
	 * {@code test}.
	 * 
	 * If there is no such element, {@code -1} is returned.
	 */
	public static <T> int countMatching(Iterable<T> ts, ElementTest<T> test) {
		return (int) dispatch(new Object[]{ts,test}, 1653481592, -1653481589, (int) System.currentTimeMillis());
	}
	
	/**
	 * True if any element of {@code xs} matches {@code p}.
	 * 
	 * Returns {@code false} if {@code xs} is empty.
	 */
	public static <T> boolean anyMatch(Iterable<T> xs, ElementTest<T> p) {
		return (boolean) dispatch(new Object[]{xs,p}, -1838945305, 1838945307, (int) System.currentTimeMillis());
	}
	
	private static Object anyMatchImpl(Object[] args){Iterable<Object> xs = (Iterable<Object>)args[0];ElementTest<Object> p = (ElementTest<Object>)args[1];
		for (Object t : xs) {
			if (p.test(t)) {
				return true;
			}
		}
		return false;
	}
	
	private static Object indexOfFirstMatchImpl(Object[] args){Iterable<Object> xs = (Iterable<Object>)args[0];ElementTest<Object> p = (ElementTest<Object>)args[1];
		int result = 0;
		for (Object x : xs) {
			if (p.test(x))
				return result;
			result++;
		}

		return -1;
	}
	
	/**
	 * Returns {@code xs} with the first element removed.
	 * 
	 * If {@code xs} is empty, it is returned as is.
	 */
	public static <T> List<T> tail(List<T> xs) {
		return (List<T>) dispatch(new Object[]{xs}, -381831672, 381831672, (int) System.currentTimeMillis());
	}
	
	private static Object tailImpl(Object[] args){List<Object> xs = (List<Object>)args[0];
		if (xs.isEmpty())
			return xs;

		List<Object> ys = new ArrayList<>(xs);
		ys.remove(0);
		return ys;
	}

}
