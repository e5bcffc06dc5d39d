/*
 * Holds one review's scores as a list of floats filled from JSON, so entries may be whole or
 * fractional numbers.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.List;

/**
 * One review with a score for each evaluation item, in item order. DataMore.getReviewScore
 * averages these lists over all reviews.
 */
public class ReviewItem implements Serializable
{
	private List<Float> listValues;

	public List<Float> getListValues()
	{
		return listValues;
	}
}
